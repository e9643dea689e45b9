package Quabenex;

/**
 * Traslazione (x, y) del pan inerziale, calcolata da GLTimedEvents.getGLTimeEventInertiaStruct().
 */
public class GLTimeEventInertiaStruct {

	public double x;
	public double y;
}
