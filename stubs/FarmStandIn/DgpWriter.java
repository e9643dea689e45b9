// Stand-in for the remote farm's vectorization: NOT the farm's algorithm. It computes a
// "real edges" file (TrueEdge1.1 .dgp, the format read by Quabenex.Graph.DGPHeader/GraphSquared)
// from the gradients of the uploaded image: sub-pixel zero crossings of the Laplacian of the
// smoothed luminance, kept where the gradient is strong and the mask is white.
package FarmStandIn;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class DgpWriter {

    static final int HEADERSIZE = 1024;
    static final int SQUARE_SIZE = 64;
    static final double MIN_GRADIENT = 8.0;

    /** One level of edges for a jpg of jw x jh pixels (already padded to multiples of 16). */
    public static byte[] vectorize(BufferedImage jpg, BufferedImage mask) throws IOException {
        int jw = jpg.getWidth(), jh = jpg.getHeight();
        int W = jw + 16, H = jh + 16;
        // luminance, row 0 = bottom row of the jpeg (the order of the client's bitmaps)
        double[][] lum = new double[jw][jh];
        for (int x = 0; x < jw; x++)
            for (int y = 0; y < jh; y++) {
                int rgb = jpg.getRGB(x, jh - 1 - y);
                lum[x][y] = 0.299 * ((rgb >> 16) & 255) + 0.587 * ((rgb >> 8) & 255) + 0.114 * (rgb & 255);
            }
        double[][] g = smooth(lum, jw, jh);
        // lattice points (corners of the cells) -2 .. W+2: laplacian and gradient magnitude
        int n = W + 5, m = H + 5;
        double[][] lap = new double[n][m], grad = new double[n][m];
        for (int i = 0; i < n; i++)
            for (int j = 0; j < m; j++) {
                int x = i - 2, y = j - 2;
                double c = at(g, x, y, jw, jh);
                lap[i][j] = at(g, x - 1, y, jw, jh) + at(g, x + 1, y, jw, jh) + at(g, x, y - 1, jw, jh) + at(g, x, y + 1, jw, jh) - 4 * c;
                double gx = (at(g, x + 1, y, jw, jh) - at(g, x - 1, y, jw, jh)) / 2, gy = (at(g, x, y + 1, jw, jh) - at(g, x, y - 1, jw, jh)) / 2;
                grad[i][j] = Math.sqrt(gx * gx + gy * gy);
            }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        long edges = 0;
        for (int X = -2; X < W + 2; X += SQUARE_SIZE)
            for (int Y = -2; Y < H + 2; Y += SQUARE_SIZE) {
                int xmax = Math.min(SQUARE_SIZE, W + 2 - X), ymax = Math.min(SQUARE_SIZE, H + 2 - Y);
                byte[] counts = new byte[xmax * ymax];
                ByteArrayOutputStream cellEdges = new ByteArrayOutputStream();
                int k = 0;
                for (int x = 0; x < xmax; x++)
                    for (int y = 0; y < ymax; y++) {
                        int cx = X + x, cy = Y + y;
                        boolean inMask = cx >= 0 && cy >= 0 && cx < jw && cy < jh
                                && (mask == null || (mask.getRGB(cx, jh - 1 - cy) & 0xffffff) == 0xffffff);
                        counts[k++] = (byte) (inMask ? cell(lap, grad, cx + 2, cy + 2, cellEdges) : 0);
                    }
                body.write(counts);
                body.write('\n');
                edges += cellEdges.size() / 3;
                cellEdges.writeTo(body);
            }
        // nothing to vectorize: the farm reports an elaboration error for the task
        if (edges == 0) throw new IOException("no edge in the selected region");
        String head = "TrueEdge1.1\n" + (W + 4) + "\n" + (H + 4) + "\n" + (2 * edges) + "\n" + edges + "\n" + SQUARE_SIZE + "\n";
        byte[] header = new byte[HEADERSIZE];
        byte[] h = head.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(h, 0, header, 0, h.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header);
        body.writeTo(out);
        return out.toByteArray();
    }

    /** Marching squares on the laplacian's sign inside one cell; writes its edges, returns their number. */
    private static int cell(double[][] lap, double[][] grad, int i, int j, ByteArrayOutputStream out) {
        // corners: 0=(0,0) 1=(1,0) 2=(1,1) 3=(0,1); sides: 0 bottom y=0, 1 right x=1, 2 top y=1, 3 left x=0
        double[] v = {lap[i][j], lap[i + 1][j], lap[i + 1][j + 1], lap[i][j + 1]};
        double[] s = {grad[i][j], grad[i + 1][j], grad[i + 1][j + 1], grad[i][j + 1]};
        int[] code = new int[4];
        double[] str = new double[4];
        int found = 0;
        for (int side = 0; side < 4; side++) {
            int a = side, b = (side + 1) % 4;
            if ((v[a] >= 0) == (v[b] >= 0)) {
                code[side] = Integer.MIN_VALUE;
                continue;
            }
            if (side >= 2) { int c = a; a = b; b = c; }   // always from the left / bottom corner
            double t = v[a] / (v[a] - v[b]);
            str[side] = s[a] + t * (s[b] - s[a]);
            int q = Math.max(1, Math.min(63, (int) Math.round(t * 64)));   // 1/64 px from that corner
            switch (side) {
                case 0: code[0] = 128 - q; break;          // y=0, x=q/64
                case 1: code[1] = 64 - q; break;           // x=1, y=q/64
                case 2: code[2] = q - 64; break;           // y=1, x=q/64
                default: code[3] = -128 + q; break;        // x=0, y=q/64
            }
            found++;
        }
        if (found < 2) return 0;
        int written = 0;
        if (found == 2) {
            int a = -1, b = -1;
            for (int side = 0; side < 4; side++)
                if (code[side] != Integer.MIN_VALUE) { if (a < 0) a = side; else b = side; }
            written += edge(code[a], code[b], (str[a] + str[b]) / 2, out);
        } else {
            // saddle: the centre's sign decides which sides join
            boolean centre = (v[0] + v[1] + v[2] + v[3]) >= 0;
            if (centre == (v[0] >= 0)) {
                written += edge(code[0], code[1], (str[0] + str[1]) / 2, out);
                written += edge(code[2], code[3], (str[2] + str[3]) / 2, out);
            } else {
                written += edge(code[3], code[0], (str[3] + str[0]) / 2, out);
                written += edge(code[1], code[2], (str[1] + str[2]) / 2, out);
            }
        }
        return written;
    }

    private static int edge(int p1, int p2, double strength, ByteArrayOutputStream out) {
        if (strength < MIN_GRADIENT) return 0;
        int u = (int) Math.min(254, 2 * Math.round(strength / 2));   // even = "edge" type
        out.write(p1 + 128);
        out.write(p2 + 128);
        out.write(u);
        return 1;
    }

    private static double at(double[][] g, int x, int y, int w, int h) {
        return g[Math.max(0, Math.min(w - 1, x))][Math.max(0, Math.min(h - 1, y))];
    }

    private static double[][] smooth(double[][] a, int w, int h) {
        double[] k = {0.0545, 0.2442, 0.4026, 0.2442, 0.0545};   // gaussian, sigma 1
        double[][] t = new double[w][h], r = new double[w][h];
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++) {
                double sum = 0;
                for (int d = -2; d <= 2; d++) sum += k[d + 2] * at(a, x + d, y, w, h);
                t[x][y] = sum;
            }
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++) {
                double sum = 0;
                for (int d = -2; d <= 2; d++) sum += k[d + 2] * at(t, x, y + d, w, h);
                r[x][y] = sum;
            }
        return r;
    }
}
