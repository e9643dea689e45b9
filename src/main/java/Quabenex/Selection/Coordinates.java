package Quabenex.Selection;

import java.util.ArrayList;

/**
 * A polygon in fixed point (image pixels x 256), as SelectedArea reads it.
 */
public class Coordinates {
	public int npoints = 0;
	public int[] x = new int[0];
	public int[] y = new int[0];

	public Coordinates() {
	}

	public static Coordinates getCoordinates(ArrayList<Double> xs, ArrayList<Double> ys) {
		Coordinates c = new Coordinates();
		c.npoints = Math.min(xs.size(), ys.size());
		c.x = new int[c.npoints];
		c.y = new int[c.npoints];
		for (int i = 0; i < c.npoints; i++) {
			c.x[i] = (int) Math.round(xs.get(i) * 256);
			c.y[i] = (int) Math.round(ys.get(i) * 256);
		}
		return c;
	}
}
