/*
 * Quantizes angles into 256 steps held in a signed byte. The static block fills the sine and
 * cosine tables and a table of dot products of unit vectors once. getAngle maps radians or a
 * vector to a step in -128..127. getx, gety and prodScal accept negative steps by adding 256
 * before indexing.
 */
package Quabenex.Image;

public class Angle {
  static int QUANTIANGOLI=256;
  byte a;
  static double[][]prodScalMatrix=new double[QUANTIANGOLI][QUANTIANGOLI];
  static double[] x=new double[QUANTIANGOLI];
  static double[] y=new double[QUANTIANGOLI];

  static{
    for (int i=0;i<QUANTIANGOLI;i++){
      x[i]=Math.cos(((double)i/(double)QUANTIANGOLI)*2.0*Math.PI);
      y[i]=Math.sin(((double)i/(double)QUANTIANGOLI)*2.0*Math.PI);
    }

    for (int i=0;i<QUANTIANGOLI;i++){
      for (int j=0;j<QUANTIANGOLI;j++){
	double g1=(i/(QUANTIANGOLI/2.0))*Math.PI;
	double g2=(j/(QUANTIANGOLI/2.0))*Math.PI;
	double ax=Math.cos(g1);
	double ay=Math.sin(g1);
	double bx=Math.cos(g2);
	double by=Math.sin(g2);
	prodScalMatrix[i][j]=ax*bx+ay*by;
      }
    }
  }

  public Angle(byte a){
    this.a=a;
  }

  public Angle(double ang){
    a=getAngle(ang);
  }

  /**
   * Each cell holds cos(2π(a−b)/256), so prodScal(0, 64) is about 0 and prodScal(0, 0) is 1.
   */
  public static double prodScal(short a, short b){
    if (a<0) a+=QUANTIANGOLI;
    if (b<0) b+=QUANTIANGOLI;
    return prodScalMatrix[a][b];
  }

   public static byte getAngle(double x, double y){
    //calcola l'angolo...
    double ang=Math.atan2(y,x);
    return getAngle(ang);
  }

  /**
   * Example: −π/2 becomes 3π/2, then 192 steps, and since 192 ≥ 128 the result is 192 − 256 = −64.
   */
  public static byte getAngle(double ang){
    if (ang<0) ang+=Math.PI*2;
    ang=ang/Math.PI/2.0*QUANTIANGOLI;
    if (ang<0) ang+=QUANTIANGOLI;
    if (ang>=QUANTIANGOLI) ang-=QUANTIANGOLI;
    if (ang>=QUANTIANGOLI/2) ang-=QUANTIANGOLI;
    return (byte)ang;
  }

  static double angle2PI(short b){
    return 2.0*Math.PI*b/QUANTIANGOLI;
  }

  public static double getx(int x1){
    if (x1<0) x1+=QUANTIANGOLI;
    return x[x1];
  }

  public static double gety(int x){
    if (x<0) x+=QUANTIANGOLI;
    return y[x];
  }
}
