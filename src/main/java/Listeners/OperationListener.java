/*
 * Progress callbacks. The start methods pass a total step count, and some also pass the current
 * step. operationStep advances the progress and operationEnd finishes it, while project loading
 * has its own start and end pair.
 */
package Listeners;

public interface OperationListener {
  
  public void operationStartLoadProject (String string);
  
  public void operationEndLoadProject ();
  
  public void operationStartLoadVectors (int step, int totSteps);
  
  public void operationStartDecompressVectors (int step, int totSteps);
  
  public void operationStartSmooth (int totSteps);
  
  public void operationStartComputeLayerMask (int totSteps);
  
  public void operationStep ();
  
  public void operationEnd ();
  
}
