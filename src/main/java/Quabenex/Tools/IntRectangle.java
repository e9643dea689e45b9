package Quabenex.Tools;

/**
 * Rettangolo intero: angolo minimo (mx, my) incluso, angolo massimo (Mx, My) escluso.
 */
public class IntRectangle {

	public int mx, my, Mx, My;

	public IntRectangle(int mx, int my, int Mx, int My) {
		this.mx = mx;
		this.my = my;
		this.Mx = Mx;
		this.My = My;
	}
}
