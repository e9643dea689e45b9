/*
 * Hands loading and update jobs from any calling thread to one worker thread that runs them on the
 * shared State. Each request method locks a mutex, stores its arguments, raises that job's flag
 * and releases one process permit, but only when the flag was still down, so repeated requests
 * before the worker wakes merge into one job. The run loop blocks on that permit, then clears and
 * runs one raised flag at a time in a fixed order.
 */
package Quabenex.Threads;

import Quabenex.State;
import Quabenex.Tools.AbstractTool;

import java.util.concurrent.Semaphore;

public class ThreadHandler implements Runnable{

	
	
	
	/**
	 * Job codes that requestService switches on; only their being distinct matters, not their
	 * values.
	 */
	private static final int TYPE_LOADPRJ 		= 2;
	private static final int TYPE_LOADIMG 		= 3;
	private static final int TYPE_LOADVEC 		= 4;
	private static final int TYPE_LOADIMGVEC 	= 7;
	
	private static final int TYPE_UPDATEALPHA 	= 5;
	private static final int TYPE_UPDATEGAUSS 	= 6;		
	
	/**
	 * Each flag is 0 or 1, and 1 means the job is pending with exactly one process permit released
	 * for it; flags are read and written only while holding mutex.
	 */
	int command_LOADPRJ_ready = 0;
	int command_LOADIMG_ready = 0;
	int command_LOADVEC_ready = 0;
	int command_LOADIMGVEC_ready = 0;

	/**
	 * Arguments of the latest request of each kind; a newer request overwrites them, so merged
	 * requests run with the last values given.
	 */
	private String fileName = null;
	private String prjFileName = null;
	private String fileName1 = null;
	private AbstractTool tool = null;
	
	int command_UPDATEALPHA_ready = 0;
	int command_UPDATEGAUSS_ready = 0;
	

	public Thread currentThread = null;
	State state = null;
	
	/**
	 * mutex guards the flags and arguments, while process counts pending jobs and starts at zero
	 * so the worker blocks until something is requested.
	 */
	private final Semaphore mutex = new Semaphore(1,true);
	private final Semaphore process = new Semaphore(0,true);

	
	
	
	public ThreadHandler(State stat)
	{
		super();
		state = stat;
	}

	
	
	
	
	public void requestLoadPrj(String fileName){
		requestService(TYPE_LOADPRJ, 1, fileName, null);
	}



	public void requestLoadImg(String fileName){
		requestService(TYPE_LOADIMG, 1, fileName, null);
	}


	public void requestLoadImg(String fileName, AbstractTool t){
		requestService(TYPE_LOADIMG, 1, fileName, null,null, t);
	}


	public void requestLoadVec(String fileName){
		requestService(TYPE_LOADVEC, 1, fileName, null);
	}
	
	
	public void requestLoadImgVec(String fileName, String fileName1){
		requestService(TYPE_LOADIMGVEC, 1, fileName, fileName1, null);
	}	
	
	
	
	public void requestUpdateAlpha(){
		requestService(TYPE_UPDATEALPHA, 1, null, null);
	}


	public void requestUpdateGaussContractExpand(){
		requestService(TYPE_UPDATEGAUSS, 1, null, null);
	}

	
	
	
	
	
	
	private void requestService(int type, int val, String fileName, String message){
			
		requestService(type, val, fileName,null, message,null);
	}
	
	private void requestService(int type, int val, String fileName, String  fileName1, String message){
		
		requestService(type, val, fileName, fileName1, message,null);
	}
	
	/**
	 * Example: two requestLoadImg calls before the worker wakes set the flag and release a permit
	 * only on the first, and the second file name replaces the first, so only the second file is
	 * loaded.
	 */
	private void requestService(int type, int val, String fileName, String  fileName1, String message, AbstractTool t){
		
		/* queues the requested service for the worker thread */
		try {
			mutex.acquire();
		} catch (InterruptedException e) {}
		
		
		switch (type) {
		case TYPE_LOADPRJ:
			this.prjFileName = fileName;
			
			if(command_LOADPRJ_ready==0)
			{
				command_LOADPRJ_ready = 1;
				process.release();
			}
			break;
			
		case TYPE_LOADVEC:
			this.fileName=fileName;
			
			if(command_LOADVEC_ready==0)
			{
				command_LOADVEC_ready = 1;
				process.release();
			}
			break;
			
		case TYPE_LOADIMG:
			
			this.fileName=fileName;
			// Also set to null by the one-argument requestLoadImg, so a plain image load drops any
			// tool from an earlier request.
			this.tool = t;
			
			if(command_LOADIMG_ready==0)
			{
				command_LOADIMG_ready = 1;
				process.release();
			}
			break;		

		case TYPE_LOADIMGVEC:
			
			this.fileName=fileName;
			this.fileName1=fileName1;
			
			if(command_LOADIMGVEC_ready==0)
			{
				command_LOADIMGVEC_ready = 1;
				process.release();
			}
			break;			

		case TYPE_UPDATEALPHA:
			
			if(command_UPDATEALPHA_ready==0)
			{
				command_UPDATEALPHA_ready = 1;
				process.release();
			}
			break;

		case TYPE_UPDATEGAUSS:
			
			if(command_UPDATEGAUSS_ready==0)
			{
				command_UPDATEGAUSS_ready = 1;
				process.release();
			}
			break;                 
		}
		
		mutex.release();
		
	}
	
	
	
	

	void setThread(Thread t)
	{
		/*just to store the current thread*/
		currentThread = t;
	}
	
	
	public void run() {
		
		
		State.log("Progress server ready... waiting for requests");
		while(true)
		{
				try {
					process.acquire();
				} catch (InterruptedException e1) {}
			
			
				try {
					mutex.acquire();
				} catch (InterruptedException e1) {}

				
				
				// The chain sets the priority when several flags are up; each pass runs one job,
				// and the others stay pending because each still has its own permit.
				if(command_LOADPRJ_ready==1){
					
					command_LOADPRJ_ready = 0;					
					// The mutex is released before the slow work so callers can queue new jobs
					// meanwhile; the stored arguments are read after that.
					mutex.release();
					
					if(state!=null){
						state.loadProject(prjFileName);
					}

				}
				else if(command_LOADVEC_ready==1){
					
					command_LOADVEC_ready = 0;
					mutex.release();
					
					if(state!=null){
						state.loadVectors(fileName);
					}
				}

				else if(command_LOADIMG_ready==1){
					
					command_LOADIMG_ready = 0;
					mutex.release();
					
					if(state!=null){
	
						// The requested tool is applied and work mode 4 set only when loading
						// returns status 0 and a tool was given.
						if(state.loadImage(fileName).status==0)
						{
							if(tool!=null){
								state.updateTool(tool, 0, false, false);
								state.updateWorkMode(4);
							}
						}
					}
				}
				
				else if(command_LOADIMGVEC_ready==1){
					
					command_LOADIMGVEC_ready = 0;
					mutex.release();
					
					if(state!=null){
						state.loadImageAndVectors(fileName,fileName1);
					}
				}
				
				
				else if(command_UPDATEALPHA_ready==1){
					
					command_UPDATEALPHA_ready = 0;
					mutex.release();

					if(state!=null){
						state.updateAlpha();
					}
				}
				
				else if(command_UPDATEGAUSS_ready==1){
					
					command_UPDATEGAUSS_ready = 0;
					mutex.release();
					
					
					if(state!=null){
						
						// Works on the current layer from the static State.layers, and only when
						// that layer has a selection.
						if(State.layers.getCurrentLayer().selection()!=null){
							
							State.layers.getCurrentLayer().selection().applyGaussContractExpand();
						}
						
					}
				}
				
				
				
				
				
				
		}

		
		
	}


	
}
