package Quabenex.SwingControls;

import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.Image.SendHandling;
import Quabenex.State;
import Quabenex.Tools.AbstractTool;

import Listeners.MarkListener;
import Listeners.ParamListener;

import lanraRo.Language;

import com.jidesoft.action.CommandBar;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MarkToolBar implements ParamListener, KeyListener, MarkListener {

  private State state = null;

  private CommandBar bar = null;

  private JSlider brushSlider;
  private JLabel brushLabel;
  private JLabel brushSliderValue;
  private JLabel mpLabel;
  private JLabel mpTextLabel;

  private JButton sendButton;
  private JButton selectButton;
  private JButton unselectButton;

  /**
   * Creates a new instance of MarkToolBar
   */
  public MarkToolBar(State state, String key, JLabel dummy) {
    this.state = state;

    brushSlider = new JSlider();
    brushLabel = new JLabel(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/paintbrush.png"));
    brushLabel.setToolTipText(Language.BrushSize);
    brushSliderValue = new JLabel("100% ", JLabel.RIGHT);
    brushSliderValue.setPreferredSize(new Dimension(40, 10));
    mpTextLabel = new JLabel(" " + Language.selectedMegapixelsTitle + ": ");
    mpLabel = new JLabel("0 ");


    sendButton = new JButton(Language.sendButton);
    selectButton = new JButton(Language.selectAllButton);
    unselectButton = new JButton(Language.unselectAllButton);

    selectButton.putClientProperty("JButton.buttonType", "segmented");
    selectButton.putClientProperty("JButton.segmentPosition", "first");
    selectButton.setFocusable(false);
    unselectButton.putClientProperty("JButton.buttonType", "segmented");
    unselectButton.putClientProperty("JButton.segmentPosition", "last");
    unselectButton.setFocusable(false);

    sendButton.putClientProperty("JButton.buttonType", "square");
    sendButton.setFocusable(false);
    sendButton.setToolTipText(Language.requestVectorsToolTip);
    selectButton.setToolTipText(Language.selectAllButtonToolTip);

    sendButton.addKeyListener(this);
    selectButton.addKeyListener(this);
    unselectButton.addKeyListener(this);


    selectButton.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent evt) {
        selectButtonActionPerformed(evt);
      }
    });
    unselectButton.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent evt) {
        unselectButtonActionPerformed(evt);
      }
    });

    sendButton.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        sendButtonActionPerformed(e);
      }
    });

    Dimension d = brushSlider.getPreferredSize();
    brushSlider.setPreferredSize(new Dimension(60, d.height));

    brushSlider.addChangeListener(new ChangeListener() {

      @Override
      public void stateChanged(ChangeEvent e) {
        brushSliderStateChanged(e);
      }
    });
    brushSlider.setValue(brush_val2sliderVal(State.currentTool.getBrushDimension()));
    brushSliderValue.addKeyListener(this);
    brushSlider.addKeyListener(this);
    bar = createMarkBar(key, dummy);
  }

  /**
   * Getter for property bar.
   *
   * @return Value of property bar.
   */
  public CommandBar getBar() {
    return bar;
  }

  public void setupBar(CommandBar bar , JLabel dummy) {
    bar.removeAll();
    bar.add(dummy);
    bar.add(brushLabel);
    bar.add(brushSlider);
    bar.add(brushSliderValue);
    bar.addSeparator();
    bar.add(selectButton);
    bar.add(unselectButton);
    bar.addSeparator();
    bar.add(mpTextLabel);
    bar.add(mpLabel);
    bar.addSeparator();
    bar.add(sendButton);
  }

  private CommandBar createMarkBar(String key, JLabel dummy) {
    CommandBar markBar = new CommandBar(key);
    markBar.setHidable(false);
    markBar.addKeyListener(this);
    state.addParamListener(this);
    state.addMarkListener(this);
    markBar.setInitSide(1);
    markBar.setInitMode(2);
    markBar.setInitIndex(2);
    markBar.setAllowedDockSides(1);
    setupBar(markBar, dummy);
    return markBar;
  }

  private void brushSliderStateChanged(ChangeEvent evt) {
    state.updateBrush(brush_Sliderval2val(brushSlider.getValue()));
  }

  int brush_val2sliderVal(double z) {
    return (int) (brushSlider.getMaximum() * z);
  }

  float brush_Sliderval2val(int t) {
    float temp = (float) t / brushSlider.getMaximum();
    return temp;
  }

  public void selectAll() {
    selectButton.doClick();
  }

    
  public void send(){
    sendButton.doClick();
  }
  
  private void selectButtonActionPerformed(ActionEvent evt) {
    state.fill(127);
  }

  private void unselectButtonActionPerformed(ActionEvent evt) {
    state.fill(0);
  }

  private void sendButtonActionPerformed(ActionEvent evt) {
    SendHandling sh = new SendHandling(state);
    if(state.imageSendOriginal)//send previously chosen image
      sh.sendImageWithoutMask(new File(state.projectFileManager.getImage()));
    else//send extracted
      sh.sendImageWithUserMask();
    state.close();
  }

  @Override
  public void updateZoom(double zoomValue) {
  }

  @Override
  public void updatePan(double x, double y) {
  }

  @Override
  public void updateDisplayGraph() {
  }

  @Override
  public void updatePrecise(boolean b) {
  }

  @Override
  public void updateBrush(float brushSize) {
    ChangeListener cl = brushSlider.getChangeListeners()[0];
    brushSlider.removeChangeListener(cl);
    brushSlider.setValue(brush_val2sliderVal(brushSize));
    brushSlider.addChangeListener(cl);
    brushSliderValue.setText(String.format("%3.0f%s", 
            ((float)brushSlider.getValue()*(float)brushSlider.getMaximum()/100f), "% "));
    brushSliderValue.repaint();
  }

  @Override
  public void updateShowVectors() {
  }

  @Override
  public void updateAlphaVectors(float f) {
  }

  @Override
  public void updateShowBlendMode(int blendMode, boolean forceRecomputation) {
  }

  @Override
  public void updateAlpha() {
  }

  @Override
  public void updateSelection(boolean selVal) {
  }

  @Override
  public void updateGaussContractExpand(float gauss, float contract) {
  }

  @Override
  public void savePng() {
  }

  @Override
  public void saveLayerMask() {
  }

  @Override
  public void updateTool(AbstractTool newTool, int tool, boolean storeInHistory, boolean generatedByHistoryChange) {
  }

  @Override
  public void toggleCombinationOperator(int newMode) {
  }

  @Override
  public void updateInvertSelection(boolean newInvertSelection) {
  }

  @Override
  public void fill(int col, int mx, int my, int Mx, int My) {
  }
  
  @Override
  public void fill(int col) {
  }

  @Override
  public void updateMultiresolution(int level) {
  }

  @Override
  public void updateEpsPrecision(double precValue) {
  }

  @Override
  public void updateEpsPrecisionCompleted() {
  }

  @Override
  public void keyTyped(KeyEvent e) {
    state.quabenex.quabenexListener.keyTyped(e);
  }

  @Override
  public void keyPressed(KeyEvent e) {
    state.quabenex.quabenexListener.keyPressed(e);
  }

  @Override
  public void keyReleased(KeyEvent e) {
    state.quabenex.quabenexListener.keyReleased(e);
  }

  @Override
  public void updateWorkMode(int newMode) {
  }

  @Override
  public void updateSmoothEnabled(boolean enabled) {
  }

  @Override
  public void updateSmoothValue(double newValue) {
  }

  @Override
  public void updateMP(Double d) {
    if(d!=null)
      mpLabel.setText(String.format("%.0f MP ", d));
  }
}
