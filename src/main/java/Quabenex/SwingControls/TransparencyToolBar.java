/*
 * Builds a docked JIDE command bar with an invert-selection toggle and two numeric fields, for
 * smoothness and contract/expand, each with a drop-down popup. Pressing Enter in a field clamps
 * the typed number to its 0..100 slider scale, maps it with gauss_Sliderval2val or
 * contract_Sliderval2val, and passes it to State.updateGaussContractExpand, keeping the other
 * parameter at its current State value. Because the bar registers itself as a ParamListener, State
 * can push values back: updateGaussContractExpand maps them to slider units for the text fields,
 * and updateInvertSelection sets the toggle. Key events on the bar and the toggle are handed to
 * the application's global key listener.
 */
package Quabenex.SwingControls;

import Quabenex.Actions.Actions;
import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.State;
import Quabenex.Tools.AbstractTool;

import Listeners.ParamListener;

import lanraRo.Language;
import lanraRo.OS;

import com.jidesoft.action.CommandBar;
import com.jidesoft.popup.JidePopup;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.plaf.metal.MetalComboBoxIcon;

public class TransparencyToolBar implements KeyListener,ParamListener
{
    State state=null;

    public TransparencyToolBar(State state,String ResourceID)
    {
        this.state=state;
        // Registering here, before any control exists, means a State callback that arrives during
        // construction would find null fields.
        state.addParamListener(this);

        // The drop-down arrows get a 1-pixel left and right margin, so they stay narrow next to
        // their text fields.
        smoothDropDown=new JButton(new MetalComboBoxIcon());
        Insets insets = smoothDropDown.getMargin();
        smoothDropDown.setMargin(new Insets(insets.top, 1, insets.bottom, 1));
        smoothDropDown.setToolTipText(Language.Smoothness);
        smoothDropDown.putClientProperty("JButton.buttonType","square");

        contractDropDown=new JButton(new MetalComboBoxIcon());
        insets = contractDropDown.getMargin();
        contractDropDown.setMargin(new Insets(insets.top, 1, insets.bottom, 1));
        contractDropDown.setToolTipText(Language.ContractExpand);
        contractDropDown.putClientProperty("JButton.buttonType","square");

        smoothnessTextField = new JTextField();
        smoothnessTextField.setHorizontalAlignment(JTextField.RIGHT);
        smoothnessTextField.setColumns(4);
        contractTextField = new JTextField();
        contractTextField.setHorizontalAlignment(JTextField.RIGHT);
        contractTextField.setColumns(4);
        smoothnessButton = new JLabel(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/shading.png"));
        smoothnessButton.setToolTipText(Language.Smoothness);
        smoothnessButton.setFocusable(false);
        contractButton = new JLabel(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/shape_align_center.png"));
        contractButton.setToolTipText(Language.ContractExpand);
        contractButton.setFocusable(false);


        // Each popup wraps the panel of its own DropDown class and is shown anchored under its
        // arrow button.
        smoothPanel=new DropDownSmooth().getPanel();
        sliderPopup = new JidePopup();
        sliderPopup.getContentPane().add(smoothPanel);
        sliderPopup.setTimeout(0);

        // Selecting the whole text on focus means a typed number replaces the old value instead of
        // being appended to it.
        smoothnessTextField.addFocusListener(new FocusListener(){
            public void focusGained(FocusEvent e) {
                smoothnessTextField.setSelectionStart(0);
                smoothnessTextField.setSelectionEnd(smoothnessTextField.getText().length());
            }
            public void focusLost(FocusEvent e) {
            }
        });

        smoothnessTextField.addKeyListener(new KeyAdapter(){
            public void keyPressed(KeyEvent e)
            {
                if(e.getKeyCode()==KeyEvent.VK_ENTER)
                {
                    try
                    {
                        // A comma is turned into a point, so "12,5" parses like "12.5". If the
                        // text still fails to parse, the exception is printed and the field keeps
                        // the text the user typed.
                        String t = smoothnessTextField.getText().replace(',', '.');
                        t = t.trim();
                        float f = Float.parseFloat(t);
                        // The value is clamped to 0..100 and then squared on that scale before it
                        // is sent as the Gaussian value. For example, typing 50 sends 25, and
                        // typing 150 is clamped to 100 and sends 100.
                        f=f<0?0:f>100?100:f;
                        State.getState().updateGaussContractExpand(gauss_Sliderval2val(f), State.contractExpand);
                    } catch (NumberFormatException ex)
                    {
                        System.err.println(ex);
                    }
                }
            }
        });

        smoothDropDown.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {

                // A second click cancels a show that is still pending, or hides the visible popup.
                // A disabled arrow never opens it.
                if (sliderPopupTask != null) sliderPopupTask.cancel();
                if (sliderPopup.isPopupVisible()) {
                    sliderPopup.hidePopup();
                    sliderPopupTask = null;
                } else if (smoothDropDown.isEnabled()) {
                    // The show runs on a new java.util.Timer thread with zero delay, not in the
                    // click handler itself. It checks visibility again in case the popup opened in
                    // the meantime.
                    sliderPopupTask = new TimerTask() {
                        public void run() {
                            sliderPopup.setOwner(smoothDropDown);
                            if (!sliderPopup.isPopupVisible())
                                sliderPopup.showPopup();
                            }
                    };
                    new Timer().schedule(sliderPopupTask, 0);
                }
            }
        });

        contractPanel=new DropDownContract().getPanel();
        slider1Popup = new JidePopup();
        slider1Popup.getContentPane().add(contractPanel);
        slider1Popup.setTimeout(0);

        contractTextField.addFocusListener(new FocusListener(){
            public void focusGained(FocusEvent e) {
                contractTextField.setSelectionStart(0);
                contractTextField.setSelectionEnd(contractTextField.getText().length());
            }
            public void focusLost(FocusEvent e) {
            }
        });

        contractTextField.addKeyListener(new KeyAdapter(){
            public void keyPressed(KeyEvent e)
            {
                if(e.getKeyCode()==KeyEvent.VK_ENTER)
                {
                    try
                    {
                        String t = contractTextField.getText().replace(',', '.');
                        t = t.trim();
                        float f = Float.parseFloat(t);
                        // Typed values outside -50..50 are clamped. For example, 10 becomes slider
                        // 60 and expansion 0.9, while -10 becomes slider 40 and expansion 2.0.
                        f=f < -50?-50:f>50?50:f;
                        // the field shows -50..50, the slider scale is 0..100
                        State.getState().updateGaussContractExpand(State.sigma, contract_Sliderval2val(f + 50));
                    } catch (NumberFormatException ex) {
                        System.err.println(ex);
                    }
                }
            }
        });

        contractDropDown.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e) {
                if (slider1PopupTask != null) slider1PopupTask.cancel();
                if (slider1Popup.isPopupVisible()) {
                    slider1Popup.hidePopup();
                    slider1PopupTask = null;
                } else if (contractDropDown.isEnabled()) {
                    slider1PopupTask = new TimerTask() {

                        public void run() {
                            slider1Popup.setOwner(contractDropDown);
                            if (!slider1Popup.isPopupVisible())
                                slider1Popup.showPopup();
                        }
                    };
                    new Timer().schedule(slider1PopupTask, 0);
                }
            }
        });


        invertButton = new JToggleButton();
        invertButton.setFocusable(false);
        invertButton.setToolTipText(Language.InvertButton);
        invertButton.setFocusable(false);
        invertButton.putClientProperty("JButton.buttonType", "square");
        invertButton.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/arrow_refresh.png"));
        invertButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                invertButtonActionPerformed(e);
            }
        });

        smoothnessButton.putClientProperty("JButton.buttonType", "square");
        contractButton.putClientProperty("JButton.buttonType", "square");


        // Key presses on the toggle go to the global key listener, so shortcuts still work while
        // it has focus.
        invertButton.addKeyListener(this);
        if (OS.isWindows())
        {
            int size = 36;
            // On Windows the toggle gets a fixed width of 36 pixels and keeps its natural height.
            invertButton.setPreferredSize(new Dimension(size, invertButton.getPreferredSize().height));
        }

         // Every control must exist before this call, because setupBar adds them all to the bar.
         // The text values and names are set afterwards.
         bar=createZoomBar(ResourceID);
        contractTextField.setText("0.0");
        smoothnessTextField.setText("0.0");


        invertButton.setName("invertButton");

        smoothnessTextField.setName("smoothnessTextField");

        contractTextField.setName("contractTextField");

        smoothDropDown.setName("smoothDropDown");
        contractDropDown.setName("contractDropDown");
        // This runs last, after the bar has been filled and its controls named.
        Actions.setLogClickTo(bar);
    }

    public CommandBar getBar() {
        return bar;
    }

    /**
     * removeAll first means that calling this again on a bar rebuilds it in this order without
     * duplicating controls.
     */
    public void setupBar(CommandBar commandBar)
    {
        commandBar.removeAll();
        commandBar.add(invertButton);

        commandBar.add(smoothnessButton);

        commandBar.add(smoothnessTextField);
        commandBar.add(smoothDropDown);
        commandBar.add(contractButton);

        commandBar.add(contractTextField);
        commandBar.add(contractDropDown);


    }
    public void setEnabled(boolean b)
    {
        invertButton.setEnabled(b);
        contractButton.setEnabled(b);
        smoothnessButton.setEnabled(b);
        smoothnessTextField.setEnabled(b);
        // Disabling the drop-down arrows also blocks their popups, because the click handlers
        // check isEnabled.
        smoothDropDown.setEnabled(b);
        contractTextField.setEnabled(b);
        contractDropDown.setEnabled(b);
    }

    private CommandBar createZoomBar(String ResourceID)
    {
        CommandBar commandBar;
        commandBar=new CommandBar("Raster Properties",ResourceID);
        commandBar.setTitle(Language.transparencyToolBar);
        commandBar.setHidable(false);

        commandBar.addKeyListener(this);
        // setupBar fills the bar, so the returned bar already holds all of the controls.
        commandBar.setInitSide(1);
        commandBar.setInitMode(2);
        commandBar.setInitIndex(1);
        commandBar.setAllowedDockSides(1);
        setupBar(commandBar);

        return commandBar;
    }

    public JToggleButton invertButton;
    private JLabel smoothnessButton;

    private JLabel contractButton;
    private JTextField smoothnessTextField;
    private JTextField contractTextField;
    private JButton smoothDropDown;
    /**
     * This holds the pending popup-show task so that a later click can cancel it. It is set to
     * null after the popup is hidden.
     */
    TimerTask sliderPopupTask=null;
    JidePopup sliderPopup=null;
    JPanel smoothPanel=null;

    private void gaussianSliderStateChanged(ChangeEvent evt)
    {
    }

    private void contractSliderStateChanged(ChangeEvent evt) {
    }

    private JButton contractDropDown;
    TimerTask slider1PopupTask=null;
    JidePopup slider1Popup=null;
    JPanel contractPanel=null;
    CommandBar bar=null;

    private void gaussianSliderMouseReleased(MouseEvent evt)
    {
    }

    private void contractSliderMouseReleased(MouseEvent evt) {

    }

    /**
     * The new value is the opposite of the current layer's selection flag, not of the button's own
     * selected state.
     */
    private void invertButtonActionPerformed(ActionEvent evt) {

        state.updateInvertSelection(!State.layers.getCurrentLayer().selection().invertSelection);
    }


    /**
     * All three key methods forward the event unchanged to the application's shared key listener.
     */
    public void keyTyped(KeyEvent e) {
         State.quabenex.quabenexListener.keyTyped(e);
    }

    public void keyPressed(KeyEvent e) {
         State.quabenex.quabenexListener.keyPressed(e);
    }

    public void keyReleased(KeyEvent e) {
       State.quabenex.quabenexListener.keyReleased(e);
    }

    /**
     * This maps a Gaussian value to slider units as 100*sqrt(z/100), the inverse of
     * gauss_Sliderval2val. For example, 25 becomes 50 and 100 becomes 100.
     */
    double gauss_val2sliderVal(double z) {
        double t = Math.sqrt(z / 100.0);
        return 100.0 * t;
    }

    float gauss_Sliderval2val(float t) {

        float temp = t / 100.0f;
        return (float)(100f*(Math.pow(temp,2)));
    }

    /**
     * This is the inverse of contract_Sliderval2val. Values above 1 are compressed by a factor of
     * 10. For example, 6 gives slider 0, 1 gives 50, and 0.5 gives 100.
     */
    double contract_val2sliderVal(float z) {
        float t = 1;
        if (z > 1) {
            t = (z - 1) / 10 + 1F - 0.5F;
        } else {
            t = z - 0.5F;
        }
        return 100f * (1F - t);
    }

    float contract_Sliderval2val(float t) {

        // This maps slider 0..100 to 1.5..0.5, then stretches the part above 1 tenfold. Slider 0
        // gives 6, 50 gives 1, and 100 gives 0.5.
        float temp = 1f-(t / 100.0f)+0.5f;
        if (temp > 1f) {
            temp = 1F + ((temp- 1F) * 10F);
        }

        return temp;
    }

    /**
     * The contract value is shown centred on zero with an explicit plus sign. For example,
     * expansion 2.0 becomes slider 40 and is shown as "-10.0".
     */
    public void updateGaussContractExpand(float gaussianValue, float expansionValue)
    {
     double val=contract_val2sliderVal(expansionValue);
     val-=50;
     contractTextField.setText(String.format((val>0?"+":"")+"%3.1f ", val));
     smoothnessTextField.setText(String.format("%3.1f ", gauss_val2sliderVal(gaussianValue)));
    }

    public void updateZoom(double newZoom) {
    }

    public void updatePan(double arg0, double arg1)
    {

    }

    public void updateDisplayGraph() {
    }

    public void updatePrecise(boolean cleanup) {
    }

    public void updateBrush(float size) {
    }

    public void updateShowVectors() {
    }

    public void updateAlphaVectors(float newValue) {
    }

    public void updateShowBlendMode(int newBlendMode, boolean forceRecomputation) {
    }

    public void updateAlpha() {
    }

    public void updateSelection(boolean selVal) {
    }

    public void savePng() {
    }

    public void saveLayerMask() {
    }

    public void updateTool(AbstractTool lastTool, int newTool, boolean forceNE, boolean reloading) {
    }

    public void toggleCombinationOperator(int newMode) {
    }

    /**
     * This requires the toggle to have at least one action listener, which the constructor adds.
     * The first listener is taken off while the selected state is set and then added back.
     */
    public void updateInvertSelection(boolean i) {
        ActionListener l=invertButton.getActionListeners()[0];
        invertButton.removeActionListener(l);
        invertButton.setSelected(i);
        invertButton.addActionListener(l);
    }

    public void updateMultiresolution(int oldMLevel) {
    }

    public void updateEpsPrecision(double prec) {
    }

    public void updateEpsPrecisionCompleted() {
    }

    public void updateWorkMode(int workmode) {
    }

    public void updateSmoothEnabled(boolean smtEnabled) {
    }

    public void updateSmoothValue(double smt)
    {
    }
}
