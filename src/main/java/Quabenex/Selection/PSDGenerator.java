package Quabenex.Selection;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Writes an Adobe Photoshop file (.psd) of the image's size, white RGB,
 * carrying the outline of the selection as a named path (image resource
 * 2000): one closed sub-path per addCurves call.
 */
public class PSDGenerator {

	private static final int PATH_RESOURCE_ID = 2000;
	private static final int CHANNELS = 3;

	private int width;
	private int height;
	private String pathName;
	private ArrayList<double[][][]> paths = new ArrayList<double[][][]>();

	public PSDGenerator(int width, int height, String pathName) {
		this.width = width;
		this.height = height;
		this.pathName = pathName;
	}

	/** Adds one closed sub-path: segment i goes from cp0[i] to cp3[i] with controls cp1[i], cp2[i]. */
	public void addCurves(double[][] cp0, double[][] cp1, double[][] cp2, double[][] cp3) {
		paths.add(new double[][][] { cp0, cp1, cp2, cp3 });
	}

	public void writeToFile(String filename) throws IOException {
		DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(filename)));
		try {
			// header
			out.writeBytes("8BPS");
			out.writeShort(1);
			out.write(new byte[6]);
			out.writeShort(CHANNELS);
			out.writeInt(height);
			out.writeInt(width);
			out.writeShort(8);
			out.writeShort(3); // RGB
			// color mode data
			out.writeInt(0);
			// image resources: the path
			byte[] resource = pathResource();
			out.writeInt(resource.length);
			out.write(resource);
			// layer and mask information
			out.writeInt(0);
			// image data: white, RLE (PackBits) compressed
			writeWhiteImage(out);
		} finally {
			out.close();
		}
	}

	private byte[] pathResource() throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(data);
		// path fill rule record
		d.writeShort(6);
		d.write(new byte[24]);
		for (double[][][] p : paths) {
			int n = p[0].length;
			if (n == 0)
				continue;
			// closed subpath length record
			d.writeShort(0);
			d.writeShort(n);
			d.write(new byte[22]);
			for (int i = 0; i < n; i++) {
				// closed subpath Bezier knot, linked: preceding control, anchor, leaving control
				d.writeShort(1);
				writePoint(d, p[2][(i + n - 1) % n]);
				writePoint(d, p[0][i]);
				writePoint(d, p[1][i]);
			}
		}

		ByteArrayOutputStream block = new ByteArrayOutputStream();
		DataOutputStream b = new DataOutputStream(block);
		b.writeBytes("8BIM");
		b.writeShort(PATH_RESOURCE_ID);
		byte[] name = pathName.getBytes("ISO-8859-1");
		int nameLength = Math.min(name.length, 255);
		b.writeByte(nameLength);
		b.write(name, 0, nameLength);
		if ((nameLength + 1) % 2 != 0)
			b.writeByte(0);
		b.writeInt(data.size());
		b.write(data.toByteArray());
		if (data.size() % 2 != 0)
			b.writeByte(0);
		return block.toByteArray();
	}

	/** A point as vertical then horizontal 8.24 fixed point, relative to the image size, top-down. */
	private void writePoint(DataOutputStream d, double[] xy) throws IOException {
		d.writeInt((int) Math.round((height - xy[1]) / height * (1 << 24)));
		d.writeInt((int) Math.round(xy[0] / width * (1 << 24)));
	}

	private void writeWhiteImage(DataOutputStream out) throws IOException {
		ByteArrayOutputStream row = new ByteArrayOutputStream();
		int left = width;
		while (left > 0) {
			int run = Math.min(left, 128);
			if (run == 1) {
				row.write(0); // one literal byte
			} else {
				row.write(1 - run); // run repeated
			}
			row.write(255);
			left -= run;
		}
		byte[] packed = row.toByteArray();
		out.writeShort(1);
		for (int i = 0; i < CHANNELS * height; i++)
			out.writeShort(packed.length);
		for (int i = 0; i < CHANNELS * height; i++)
			out.write(packed);
	}
}
