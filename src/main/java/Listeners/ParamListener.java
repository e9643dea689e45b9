package Listeners;

import Quabenex.Tools.AbstractTool;

public interface ParamListener {
  
  //lo scambio avviene al momento del rilascio del mouse dopo il drag
  public void updateEpsPrecision (double value);
  
  //non scambia un dato, serve per informare il componente che si è terminato il drag
  public void updateEpsPrecisionCompleted ();
  
  
  public void updateZoom(double zoomFactor);
  
  public void updatePan(double xTransl, double yTransl);
  
  
  public void updateDisplayGraph();
  
  
  public void updatePrecise(boolean newValue);
  
  public void updateBrush (float value);
  
  
  public void updateShowVectors();
  
  public void updateAlphaVectors(float value);
  
  public void updateShowBlendMode(int indexBlendMode, boolean value);
  
  public void updateAlpha();
  
  
  public void updateSelection(boolean newValue);
  
  public void updateGaussContractExpand(float sigma, float cntrctExpnd);
  
  public void savePng ();
  
  public void saveLayerMask ();
  
  
  public void updateTool (AbstractTool value, int selectedToolId, boolean eraser, boolean symmetric);
  
  public void updateWorkMode (int mode);

  public void toggleCombinationOperator (int combinationOperatorId);
  
  public void updateInvertSelection(boolean newValue);
  
  public void updateMultiresolution(int level);
  
  public void updateSmoothEnabled (boolean status);
  
  public void updateSmoothValue (double status);
  
}
