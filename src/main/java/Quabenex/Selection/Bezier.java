/*
 * Turns two coordinate lists into an array of distinct points, dropping consecutive duplicates and
 * a closing point that repeats the first. generate() cuts the closed contour at point 0 and point
 * n/2. It fits each half with shared end tangents, so the curve direction is continuous at both
 * cut points. fit works through an explicit stack of ranges: a least-squares cubic with fixed
 * tangents, up to four Newton reparameterizations when the error is close, otherwise a split at
 * the worst point. Finished curves are collected in order and copied into the cp arrays at the
 * end, and halt() can stop the loop between jobs.
 */
package Quabenex.Selection;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Fits a chain of cubic Bezier curves to one closed contour, with a maximum
 * distance of epsPrecision pixels between the contour points and the curves
 * (P. J. Schneider, "An algorithm for automatically fitting digitized curves").
 * The result is n segments: cp0[i], cp1[i], cp2[i], cp3[i] = {x,y}, with
 * cp3[i] == cp0[i+1] and cp3[n-1] == cp0[0].
 */
public class Bezier {

	/**
	 * Empty until generate() runs; the new arrays are assigned only at the end, so during fitting
	 * they still hold the previous result.
	 */
	public double[][] cp0 = new double[0][];
	public double[][] cp1 = new double[0][];
	public double[][] cp2 = new double[0][];
	public double[][] cp3 = new double[0][];

	/**
	 * Number of Newton reparameterization passes tried before a range is split.
	 */
	private static final int MAX_ITERATIONS = 4;

	/**
	 * The contour points; for more than two points, generate() replaces it with a copy of n+1
	 * points that ends by repeating point 0.
	 */
	private double[][] d;
	private double epsPrecision;
	/**
	 * volatile so that a halt() from another thread is seen by the fitting loop.
	 */
	private volatile boolean halted = false;

	private ArrayList<double[][]> curves = new ArrayList<double[][]>();

	public Bezier(ArrayList<Double> xs, ArrayList<Double> ys, double epsPrecision) {
		this.epsPrecision = epsPrecision;
		ArrayList<double[]> pts = new ArrayList<double[]>();
		// Only as many points as the shorter list are read.
		int n = Math.min(xs.size(), ys.size());
		for (int i = 0; i < n; i++) {
			double[] p = { xs.get(i), ys.get(i) };
			// Consecutive duplicates are dropped: (1,1),(1,1),(2,1) becomes (1,1),(2,1).
			if (pts.isEmpty() || !same(pts.get(pts.size() - 1), p))
				pts.add(p);
		}
		// the contour is closed: the repeated first point is dropped
		while (pts.size() > 1 && same(pts.get(0), pts.get(pts.size() - 1)))
			pts.remove(pts.size() - 1);
		d = pts.toArray(new double[pts.size()][]);
	}

	/** Stops a running generate() (called from another thread). */
	public void halt() {
		halted = true;
	}

	public void generate() {
		curves.clear();
		int n = d.length;
		// One point gives one curve whose four control points are that point; with no points no
		// curve is made and the cp arrays end up empty.
		if (n == 1) {
			curves.add(new double[][] { d[0], d[0], d[0], d[0] });
		} else if (n == 2) {
			// Two points give a straight segment there and another one back, which closes the
			// contour.
			curves.add(line(d[0], d[1]));
			curves.add(line(d[1], d[0]));
		} else if (n > 2) {
			// the closed contour is cut in two open pieces, 0..n/2 and n/2..n (= 0)
			int half = n / 2;
			// Appending point 0 lets the second half end at index n, so both halves are plain
			// index ranges.
			double[][] pts = new double[n + 1][];
			for (int i = 0; i < n; i++)
				pts[i] = d[i];
			pts[n] = d[0];
			d = pts;
			// The tangent at point 0 uses its neighbours across the seam (n-1 and 1). For n=6,
			// half=3 and the halves are 0..3 and 3..6, both ending on the same tangents.
			double[] t0 = centerTangent(n - 1, 0, 1);
			double[] th = centerTangent(half - 1, half, half + 1);
			fit(0, half, t0, neg(th));
			fit(half, n, th, neg(t0));
		}
		int s = curves.size();
		double[][] c0 = new double[s][], c1 = new double[s][], c2 = new double[s][], c3 = new double[s][];
		for (int i = 0; i < s; i++) {
			c0[i] = curves.get(i)[0];
			c1[i] = curves.get(i)[1];
			c2[i] = curves.get(i)[2];
			c3[i] = curves.get(i)[3];
		}
		cp0 = c0;
		cp1 = c1;
		cp2 = c2;
		cp3 = c3;
	}

	/** Fits the points first..last, left tangent tHat1 at first, right tangent tHat2 at last (pointing back). */
	private void fit(int first0, int last0, double[] tHat10, double[] tHat20) {
		// Ranges to fit are held on a stack instead of being handled by recursion.
		ArrayDeque<Object[]> todo = new ArrayDeque<Object[]>();
		todo.push(new Object[] { first0, last0, tHat10, tHat20 });
		while (!todo.isEmpty()) {
			// When halted, the curves fitted so far are kept and generate() still copies them into
			// the cp arrays.
			if (halted)
				return;
			Object[] job = todo.pop();
			int first = (Integer) job[0];
			int last = (Integer) job[1];
			double[] tHat1 = (double[]) job[2];
			double[] tHat2 = (double[]) job[3];

			int nPts = last - first + 1;
			// Two points cannot be fitted by least squares, so they become a straight segment.
			if (nPts == 2) {
				curves.add(line(d[first], d[last]));
				continue;
			}

			double[] u = chordLengthParameterize(first, last);
			double[][] bez = generateBezier(first, last, u, tHat1, tHat2);
			int[] split = new int[1];
			double maxError = computeMaxError(first, last, bez, u, split);
			if (maxError <= epsPrecision) {
				curves.add(bez);
				continue;
			}
			// A close miss is refined rather than split: with epsPrecision 2, an error of 7 is
			// reparameterized, while an error of 9 goes straight to the split.
			if (maxError <= epsPrecision * 4) {
				for (int i = 0; i < MAX_ITERATIONS; i++) {
					u = reparameterize(first, last, u, bez);
					bez = generateBezier(first, last, u, tHat1, tHat2);
					maxError = computeMaxError(first, last, bez, u, split);
					if (maxError <= epsPrecision)
						break;
				}
				if (maxError <= epsPrecision) {
					curves.add(bez);
					continue;
				}
			}
			// computeMaxError keeps s between first+1 and last-1, so s-1 and s+1 stay inside the
			// range.
			int s = split[0];
			double[] tCenter = centerTangent(s - 1, s, s + 1);
			// right part is pushed first so that the left part is fitted (and added) first
			todo.push(new Object[] { s, last, tCenter, tHat2 });
			todo.push(new Object[] { first, s, tHat1, neg(tCenter) });
		}
	}

	/**
	 * Keeps the end points fixed and solves a 2x2 least-squares system, by Cramer's rule, for how
	 * far the inner control points lie along tHat1 and tHat2.
	 */
	private double[][] generateBezier(int first, int last, double[] u, double[] tHat1, double[] tHat2) {
		int nPts = last - first + 1;
		double[][] c = new double[2][2];
		double[] x = new double[2];
		for (int i = 0; i < nPts; i++) {
			double[] a1 = scale(tHat1, b1(u[i]));
			double[] a2 = scale(tHat2, b2(u[i]));
			c[0][0] += dot(a1, a1);
			c[0][1] += dot(a1, a2);
			c[1][1] += dot(a2, a2);
			double[] tmp = sub(d[first + i], add(scale(d[first], b0(u[i]) + b1(u[i])), scale(d[last], b2(u[i]) + b3(u[i]))));
			x[0] += dot(a1, tmp);
			x[1] += dot(a2, tmp);
		}
		c[1][0] = c[0][1];
		double detC0C1 = c[0][0] * c[1][1] - c[1][0] * c[0][1];
		double detC0X = c[0][0] * x[1] - c[1][0] * x[0];
		double detXC1 = x[0] * c[1][1] - x[1] * c[0][1];
		// A singular system gives 0, which forces the fallback below.
		double alphaL = detC0C1 == 0 ? 0 : detXC1 / detC0C1;
		double alphaR = detC0C1 == 0 ? 0 : detC0X / detC0C1;
		double segLength = dist(d[first], d[last]);
		double epsilon = 1.0e-6 * segLength;
		// Fallback when a length is non-positive or tiny: both inner points go a third of the
		// chord along their tangents, so a chord of 9 puts them 3 pixels out.
		if (alphaL < epsilon || alphaR < epsilon) {
			double dist = segLength / 3.0;
			return new double[][] { d[first], add(d[first], scale(tHat1, dist)), add(d[last], scale(tHat2, dist)), d[last] };
		}
		return new double[][] { d[first], add(d[first], scale(tHat1, alphaL)), add(d[last], scale(tHat2, alphaR)), d[last] };
	}

	/**
	 * Moves each point's parameter by one Newton step toward the nearest point on the current
	 * curve.
	 */
	private double[] reparameterize(int first, int last, double[] u, double[][] bez) {
		double[] uPrime = new double[u.length];
		for (int i = first; i <= last; i++)
			uPrime[i - first] = newtonRaphsonRootFind(bez, d[i], u[i - first]);
		return uPrime;
	}

	/**
	 * One Newton step on f(u) = (Q(u) - P) · Q'(u), which is zero where the curve point nearest P
	 * lies; a zero derivative leaves u unchanged.
	 */
	private static double newtonRaphsonRootFind(double[][] q, double[] p, double u) {
		double[] qu = point(q, u);
		double[][] q1 = new double[3][];
		// q1 holds the control points of the first derivative (degree 2) and q2 those of the
		// second derivative (degree 1).
		for (int i = 0; i < 3; i++)
			q1[i] = scale(sub(q[i + 1], q[i]), 3.0);
		double[][] q2 = new double[2][];
		for (int i = 0; i < 2; i++)
			q2[i] = scale(sub(q1[i + 1], q1[i]), 2.0);
		double[] q1u = point(q1, u);
		double[] q2u = point(q2, u);
		double numerator = (qu[0] - p[0]) * q1u[0] + (qu[1] - p[1]) * q1u[1];
		double denominator = q1u[0] * q1u[0] + q1u[1] * q1u[1] + (qu[0] - p[0]) * q2u[0] + (qu[1] - p[1]) * q2u[1];
		if (denominator == 0)
			return u;
		return u - numerator / denominator;
	}

	/**
	 * Parameters are the cumulative chord lengths scaled so the last is 1: (0,0),(3,4),(3,10)
	 * gives distances 5 and 6 and u = 0, 5/11, 1.
	 */
	private double[] chordLengthParameterize(int first, int last) {
		double[] u = new double[last - first + 1];
		u[0] = 0;
		for (int i = first + 1; i <= last; i++)
			u[i - first] = u[i - first - 1] + dist(d[i], d[i - 1]);
		for (int i = first + 1; i <= last; i++)
			u[i - first] = u[i - first] / u[last - first];
		return u;
	}

	/**
	 * The error for each step is the larger of the gap at the point and the gap between the curve
	 * and the chord midpoint; because of the >=, a tie moves the split to the later index.
	 */
	private double computeMaxError(int first, int last, double[][] bez, double[] u, int[] splitPoint) {
		double maxDist = 0;
		splitPoint[0] = (last - first + 1) / 2 + first;
		for (int i = first + 1; i <= last; i++) {
			double dd = Math.max(dist(point(bez, u[i - first]), d[i]), dist(point(bez, (u[i - first - 1] + u[i - first]) / 2), scale(add(d[i - 1], d[i]), 0.5)));
			if (dd >= maxDist) {
				maxDist = dd;
				splitPoint[0] = Math.min(i, last - 1);
			}
		}
		return maxDist;
	}

	/** Unit tangent at the point c, from its neighbours a and b. */
	private double[] centerTangent(int a, int c, int b) {
		double[] t = sub(d[b], d[a]);
		// If the neighbours coincide, the direction from c to b is used instead.
		if (t[0] == 0 && t[1] == 0)
			t = sub(d[b], d[c]);
		return normalize(t);
	}

	/** De Casteljau evaluation of a Bezier curve of any degree. */
	private static double[] point(double[][] v, double t) {
		int degree = v.length - 1;
		double[][] tmp = new double[v.length][];
		// The points are copied so the caller's control points are left unchanged.
		for (int i = 0; i <= degree; i++)
			tmp[i] = v[i].clone();
		for (int i = 1; i <= degree; i++)
			for (int j = 0; j <= degree - i; j++) {
				tmp[j][0] = (1.0 - t) * tmp[j][0] + t * tmp[j + 1][0];
				tmp[j][1] = (1.0 - t) * tmp[j][1] + t * tmp[j + 1][1];
			}
		return tmp[0];
	}

	private static double[][] line(double[] a, double[] b) {
		// Inner control points at one and two thirds give a straight curve traced at even speed.
		return new double[][] { a, add(a, scale(sub(b, a), 1.0 / 3.0)), add(a, scale(sub(b, a), 2.0 / 3.0)), b };
	}

	/**
	 * The four cubic Bernstein basis functions used by generateBezier.
	 */
	private static double b0(double u) { double t = 1.0 - u; return t * t * t; }
	private static double b1(double u) { double t = 1.0 - u; return 3 * u * t * t; }
	private static double b2(double u) { double t = 1.0 - u; return 3 * u * u * t; }
	private static double b3(double u) { return u * u * u; }

	private static boolean same(double[] a, double[] b) { return a[0] == b[0] && a[1] == b[1]; }
	private static double[] add(double[] a, double[] b) { return new double[] { a[0] + b[0], a[1] + b[1] }; }
	private static double[] sub(double[] a, double[] b) { return new double[] { a[0] - b[0], a[1] - b[1] }; }
	private static double[] scale(double[] a, double s) { return new double[] { a[0] * s, a[1] * s }; }
	private static double[] neg(double[] a) { return new double[] { -a[0], -a[1] }; }
	private static double dot(double[] a, double[] b) { return a[0] * b[0] + a[1] * b[1]; }
	private static double dist(double[] a, double[] b) { return Math.hypot(a[0] - b[0], a[1] - b[1]); }

	private static double[] normalize(double[] a) {
		double l = Math.hypot(a[0], a[1]);
		// A zero vector is returned as is, without dividing by zero.
		if (l == 0)
			return a;
		return new double[] { a[0] / l, a[1] / l };
	}
}
