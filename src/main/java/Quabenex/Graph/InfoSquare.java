/*
 * Holds the node index range and the x,y position of one square; print() writes all four on one
 * line.
 */
package Quabenex.Graph;

public class InfoSquare {
	public int minNode=0;
	public int maxNode=0;
	public int posx=0;
	public int posy=0;
	
	/**
	 * Sets only minNode; maxNode, posx and posy stay 0.
	 */
	InfoSquare(int point) {
		minNode=point;
	}
	
	InfoSquare(int low, int high, int x, int y) {
		minNode=low;
		maxNode=high;
		posx=x;
		posy=y;
	}
	
	public void print() {
		System.out.println("Square: min "+minNode+" max "+maxNode+" x "+posx+" y "+posy);
	}
}
