package Quabenex.Selection;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Writes the outline of the selection as an Encapsulated PostScript file:
 * one closed sub-path of stroked cubic curves per addCurves call.
 * Coordinates are image pixels with y up, as in PostScript.
 */
public class EPSGeneratorOutline {

	private int width;
	private int height;
	private String pathName;
	private ArrayList<double[][][]> paths = new ArrayList<double[][][]>();

	public EPSGeneratorOutline(int width, int height, String pathName) {
		this.width = width;
		this.height = height;
		this.pathName = pathName;
	}

	/** Adds one closed sub-path: segment i goes from cp0[i] to cp3[i] with controls cp1[i], cp2[i]. */
	public void addCurves(double[][] cp0, double[][] cp1, double[][] cp2, double[][] cp3) {
		paths.add(new double[][][] { cp0, cp1, cp2, cp3 });
	}

	public void writeToFile(String filename) throws IOException {
		PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(filename), "US-ASCII"));
		out.print("%!PS-Adobe-3.0 EPSF-3.0\n");
		out.print("%%BoundingBox: 0 0 " + width + " " + height + "\n");
		out.print("%%Title: " + pathName + "\n");
		out.print("%%Creator: Quabenex\n");
		out.print("%%EndComments\n");
		out.print("% Outline\n");
		out.print("newpath\n");
		for (double[][][] p : paths) {
			if (p[0].length == 0)
				continue;
			out.print(f(p[0][0][0]) + " " + f(p[0][0][1]) + " moveto\n");
			for (int i = 0; i < p[0].length; i++)
				out.print(f(p[1][i][0]) + " " + f(p[1][i][1]) + " " + f(p[2][i][0]) + " " + f(p[2][i][1]) + " "
						+ f(p[3][i][0]) + " " + f(p[3][i][1]) + " curveto\n");
			out.print("closepath\n");
		}
		out.print("0 setgray 1 setlinewidth stroke\n");
		out.print("showpage\n");
		out.print("%%EOF\n");
		out.close();
		if (out.checkError())
			throw new IOException("Unable to write " + filename);
	}

	private static String f(double v) {
		return String.format(Locale.US, "%.3f", v);
	}
}
