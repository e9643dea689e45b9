/*
 * Tracks a timed animation step: the timed constructor fixes start and end from the wall clock,
 * callers push the current time through updateTime, and progress reports the elapsed fraction
 * clamped to 0..1.
 */
package Quabenex;

import java.util.Date;

public class GLTimeEvent {
	
	long startTime=-1;
	long length=-1;
	long endTime=-1;
	String ID = null;
	Long currTime = null;
	
	public GLTimeEvent(){};
	
	public GLTimeEvent( long millisecLen ){
		length = millisecLen;
		startTime = (new Date()).getTime();
		endTime = startTime + millisecLen;
		currTime = startTime;
	}
	
	public void updateTime(long time){
		if(currTime!=null)
			currTime = time;
	}
	
	public boolean isActive(){
		return (currTime != null && currTime<=endTime);
	}
	
	public boolean sameType(GLTimeEvent e){
		return ID.equals(e.ID);
	}
	
	public double progress(){
		if(currTime == null)
			return 0.0;
		// For example, a length of 500 with currTime 250 ms after start gives 0.5.
		double t = ((double)(currTime-startTime))/((double)(endTime-startTime));
		
		if(t<0.0)
			t = 0.0;
		
		if(t>1.0)
			t = 1.0;
		
		return t;
	}

}
