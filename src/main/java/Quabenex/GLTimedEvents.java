/*
 * Runs four timed animations (zoom, image fade, inertia and pan), each held as a GLTimeEvent slot
 * in currentEvents, and turns their progress into eased values for drawing. The add methods store
 * start and end values in fields, most of them static and so shared by every instance, then put a
 * new event in the slot and start the FPSAnimator if no slot was active. handleTime must be called
 * each frame to advance the slots, and it stops the animator once none is active. The getters read
 * a slot's progress and interpolate the stored values.
 */
package Quabenex;

import com.jogamp.opengl.util.FPSAnimator;

import java.util.Date;

//glTimedEvents gets the progression of all the elements and puts them
//together into GLTimeEventPanZoomStruct which will go to display
public class GLTimedEvents {
	/**
	 * Slot indices into currentEvents; each must stay below EVENTS.
	 */
	private final static int ZOOM_EVENT=0;
	private final static int PAN_EVENT=3;
	private final static int FADE_IMAGE_EVENT=1;
	private final static int INERTIA_EVENT=2;
	private static final int EVENTS=4;
	
	private GLTimeEvent[] currentEvents = new GLTimeEvent[EVENTS];
	private FPSAnimator animator=null;
	
	static double zoomStart=0, zoomEnd=0;
	static double panStartX=0,panEndX=0;
	static double panStartY=0,panEndY=0;

	/**
	 * addZoom and addInertia both write these anchors, so starting one overwrites the other's.
	 */
	static double posxClick=0,posyClick=0;
	static double posxInitial=0,posyInitial=0;
	
	static double fadeStart=0,fadeEnd=0;
	
	double fadeImage=0;
	static double speedX,speedY;
	
	/**
	 * Scales drag speed: a 50 px drag over 100 ms at zoom 2 gives 50/100*100*2 = 100.
	 */
	final static int SPEED_CONSTANT = 100;
	
	public GLTimedEvents(FPSAnimator fpsAnimator){
		for( int i = 0;  i < EVENTS ; i++ )
			currentEvents[i] = new GLTimeEvent();
		
		animator = fpsAnimator;
	}

	public void addInertia(double imgCenterX,double imgCenterY,
			double pressX,double pressY,double releaseX, double releaseY,
			long startingTime,long releaseTime,long effectLenght)
	{
		double distX,distY,time;
		
		posxClick = pressX;
		posyClick = pressY;
		
		posxInitial = imgCenterX;
		posyInitial = imgCenterY;
		
		time=releaseTime-startingTime;
		
		distX =(releaseX-pressX);
		distY =(releaseY-pressY);
		
		speedX = distX/time*SPEED_CONSTANT * State.zoom ;
		speedY = distY/time*SPEED_CONSTANT * State.zoom ;
		
		add(INERTIA_EVENT,effectLenght);
	}
	
	private void add(int which,long milli){
		boolean start = true;
		
		// The animator is started only when no slot was already running.
		for( int i = 0; i<EVENTS; i++){
			if (currentEvents[i].isActive())
				start = false;
		}
		
		if (start)
			animator.start();
			
		// Replaces the slot even if it is active, which restarts that animation from zero
		// progress.
		currentEvents[which]=new GLTimeEvent(milli);
	}
	
	public void addPan(double startX,double endX,double startY,double endY,long milli){
		// A running pan keeps its start and only shifts its end and deadline, so the motion
		// continues: an end of 100 plus a drag from 10 to 30 becomes 120.
		if(isPanActive()){
			// extend the running pan
			panEndX += endX-startX;
			panEndY += endY-startY;
			
			currentEvents[PAN_EVENT].endTime=(new Date()).getTime()+milli;
		}
		else{
			panStartX = startX;
			panStartY = startY;
			panEndX = endX;
			panEndY = endY;
			add(PAN_EVENT,milli);
		}
		
	}
	
	public void addZoom(double start,double end,double initialx,double initialy,double mouseClickX, double mouseClickY,long milli){
		zoomStart = start;
		zoomEnd = end;
		
		posxClick = mouseClickX;
		posyClick = mouseClickY;
		
		posxInitial = initialx;
		posyInitial = initialy;
		
		add( ZOOM_EVENT, milli );
	}
	
	public void addImgFade(double start,double end,long milli)
	{
		fadeStart = start;
		fadeEnd = end;
		
		add(FADE_IMAGE_EVENT,milli);
	}
	
	
	public boolean isZoomActive()
	{
		return currentEvents[ZOOM_EVENT].isActive();
	}
	
	public boolean isPanActive()
	{
		return currentEvents[PAN_EVENT].isActive();
	}
	
	public boolean isFadeActive(){
		return currentEvents[FADE_IMAGE_EVENT].isActive();
	}
	
	public boolean isInertiaActive(){
		return currentEvents[INERTIA_EVENT].isActive();
	}
	
	public GLTimeEventPanZoomStruct getPanZoom()
	{
		double t;
		double t1 = currentEvents[ZOOM_EVENT].progress();
		
		// ease in / ease out
		if(t1<0.5)
			t=2*t1*t1;
		else
			t=1-2*(1-t1)*(1-t1);
		
		double zoom = (1-t)*zoomStart+t*zoomEnd;
		
		// delta is the zoom ratio to the start, clamped so that zoomStart*delta stays within
		// zoomMin and zoomMax.
		double delta = zoom/zoomStart;
		
		if(zoomStart*delta > State.zoomMax)
			delta = State.zoomMax/zoomStart;
		
		if(zoomStart*delta < State.zoomMin)
			delta = State.zoomMin/zoomStart;
		
		double temp = zoomStart*delta;
		
		// Scales the image point's offset from the click by delta, so the clicked point stays in
		// place.
		double deltax =(posxInitial - posxClick)*delta;
		double deltay =(posyInitial - posyClick)*delta;
		//TODO interpolar entre zoom i pan i deltas i currentImgZoom!!!
		
		
		return new GLTimeEventPanZoomStruct(temp, posxClick+deltax, posyClick+deltay);
	}
	
	
	public GLTimeEventPanZoomStruct getPan(){
		double t;
		double t1 = currentEvents[PAN_EVENT].progress();
		
		if(t1<0.5)
			t=2*t1*t1;
		else
			t=1-2*(1-t1)*(1-t1);
		
		double x = (1-t)*panStartX+t*panEndX;
		double y = (1-t)*panStartY+t*panEndY;
		
		return new GLTimeEventPanZoomStruct(0,x,y);
	}
	
	public GLTimeEventInertiaStruct getGLTimeEventInertiaStruct(){
		double time = currentEvents[INERTIA_EVENT].progress();
		// Speed drops by 10% per call, so the decay follows the frame rate.
		speedX*=0.9;
		speedY*=0.9;
		if(!isInertiaActive())
		{
			speedY=0;
			speedX=0;
		}
		posxInitial += speedX*time;
		// The y position moves against speedY, the opposite sign to x.
		posyInitial -= speedY*time;
		
		GLTimeEventInertiaStruct g = new GLTimeEventInertiaStruct();

		g.x = 0.5*State.displx*State.zoom-posxInitial;
		g.y = 0.5*State.disply*State.zoom-posyInitial;
		
		return g;
	}
	
	public double getFade(){
		double t;
		double t1 = currentEvents[FADE_IMAGE_EVENT].progress();
		
		if(t1<0.5)
			t=2*t1*t1;
		else
			t=1-2*(1-t1)*(1-t1);
		
		fadeImage = (1-t)*fadeStart+t*fadeEnd;
		
		return fadeImage;
		
	}
	
	public void handleTime(){
		long curr = (new Date()).getTime();
		
		// Every slot is updated before the check, so the animator stops only when all slots are
		// inactive at the same instant.
		for( int i =0 ;  i<EVENTS ; i++ ){
			currentEvents[i].updateTime(curr);
		}
		
		boolean stop = true;
		
		for( int i = 0; i<EVENTS; i++){
			if (currentEvents[i].isActive())
				stop = false;
		}
		
		if (stop)
			stop();
	}
	
	public void stop(){
		// Speeds are cleared only when the animator was running.
		if(animator.isAnimating()){
			animator.stop();
			speedY = 0;
			speedX = 0;
		}
	}

}
