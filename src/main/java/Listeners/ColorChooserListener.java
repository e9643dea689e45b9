/*
 * Callbacks reporting a new color's red, green and blue components and its transparency.
 */
package Listeners;

public interface ColorChooserListener {
  
  public void colorChanged (int red, int green, int blue);
  
  public void transparencyChanged(float value);
  
}
