/*
 * Callback receiving a mouse position as width and height strings, not numbers.
 */
package Listeners;

public interface MousePositionListener {
  
  public void mousePosition (String width, String height);
  
}
