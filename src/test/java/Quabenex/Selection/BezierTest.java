/*
 * Samples 201 points on a closed ellipse, whose last point repeats the first, and fits cubic
 * Bézier segments with a tolerance of 0.5. It checks that the segments join end to start as a loop
 * and that every sample lies within 0.5 of some segment.
 */
package Quabenex.Selection;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class BezierTest {

    @Test
    void fitOfAClosedEllipseStaysWithinEps() {
        ArrayList<Double> xs = new ArrayList<Double>();
        ArrayList<Double> ys = new ArrayList<Double>();
        for (int i = 0; i <= 200; i++) {
            xs.add(100 + 50 * Math.cos(2 * Math.PI * i / 200));
            ys.add(80 + 30 * Math.sin(2 * Math.PI * i / 200));
        }
        double eps = 0.5;
        Bezier b = new Bezier(xs, ys, eps);
        b.generate();

        int n = b.cp0.length;
        assertTrue(n >= 2 && n < 50, "segments: " + n);
        for (int i = 0; i < n; i++)
            assertArrayEquals(b.cp3[i], b.cp0[(i + 1) % n]);
        for (int k = 0; k < xs.size(); k++) {
            double best = Double.MAX_VALUE;
            for (int i = 0; i < n; i++)
                for (int s = 0; s <= 1000; s++) {
                    double t = s / 1000.0, u = 1 - t;
                    double x = u*u*u*b.cp0[i][0] + 3*u*u*t*b.cp1[i][0] + 3*u*t*t*b.cp2[i][0] + t*t*t*b.cp3[i][0];
                    double y = u*u*u*b.cp0[i][1] + 3*u*u*t*b.cp1[i][1] + 3*u*t*t*b.cp2[i][1] + t*t*t*b.cp3[i][1];
                    best = Math.min(best, Math.hypot(x - xs.get(k), y - ys.get(k)));
                }
            assertTrue(best <= eps, "point " + k + " is " + best + " away");
        }
    }
}
