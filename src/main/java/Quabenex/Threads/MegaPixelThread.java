/*
 * Background worker that recounts marked pixels as whole megapixels on request. Under mutex,
 * updateMegaPixel sets updateMP and releases process only when no request is already pending, so
 * many calls made before the worker wakes collapse into one recount. run waits on process and
 * clears the flag. It then sends null to state.updateMP, and if State.m and MultiresBitmaps.b[4]
 * exist it sends the marked-pixel count.
 */
package Quabenex.Threads;

import Quabenex.Image.MultiresBitmaps;
import Quabenex.State;

import java.util.concurrent.Semaphore;

public class MegaPixelThread implements Runnable {

	State state = null;
	
	   int updateMP = 0;
	   private final Semaphore mutex = new Semaphore(1,true);   
	   private final Semaphore process = new Semaphore(0,true);
	
	
	public MegaPixelThread(State state1)
	{
		state = state1;
	}
	
	
    public void updateMegaPixel()
    {
    	try {
			mutex.acquire();
		} catch (InterruptedException e1) {

		}
		if(updateMP ==0)
    	{

        	updateMP = 1;
            process.release();
    	}
    	mutex.release();	
 
    }
    @Override
    public void run() {
        while(true) { // loop indefinitely
            try {
      
				process.acquire();
            } catch (InterruptedException ex1) {}
            
            
            try {
            	 mutex.acquire();
			} catch (InterruptedException e) {}
            
            // Clearing the flag before counting lets a request that arrives during the count queue
            // one more pass.
            updateMP = 0;
            mutex.release();

           this.state.updateMP(null);
            try
            
            {
            	if (State.m != null && MultiresBitmaps.b[4] != null)
            	{
                	int ct = MultiresBitmaps.b[4].countPixelMarked();
                	// The count is rounded up, so 1,500,000 pixels gives ceil(1.5) = 2.0, while 0
                	// pixels gives 0.0.
                	this.state.updateMP(new Double(Math.ceil(ct/1000000.0)));
            	}
            		
            }
            catch(NullPointerException e2)
            {
            /*se m == null
            	non fare nulla
             */
            }
           
                       
        }//fine while
    }

}
