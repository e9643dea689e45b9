/*
 * Writes Bézier outlines fitted by Bezier.generate to EPS and PSD files, then reads the files
 * back. The EPS checks take coordinates from the moveto and curveto lines. The PSD check walks the
 * file header and the image resource block into the path records, turning fixed-point values back
 * into pixels.
 */
package Quabenex.Selection;

import static org.junit.jupiter.api.Assertions.*;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExportTest {
    @TempDir File dir;

    /**
     * Five points, with the first one repeated at the end, outline a closed 40 x 40 square; the
     * fit uses a tolerance of 1.0.
     */
    static Bezier square() {
        ArrayList<Double> xs = new ArrayList<Double>(List.of(10.0, 50.0, 50.0, 10.0, 10.0));
        ArrayList<Double> ys = new ArrayList<Double>(List.of(10.0, 10.0, 50.0, 50.0, 10.0));
        Bezier b = new Bezier(xs, ys, 1.0);
        b.generate();
        return b;
    }

    @Test
    void squareSelectionExportedToEpsGivesItsFourCorners() throws Exception {
        Bezier b = square();
        // 64 x 48 is the page size that appears in the BoundingBox line.
        EPSGeneratorOutline eps = new EPSGeneratorOutline(64, 48, "Output paths");
        eps.addCurves(b.cp0, b.cp1, b.cp2, b.cp3);
        File f = new File(dir, "out.eps");
        eps.writeToFile(f.getPath());

        List<String> lines = Files.readAllLines(f.toPath());
        assertEquals("%!PS-Adobe-3.0 EPSF-3.0", lines.get(0));
        assertTrue(lines.contains("%%BoundingBox: 0 0 64 48"));
        Set<String> anchors = new HashSet<String>();
        for (String l : lines) {
            String[] t = l.trim().split(" ");
            if (l.endsWith(" moveto") || l.endsWith(" curveto"))
                anchors.add(Double.parseDouble(t[t.length - 3]) + "," + Double.parseDouble(t[t.length - 2]));
        }
        assertEquals(Set.of("10.0,10.0", "50.0,10.0", "50.0,50.0", "10.0,50.0"), anchors);
        assertTrue(lines.contains("closepath"));
        assertTrue(lines.stream().anyMatch(l -> l.endsWith("stroke")));
    }

    /* a straight-sided triangle selection (its area outline keeps only the corners): no point of the
       exported outline leaves the triangle's box (30..370 x 30..270) by more than 3 px */
    @Test
    void triangleSelectionExportedToEpsStaysInsideItsBox() throws Exception {
        ArrayList<Double> xs = new ArrayList<Double>(List.of(200.0, 370.0, 30.0, 200.0));
        ArrayList<Double> ys = new ArrayList<Double>(List.of(270.0, 30.0, 30.0, 270.0));
        Bezier b = new Bezier(xs, ys, 1.0);
        b.generate();
        EPSGeneratorOutline eps = new EPSGeneratorOutline(400, 300, "Output paths");
        eps.addCurves(b.cp0, b.cp1, b.cp2, b.cp3);
        File f = new File(dir, "tri.eps");
        eps.writeToFile(f.getPath());

        for (String l : Files.readAllLines(f.toPath()))
            if (l.endsWith(" moveto") || l.endsWith(" curveto")) {
                String[] t = l.split(" ");
                // Every pair on the line is tested, control points included; the bound i + 1 <
                // length - 1 stops before the operator word.
                for (int i = 0; i + 1 < t.length - 1; i += 2) {
                    // x must lie in 200 ± 173, that is 27 to 373: the box 30 to 370 widened by 3
                    // px. Likewise y must lie in 150 ± 123, that is 27 to 273.
                    assertEquals(200, Double.parseDouble(t[i]), 173, l);
                    assertEquals(150, Double.parseDouble(t[i + 1]), 123, l);
                }
            }
    }

    @Test
    void psdHeaderAndPathResourceParseBackToTheSamePoints() throws Exception {
        Bezier b = square();
        PSDGenerator psd = new PSDGenerator(64, 48, "Output paths");
        psd.addCurves(b.cp0, b.cp1, b.cp2, b.cp3);
        File f = new File(dir, "out.psd");
        psd.writeToFile(f.getPath());

        try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
            byte[] sig = new byte[4];
            in.readFully(sig);
            assertEquals("8BPS", new String(sig, "US-ASCII"));
            // In the PSD header, version 1 is followed by 6 reserved bytes and then the channel
            // count 3. Height comes before width, so 48 is read before 64; then come depth 8 and
            // colour mode 3.
            assertEquals(1, in.readShort());
            in.skipBytes(6);
            assertEquals(3, in.readShort());
            assertEquals(48, in.readInt());
            assertEquals(64, in.readInt());
            assertEquals(8, in.readShort());
            assertEquals(3, in.readShort());
            // Colour mode data is prefixed by its length, so it can be skipped without being read.
            in.skipBytes(in.readInt());           // color mode data

            int resourcesLength = in.readInt();
            in.readFully(sig);
            assertEquals("8BIM", new String(sig, "US-ASCII"));
            // 2000 is the first resource ID for a saved path. Its name is a Pascal string, padded
            // so that the length byte plus the text is even.
            assertEquals(2000, in.readShort());
            int nameLength = in.readUnsignedByte();
            byte[] name = new byte[nameLength];
            in.readFully(name);
            assertEquals("Output paths", new String(name, "ISO-8859-1"));
            if ((nameLength + 1) % 2 != 0) in.readByte();
            int size = in.readInt();
            // Path data is made of 26-byte records, each a 2-byte selector followed by 24 bytes.
            assertEquals(0, size % 26);
            assertTrue(resourcesLength >= size + 12 + nameLength);

            assertEquals(6, in.readShort());      // fill rule record
            in.skipBytes(24);
            assertEquals(0, in.readShort());      // closed subpath length record
            // The closed subpath record holds its knot count in its first 2 bytes. This must equal
            // the segment count, since each segment starts at one knot.
            int knots = in.readShort();
            assertEquals(b.cp0.length, knots);
            in.skipBytes(22);
            for (int i = 0; i < knots; i++) {
                assertEquals(1, in.readShort());
                // Each knot stores the control point entering it, then the anchor, then the
                // control point leaving it. The entering point is cp2 of the previous segment,
                // which wraps to the last segment for knot 0.
                double[][] expected = { b.cp2[(i + knots - 1) % knots], b.cp0[i], b.cp1[i] };
                for (double[] p : expected) {
                    // Each value is a fraction of the image size with 24 fraction bits, stored y
                    // before x, and y counts from the opposite edge. A stored 1 << 23 gives x = 32
                    // and y = 48 - 24 = 24.
                    double y = 48 - in.readInt() / (double) (1 << 24) * 48;
                    double x = in.readInt() / (double) (1 << 24) * 64;
                    assertEquals(p[0], x, 1e-4);
                    assertEquals(p[1], y, 1e-4);
                }
            }
        }
    }
}
