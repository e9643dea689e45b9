/*
 * Pairs a quantized direction with a strength; the vector constructor derives both, truncating the
 * length to a short.
 */
package Quabenex.Image;

public class Gradient {
  public Angle a;
  public short str;

  public Gradient(Angle a, short str){
    this.a=a;
    this.str=str;
  }

  public Gradient(double px, double py){
    double ang=Math.atan2(py,px);
    a=new Angle(ang);
    str=(short)Math.sqrt(px*px+py*py);
  }

}
