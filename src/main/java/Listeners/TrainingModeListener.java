/*
 * Single callback switching training mode on or off.
 */
package Listeners;

public interface TrainingModeListener {
  
  public void setTrainingMode(boolean enabled);
  
}
