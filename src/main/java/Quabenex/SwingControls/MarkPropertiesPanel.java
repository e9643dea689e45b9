/*
 * Builds the side panel for the marking phase: select-all and unselect-all buttons, a brush-size
 * slider, a send button and a megapixel readout, all wired to the shared State singleton. Moving
 * the slider pushes a fraction to state.updateBrush. updateBrush, called back as a ParamListener,
 * moves the slider and its label without echoing the change back. The buttons fill the mask
 * through State, or send the image and then close State. The buttons, the slider and the panel
 * forward keys to the main program listener, so shortcuts keep working when the panel has focus.
 */
package Quabenex.SwingControls;

import Quabenex.Image.SendHandling;
import Quabenex.State;
import Quabenex.Tools.AbstractTool;

import Listeners.MarkListener;
import Listeners.ParamListener;

import lanraRo.Language;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 Panel containing all properties which are related to the marking phase.
 It includes the Brush size, the control to the marked area.
 */
public class MarkPropertiesPanel extends JPanel implements ParamListener, KeyListener, MarkListener {

    /**
     * Shared program state from State.getState(); the slider, the buttons and the send action all
     * act through it.
     */
    private State state;
    private JPanel brushPanel;
    private JLabel brushSizeLabel;
    private JSlider brushSlider;
    private JPanel jPanel1;
    private JLabel mpLabel;
    private JLabel mpLabel1;
    private JPanel mpPanel;
    private JPanel northPanel;
    private JButton selectButton;
    private JButton sendButton;
    private JPanel southPanel;
    private JButton unselectButton;

    public MarkPropertiesPanel() {
        initComponents();
        // state must be set before the slider value is set below, because setValue can fire the
        // change listener, which calls state.updateBrush.
        state = State.getState();
        // These lines replace the English titles and texts set in initComponents with Language
        // strings; the brush label keeps its 100% until updateBrush runs.
        brushPanel.setBorder(new TitledBorder(Language.BrushSize));
        mpPanel.setBorder(new TitledBorder(Language.selectedMegapixelsTitle));

        sendButton.setText(Language.sendButton);
        selectButton.setText(Language.selectAllButton);
        unselectButton.setText(Language.unselectAllButton);

        sendButton.setToolTipText(Language.requestVectorsToolTip);
        selectButton.setToolTipText(Language.selectAllButtonToolTip);
        // Starts the slider at the current tool's brush, e.g. 0.25 with the JSlider default
        // maximum of 100 gives 25.
        brushSlider.setValue(brush_val2sliderVal(State.currentTool.getBrushDimension()));

        // Key events from each control and from the panel itself are forwarded to the main
        // listener by keyTyped, keyPressed and keyReleased below.
        sendButton.addKeyListener(this);
        selectButton.addKeyListener(this);
        unselectButton.addKeyListener(this);
        brushSlider.addKeyListener(this);
        this.addKeyListener(this);
    }

    /**
     Transforms the brush dimension in the value which the slider has to hold.
     @param value brush value.
     @return slidervalue.
     */
    int brush_val2sliderVal(double value) {
        // Scales the brush fraction to slider steps and cuts off the fraction, e.g. 0.567 with a
        // maximum of 100 gives 56.
        return (int) (brushSlider.getMaximum() * value);
    }

    /**
     Transforms the slider value in the brush dimension.
     @param sliderValue the value.
     @return the brush value relative to the slider value.
     */
    float brush_Sliderval2val(int sliderValue) {
        // Inverse of brush_val2sliderVal: 56 over a maximum of 100 gives 0.56, so a round trip can
        // lose precision below one slider step.
        float temp = ((float) sliderValue) / (brushSlider.getMaximum());
        return temp;
    }

    /**
     Selects the whole image contained in the panel.
     */
    public void selectAll() {
        // doClick runs the same action listener as a mouse click, so code that calls this gets the
        // same behaviour as the user.
        selectButton.doClick();
    }

    /**
     Triggers the send button.
     */
    public void send() {
        // Lets other code trigger a send, running the full send action, including closing State.
        sendButton.doClick();
    }

    private void initComponents() {
        northPanel = new JPanel();
        selectButton = new JButton();
        unselectButton = new JButton();
        brushPanel = new JPanel();
        brushSlider = new JSlider();
        brushSizeLabel = new JLabel();
        southPanel = new JPanel();
        mpPanel = new JPanel();
        mpLabel = new JLabel();
        mpLabel1 = new JLabel();
        jPanel1 = new JPanel();
        sendButton = new JButton();

        northPanel.setBorder(BorderFactory.createTitledBorder(""));
        // A GridLayout with one row gives the select and unselect buttons equal widths.
        northPanel.setLayout(new GridLayout(1, 0));

        selectButton.setText("Select All");
        selectButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                selectButtonActionPerformed(evt);
            }
        });
        northPanel.add(selectButton);

        unselectButton.setText("Unselect All");
        unselectButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                unselectButtonActionPerformed(evt);
            }
        });
        northPanel.add(unselectButton);

        brushPanel.setBorder(BorderFactory.createTitledBorder("Brush Size"));

        brushSlider.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                brushSliderStateChanged(evt);
            }
        });

        // The label shows the brush as a percentage; its text is only refreshed in updateBrush.
        brushSizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        brushSizeLabel.setText("100%");

        org.jdesktop.layout.GroupLayout brushPanelLayout = new org.jdesktop.layout.GroupLayout(brushPanel);
        brushPanel.setLayout(brushPanelLayout);
        // The slider stretches with the panel, while the percentage label keeps a fixed width of
        // 37 pixels to its right.
        brushPanelLayout.setHorizontalGroup(
            brushPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, brushPanelLayout.createSequentialGroup()
                .add(14, 14, 14)
                .add(brushSlider, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 283, Short.MAX_VALUE)
                .add(18, 18, 18)
                .add(brushSizeLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 37, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        brushPanelLayout.setVerticalGroup(
            brushPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, brushSizeLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 29, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, brushSlider, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        southPanel.setBorder(BorderFactory.createTitledBorder(""));

        // The megapixel panel holds mpLabel, whose text updateMP sets.
        mpPanel.setBorder(BorderFactory.createTitledBorder("MP Selected"));
        mpPanel.setLayout(new BorderLayout());

        mpLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        mpLabel.setText("---");
        mpPanel.add(mpLabel, BorderLayout.CENTER);

        mpLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        mpLabel1.setText("---");

        // jPanel1 only wraps the send button, with a small empty border above and below.
        jPanel1.setBorder(BorderFactory.createEmptyBorder(5, 1, 5, 1));

        sendButton.setText("Send");
        sendButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                sendButtonActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(sendButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 182, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(sendButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 39, Short.MAX_VALUE)
        );

        org.jdesktop.layout.GroupLayout southPanelLayout = new org.jdesktop.layout.GroupLayout(southPanel);
        southPanel.setLayout(southPanelLayout);
        // The send button area grows horizontally, while the megapixel panel stays at 156 pixels.
        southPanelLayout.setHorizontalGroup(
            southPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, southPanelLayout.createSequentialGroup()
                .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(mpPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 156, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        southPanelLayout.setVerticalGroup(
            southPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(mpPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 49, Short.MAX_VALUE)
        );

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, southPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, northPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 352, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, brushPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Rows stack from top to bottom: the buttons, the brush row, then send and megapixels,
        // with any extra height left as a gap at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(northPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(brushPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(southPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    private void brushSliderStateChanged(ChangeEvent evt) {
        // Pushes the slider position to State as a fraction of the maximum, e.g. 75 becomes 0.75.
        state.updateBrush(brush_Sliderval2val(brushSlider.getValue()));
    }

    private void selectButtonActionPerformed(ActionEvent evt) {
        // Fills the whole mask with 127 through State; the unselect action below fills it with 0.
        state.fill(127);
    }

    private void unselectButtonActionPerformed(ActionEvent evt) {
        state.fill(0);
    }

    private void sendButtonActionPerformed(ActionEvent evt) {
        // A new SendHandling is made for each click and given the shared State.
        SendHandling sender = new SendHandling(state);

        // With imageSendOriginal set, the project's image file is sent without a mask; otherwise
        // the image goes with the mask the user painted.
        if (state.imageSendOriginal) {
            sender.sendImageWithoutMask(new File(state.projectFileManager.getImage()));
        } else {
            sender.sendImageWithUserMask();
        }

        // State is closed after either send path, once the request has been issued.
        state.close();

    }

    /**
     * Callbacks from the listener interfaces that this panel leaves empty; only updateBrush,
     * updateMP and the key handlers do work.
     */
    public void updateZoom(double zoom) {
    }

    public void updatePan(double x, double y) {
    }

    public void updateDisplayGraph() {
    }

    public void updatePrecise(boolean value) {
    }

    public void updateBrush(float brush) {
        //Remove controller to avoid loop
        ChangeListener listener = brushSlider.getChangeListeners()[0];
        brushSlider.removeChangeListener(listener);
        //Update value
        brushSlider.setValue(brush_val2sliderVal(brush));
        //Restore  controller
        brushSlider.addChangeListener(listener);


        // The label text comes from the slider value, so it shows the truncation, e.g. brush 0.567
        // becomes slider 56 and shows 56%.
        brushSizeLabel.setText(String.format("%.0f%s", 100 * (brush_Sliderval2val(brushSlider.getValue())), "%"));

    }

    public void updateShowVectors() {
    }

    public void updateAlphaVectors(float alpha) {
    }

    public void updateShowBlendMode(int value, boolean keepTransparency) {
    }

    public void updateAlpha() {
    }

    public void updateSelection(boolean isActive) {
    }

    public void updateGaussContractExpand(float mm, float ss) {
    }

    public void savePng() {
    }

    public void saveLayerMask() {
    }

    public void updateTool(AbstractTool loadedTool, int collisionMode, boolean addInMemento, boolean isFromMemento) {
    }

    public void toggleCombinationOperator(int combsOpType) {
    }

    public void updateInvertSelection(boolean invert) {
    }

    public void updateMultiresolution(int level) {
    }

    public void updateEpsPrecision(double val) {
    }

    public void updateEpsPrecisionCompleted() {
    }

    public void fill(int colour) {
    }

    public void fill(int colour, int minX, int minY, int maxX, int maxY) {
    }

    public void keyTyped(KeyEvent e) {
        // Key events go to the main program listener, so its shortcuts work while focus is inside
        // this panel.
        state.quabenex.quabenexListener.keyTyped(e);
    }

    public void keyPressed(KeyEvent e) {
        state.quabenex.quabenexListener.keyPressed(e);
    }

    public void keyReleased(KeyEvent e) {
        state.quabenex.quabenexListener.keyReleased(e);
    }

    public void updateSmoothEnabled(boolean b) {
    }

    public void updateSmoothValue(double d) {
    }

    public void updateWorkMode(int newWorkMode) {
       }

    public void updateMP(Double value) {
        // A null value leaves the previous text in place.
        if (value != null) {
            String temp = value.toString();
            int dot = temp.indexOf(".");
            // Cuts the string at the decimal point instead of rounding, e.g. 12.7 becomes "12 MP"
            // and 8.0 becomes "8 MP".
            temp = temp.substring(0, dot);
            mpLabel.setText(temp + " MP");
        }
    }
}
