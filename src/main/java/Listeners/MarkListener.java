/*
 * Fill callbacks, over everything or between start and end coordinates, plus updateMP.
 */
package Listeners;

public interface MarkListener {
  
  public void fill (int fillingValue);
  
  public void fill (int startX, int startY, int endX, int endY, int fillingValue);

  public void updateMP(Double value);
  
}
