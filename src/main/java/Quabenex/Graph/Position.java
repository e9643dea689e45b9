/*
 * Holds either double x/y or short px/py, set by the constructor; other fields stay -1.
 */
package Quabenex.Graph;

public class Position {
	public double x = -1, y = -1;
	public short px = -1, py = -1;
	public short pos = -1;

	public Position(double _x, double _y) {
		x = _x;
		y = _y;
	}

	public Position(short _px, short _py) {
		px = _px;
		py = _py;
	}

	public Position(int _px, int _py) {
		// A cast wraps values outside the short range.
		px = (short) _px;
		py = (short) _py;
	}

	public Position() {
	}

}
