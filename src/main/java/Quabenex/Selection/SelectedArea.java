/*
 * Wraps a java.awt.geom.Area built from a Coordinates polygon and changes it in place through
 * union, intersection, subtraction and exclusiveOr, each returning this so calls can be chained.
 * The current shape can be read back in two ways, both by walking the area's path iterator:
 * getSegments gives scaled line segments, and getPoints gives raw integer vertices in a new
 * Coordinates.
 */
package Quabenex.Selection;

import java.awt.Polygon;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.util.ArrayList;

public class SelectedArea{
	Area area = null;
	int initialpoints = 0;
	/**
	 * The starting point count is kept only as a capacity hint for the lists in getPoints.
	 */
	public SelectedArea(Coordinates inp){
		initialpoints = inp.npoints;
		area = new Area(new Polygon(inp.x,inp.y,inp.npoints));
	}
	
	/**
	 * Returns a flat list where every four values are one segment, x1, y1, x2, y2, taken from each
	 * LINETO and each closing edge. For example, moveto(0,0), lineto(256,0), lineto(256,256),
	 * close gives (0,0,1,0), (1,0,1,1), (1,1,0,0).
	 */
	public ArrayList<Double> getSegments(){
		ArrayList<Double> outp = new ArrayList<Double>();
		outp.clear();
		PathIterator iter = area.getPathIterator(null);
		double[] coords = new double[6];
		int type = 0;
		double startx = -1;
		double starty = -1;
		double prevx = -1;
		double prevy = -1;
		while (!iter.isDone()){
			type = iter.currentSegment(coords);
			// area coordinates are scaled down by 256
			double x = coords[0] / 256.0;
			double y = coords[1] / 256.0;
			if (type == PathIterator.SEG_MOVETO){
				startx = x;
				starty = y;
				prevx = x;
				prevy = y;
			}
			if (type == PathIterator.SEG_LINETO){
				outp.add(prevx);
				outp.add(prevy);
				outp.add(x);
				outp.add(y);
			}
			// A CLOSE segment carries no points, so coords still holds the last vertex, and the
			// edge runs from it back to the subpath start.
			if (type == PathIterator.SEG_CLOSE){
				outp.add(x);
				outp.add(y);
				outp.add(startx);
				outp.add(starty);				
			}
			prevx = x;
			prevy = y;
			iter.next();
		}
		return outp;
	}
	
	/**
	 * Vertices are truncated to int and not scaled, and all subpaths are joined into one vertex
	 * list.
	 */
	Coordinates getPoints(){
		Coordinates outp = new Coordinates();
		ArrayList<Integer> x = new ArrayList<Integer>(initialpoints);
		ArrayList<Integer> y = new ArrayList<Integer>(initialpoints);
		PathIterator iter = area.getPathIterator(null);
		double[] coords = new double[6];
		int type = 0;
		int i = 0,j=0;
		while (!iter.isDone()){
			type = iter.currentSegment(coords);
			if (type != PathIterator.SEG_CLOSE){
				x.add((int) coords[0]);
				y.add((int) coords[1]);
			}
			iter.next();
		}
		j = x.size();
		outp.npoints = j;
		outp.x = new int[j];
		outp.y = new int[j];
		for (i = 0; i < j; i++){
			outp.x[i] = x.get(i);
			outp.y[i] = y.get(i);
		}
		return outp;
	}
	
	public SelectedArea union(SelectedArea s2){
		this.area.add(s2.area);
		return this;
	}
	public SelectedArea intersection(SelectedArea s2){
		this.area.intersect(s2.area);
		return this;
	}
	public SelectedArea subtraction(SelectedArea s2){
		this.area.subtract(s2.area);
		return this;
	}
	public SelectedArea exclusiveOr(SelectedArea s2){
		this.area.exclusiveOr(s2.area);
		return this;
	}

}
