/*
 * Builds a zoom toolbar: a text field showing the current zoom as a percentage, a button that
 * opens or closes a popup holding a zoom panel, and two buttons that ask the application listener
 * to center the image or fit it to the window. The constructor creates every widget first, then
 * calls createZoomBar, which lays them out and registers this object as a parameter listener on
 * State. From then on updateZoom keeps the text in step with the state, while Enter in the field
 * converts the typed percentage back into a zoom value and sends it to state.updateZoom. Key
 * events on the bar are forwarded to the same application listener.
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
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalComboBoxIcon;

public class ZoomToolBar implements ParamListener, KeyListener {

    /**
     * Gives access to state.updateZoom and to the application listener that handles the center,
     * fit and key events.
     */
    State state = null;
    private javax.swing.JButton zoomButton;
    public javax.swing.JLabel zoomLabel;
    private javax.swing.JTextField zoomText;
    private javax.swing.JButton centerImageButton;
    private javax.swing.JButton fitToWindowButton;

    private CommandBar bar = null;

    /**
     * The pending task that shows the popup; it is cancelled before each click is handled and set
     * to null when a click hides the popup.
     */
    TimerTask sliderPopupTask = null;
    JidePopup sliderPopup = null;
    JPanel zoomPanel = null;
    DropDownZoomPanel dropDownZoomPanel = null;

    public ZoomToolBar(State state, String key) {
        this.state = state;

        // The combo-box arrow icon makes this button look like a drop-down, and the horizontal
        // margins are cut to 1 pixel to keep it narrow.
        zoomButton = new JButton(new MetalComboBoxIcon());
        Insets insets = zoomButton.getMargin();
        zoomButton.setMargin(new Insets(insets.top, 1, insets.bottom, 1));
        zoomButton.setToolTipText(Language.ZoomLevel);
        zoomButton.putClientProperty("JButton.buttonType", "square");

        zoomLabel = new javax.swing.JLabel();
        zoomLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/zoom.png")); // NOI18N
        zoomLabel.setToolTipText(Language.ZoomLevel);

        zoomText = new JTextField();
        // Matches a zoom of 1.0 in the text format used by updateZoom.
        zoomText.setText("100.0");
        zoomText.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        zoomText.setPreferredSize(new Dimension(70, 10));
        zoomText.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                zoomTextActionPerformed(evt);
            }
        });

        centerImageButton = new javax.swing.JButton();
        centerImageButton.setToolTipText(Language.centerImageButton);
        centerImageButton.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/arrow_in.png")); // NOI18N
        centerImageButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                centerImageButtonActionPerformed(evt);
            }
        });

        fitToWindowButton = new javax.swing.JButton();
        fitToWindowButton.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/arrow_out.png")); // NOI18N
        fitToWindowButton.setToolTipText(Language.fitToWindowButton);
        fitToWindowButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fitToWindowButtonActionPerformed(evt);
            }
        });

        centerImageButton.putClientProperty("JButton.buttonType", "segmented");
        centerImageButton.putClientProperty("JButton.segmentPosition", "first");

        fitToWindowButton.putClientProperty("JButton.buttonType", "segmented");
        fitToWindowButton.putClientProperty("JButton.segmentPosition", "last");

        dropDownZoomPanel = new DropDownZoomPanel();
        zoomPanel = dropDownZoomPanel.getPanel();

        sliderPopup = new JidePopup();
        sliderPopup.getContentPane().add(zoomPanel);
        sliderPopup.setTimeout(0);

        // A click toggles the popup: a visible popup is hidden, and a hidden one is shown only
        // while the button is enabled, so setEnabled(false) also blocks opening.
        zoomButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (sliderPopupTask != null) {
                    sliderPopupTask.cancel();
                }
                if (sliderPopup.isPopupVisible()) {
                    sliderPopup.hidePopup();
                    sliderPopupTask = null;
                } else {
                    if (zoomButton.isEnabled()) {
                        // The show step runs on a new java.util.Timer thread with no delay, and it
                        // checks visibility again because the popup may have appeared before the
                        // task runs.
                        sliderPopupTask = new TimerTask() {

                            @Override
                            public void run() {
                                sliderPopup.setOwner(zoomButton);
                                if (!sliderPopup.isPopupVisible()) {
                                    sliderPopup.showPopup();
                                }
                            }
                        };
                        new Timer().schedule(sliderPopupTask, 0);
                    }
                }
            }
        });

        // These buttons never take keyboard focus, so clicking them leaves focus where it was; the
        // text field stays focusable so it can be edited.
        JComponent[] components = {zoomButton, centerImageButton, fitToWindowButton};
        for (JComponent c : components) {
            c.setFocusable(false);
        }
        if (OS.isWindows()) {
            int size = 36;
            // On Windows both segmented buttons get a fixed width of 36 pixels and keep their own
            // preferred height.
            centerImageButton.setPreferredSize(new Dimension(size, centerImageButton.getPreferredSize().height));
            fitToWindowButton.setPreferredSize(new Dimension(size, fitToWindowButton.getPreferredSize().height));
        }

        bar = createZoomBar(key);


        centerImageButton.setName("centerImageButton");
        fitToWindowButton.setName("fitToWindowButton");
        zoomButton.setName("zoomButton");
        zoomText.setName("zoomText");

        Actions.setLogClickTo(bar);
    }
    
    public CommandBar getBar() {
        return bar;
    }

    public void setupBar(CommandBar commandBar) {
        // Clearing the bar first means a second call rebuilds the layout instead of adding the
        // same widgets twice. A Swing component has only one parent, so filling another bar moves
        // the widgets into it.
        commandBar.removeAll();
        commandBar.add(new JLabel(" "));
        commandBar.add(zoomLabel);
        commandBar.add(zoomText);
        commandBar.add(zoomButton);
        commandBar.addSeparator();
        commandBar.add(centerImageButton);
        commandBar.add(fitToWindowButton);
        commandBar.addExpansion();
    }

    public void setEnabled(boolean b) {
        zoomButton.setEnabled(b);
        zoomLabel.setEnabled(b);
        zoomText.setEnabled(b);
        centerImageButton.setEnabled(b);
        fitToWindowButton.setEnabled(b);
    }

    private CommandBar createZoomBar(String key) {

        CommandBar commandBar = new CommandBar("Zoom", key);

        commandBar.setTitle(Language.zoomToolBar);
        commandBar.addKeyListener(this);

        // The bar begins receiving zoom updates only after this registration, which happens once
        // per constructed toolbar.
        state.addParamListener(this);

        commandBar.setHidable(false);
        commandBar.setInitSide(1);
        commandBar.setInitMode(2);
        commandBar.setInitIndex(1);
        commandBar.setAllowedDockSides(1);

        setupBar(commandBar);


        return commandBar;
    }

    /* Converte il valore di zoom nel testo del campo zoom */
    String zoom_val2textVal(double z) {
        // The displayed percentage is the inverse of the zoom value: z = 0.5 gives "200.00%" and z
        // = 2 gives "50.00%".
        String temp = String.format(java.util.Locale.ROOT, "%3.2f%%", 1.0 / z * 100);
        return temp;
    }

    /* Converte il testo del campo zoom in valore */
    double zoom_textval2val(String t) {
        try {
            // Every '%' and the surrounding spaces are removed first, so "200.00%" and " 200 "
            // both parse as 200.
            return Double.valueOf(t.replace("%", "").trim()).doubleValue();
        } catch (NumberFormatException n) {
            // On bad input the text is reset to the current zoom, and the method returns that
            // zoom's percentage (State.zoom 2 gives 50), so the caller's 100/percent gives back
            // the zoom already in effect.
            MyJOptionPane.showMessageDialog(null, Language.correctNumber);
            updateZoom(State.zoom.floatValue());
            return 100 / State.zoom.doubleValue();
        }
    }

    private void zoomTextActionPerformed(ActionEvent evt) {
        // Inverts the percentage back into a zoom value: entering 200 gives 100/200 = 0.5.
        double newzoom = 100.0 / zoom_textval2val(zoomText.getText());
        // A value outside [State.zoomMin, State.zoomMax] is ignored without any message, and the
        // field keeps the text the user typed.
        if ((newzoom < State.zoomMin) || (newzoom > State.zoomMax)) return;
        state.updateZoom(newzoom);
    }

    private void centerImageButtonActionPerformed(ActionEvent evt) {
        state.quabenex.quabenexListener.center();
    }

    private void fitToWindowButtonActionPerformed(ActionEvent evt) {
        state.quabenex.quabenexListener.fitToWindow();
    }

    public void updateZoom(double zoomValue) { // il valore attuale di zoom (double)
        // Takes the field's first action listener, which the constructor registers, off the field
        // while the text is replaced and puts it back afterwards. With no listener registered, the
        // [0] index throws.
        ActionListener l = zoomText.getActionListeners()[0];
        zoomText.removeActionListener(l);
        zoomText.setText(zoom_val2textVal(zoomValue));
        zoomText.addActionListener(l);
    }

    /**
     * Only zoom changes concern this toolbar, so this and the other ParamListener callbacks below
     * are left empty.
     */
    public void updatePan(double x, double y) {
    }

    public void updateDisplayGraph() {
    }

    public void updatePrecise(boolean b) {
    }

    public void updateBrush(float brushSize) {
    }

    public void updateShowVectors() {
    }

    public void updateAlphaVectors(float f) {
    }

    public void updateShowBlendMode(int blendMode, boolean forceRecomputation) {
    }

    public void updateAlpha() {
    }

    public void updateSelection(boolean selVal) {
    }

    public void updateGaussContractExpand(float gauss, float contract) {
    }

    public void savePng() {
    }

    public void saveLayerMask() {
    }

    public void updateTool(AbstractTool newTool, int tool, boolean storeInHistory, boolean generatedByHistoryChange) {
    }

    public void toggleCombinationOperator(int newMode) {
    }

    public void updateInvertSelection(boolean newInvertSelection) {
    }

    public void updateMultiresolution(int level) {
    }

    public void updateEpsPrecision(double precValue) {
    }

    public void updateEpsPrecisionCompleted() {
    }

    public void keyTyped(KeyEvent e) {
        // Key events from the bar go to the same application listener, so shortcuts keep working
        // while the bar has focus.
        state.quabenex.quabenexListener.keyTyped(e);
    }

    public void keyPressed(KeyEvent e) {
        state.quabenex.quabenexListener.keyPressed(e);
    }

    public void keyReleased(KeyEvent e) {
        state.quabenex.quabenexListener.keyReleased(e);
    }

    public void updateWorkMode(int newMode) {
    }

    public void updateSmoothEnabled(boolean enabled) {
    }

    public void updateSmoothValue(double newValue) {
    }
    
    public void modifyZoom(int delta)
    {
        // Passes the step straight to the popup's zoom panel, which decides how delta changes the
        // zoom.
        dropDownZoomPanel.modifyZoom(delta);
    }

}
