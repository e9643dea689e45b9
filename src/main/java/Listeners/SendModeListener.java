/*
 * Single callback receiving whether send mode is enabled.
 */
package Listeners;

public interface SendModeListener {

  public void updateSendMode(boolean enabled);

}
