/*
 * Groups a graph node with its last Bezier point and last free point; the constructor stores the
 * references as given.
 */
package Quabenex.Tools;

import Quabenex.Graph.MultiresNode;

//----------------------------------------------------------------------------
public class LastPoint
{
  public MultiresNode node;
  public LastBezierPoint lastBezierPoint;
  public Point lastFree;
  	
  public LastPoint(MultiresNode n, LastBezierPoint poly, Point lastFree)
  {
  	this.node = n;
  	this.lastBezierPoint = poly;
  	this.lastFree = lastFree;
  }
}
