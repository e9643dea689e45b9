/*
 * Plain holder passing a zoom level and an x/y position around as one value.
 */
package Quabenex;

public class GLTimeEventPanZoomStruct {
	public GLTimeEventPanZoomStruct(double zoom, double posx, double posy){
		this.zoom = zoom;
		this.posx = posx;
		this.posy = posy;
	}
	
	public double zoom,posx,posy;
}
