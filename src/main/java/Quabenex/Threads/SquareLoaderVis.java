/*
 * Runs a background worker that keeps a window of squares of the current graph loaded around a
 * requested pixel position. Callers post positions through setCommand, and the run loop waits for
 * them, takes the latest one, drops squares outside the new window, and fills squares inside it
 * from the shared cache or by deserializing. It then rasterizes the squares and their shared sides
 * and asks the state to redisplay.
 */
package Quabenex.Threads;

import Quabenex.Graph.DoubleLinkedQueue;
import Quabenex.Graph.GraphSquared;
import Quabenex.Graph.GraphSquaredMultires;
import Quabenex.Graph.Square;
import Quabenex.State;

import Exceptions.QuabeNexFileException;

import java.util.concurrent.Semaphore;

public class SquareLoaderVis implements Runnable{

	
	
	
	
	GraphSquaredMultires g = null;
	int x_pixel_VIS = 0;
	int y_pixel_VIS = 0;
	
	int x_pixel_SP = 0;
	int y_pixel_SP = 0;
	
	int command_ready_VIS = 0;
	int command_ready_SP = 0;

	
	public Thread currentThread = null;
	State state = null;
	
	private final Semaphore mutex = new Semaphore(1,true);
	/**
	 * Starts with no permits, so run blocks until the first setCommand; command_ready_VIS keeps at
	 * most one permit outstanding.
	 */
	private final Semaphore process = new Semaphore(0,true);

	
	
	
	public SquareLoaderVis(GraphSquaredMultires gs)
	{
		super();
		g = gs;
	}
	
	public void setState(State state)
	{
		this.state = state;
	}

	
	
	
	
	public void setCommand(int x_pix, int y_pix){
		
		/* method to provide the new coordinates to be loaded in the visible buffer */
		try {
			mutex.acquire();
		} catch (InterruptedException e) {}
		
		
		x_pixel_VIS = x_pix;
		y_pixel_VIS = y_pix;
		
		
		// Only the first call since the last pickup releases a permit; later calls just overwrite
		// the coordinates, so three calls before run wakes give one pass at the third position.
		if(command_ready_VIS==0)
		{
			command_ready_VIS = 1;
			process.release();
		}
		
		mutex.release();
		
	}
	
	
	
	

	void setThread(Thread t)
	{
		/*just to store the current thread*/
		currentThread = t;
	}
	
	
	public void run() {
		
		
		State.log("Square loader launched... waiting for requests");
		while(true)
		{
				try {
					process.acquire();
				} catch (InterruptedException e1) {}
			
			
				try {
					mutex.acquire();
				} catch (InterruptedException e1) {}


				GraphSquared currGraph = g.getCurrGraph();
				
				int maxSquaresX = currGraph.maxSquaresX;
				int maxSquaresY = currGraph.maxSquaresY;
				int lev = g.currLevel;
				
				
				// Copied under the mutex so a setCommand arriving during loading cannot change
				// this pass; clearing the flag here lets that new call queue exactly one more
				// pass.
				int local_x = x_pixel_VIS;
				int local_y = y_pixel_VIS;
				command_ready_VIS = 0;
				
				mutex.release();


				/* here we communicate with the shared cache */
				DoubleLinkedQueue dlq = currGraph.squaresCache;

				
				
				/*Activing squares, get the requested squares in the cache (or add them if not present)*/
				Square q;
				if(currGraph.squaresVis!=null)
				{


						// The window is centred on the requested square, with half the active size
						// on each side: pixel 600 with 256-pixel squares and active size 4 gives
						// refx 2, startx 0, endx 4, and the clamps below cut endx to 2 when
						// maxSquaresX is 3.
						int refx = local_x/currGraph.squaresVis.squarePixelSize;
						int refy = local_y/currGraph.squaresVis.squarePixelSize;
						int startx = refx-(currGraph.squaresVis.squares_active_size)/2;
						int starty = refy-(currGraph.squaresVis.squares_active_size)/2;
						int endx = refx+(currGraph.squaresVis.squares_active_size)/2;
						int endy = refy+(currGraph.squaresVis.squares_active_size)/2;

						if(startx<0) startx = 0;
						if(starty<0) starty = 0;
						if(endx<0) endx = 0;
						if(endy<0) endy = 0;
						
				
						if(startx>=currGraph.squaresVis.maxSquaresX)
							startx = currGraph.squaresVis.maxSquaresX-1;
						
						if(starty>=currGraph.squaresVis.maxSquaresY)
							starty = currGraph.squaresVis.maxSquaresY-1;
						
						
						if(endx>=currGraph.squaresVis.maxSquaresX)
							endx = currGraph.squaresVis.maxSquaresX-1;
						
						if(endy>=currGraph.squaresVis.maxSquaresY)
							endy = currGraph.squaresVis.maxSquaresY-1;

						
							
						// An unchanged window skips all loading and rasterizing, though the
						// display update below still runs.
						boolean must_process = true;
						if(startx==currGraph.squaresVis.startX && starty==currGraph.squaresVis.startY && endx==currGraph.squaresVis.endX && endy==currGraph.squaresVis.endY)
							must_process = false;
						
						
						
						
						if(must_process)
						{
							for(int i=0;i<maxSquaresX;i++)
								for(int j=0;j<maxSquaresY;j++)
								{
									
									if(!(startx<=i && i<=endx && starty<=j && j<=endy))
									{
										currGraph.squaresVis.squares[i][j] = null;
										currGraph.squaresVis.square_img[i][j] = null;
										currGraph.squaresVis.square_tex[i][j] = -1;
									}
								}

							
							for(int si=startx;si<=endx;si++)
								for(int sj=starty;sj<=endy;sj++)
								{

									
									if(currGraph.squaresVis.squares[si][sj]==null)	
									{
										
										// Cache entries are keyed by square indices plus
										// resolution level, so the same square at another level is
										// a separate entry.
										q = dlq.get(si, sj, lev);
										if(q==null)
											{


												/* if the square is not in the buffer, then we get it from memory */
												try {
													q = currGraph.deserializza(si, sj);

													/* once loaded, the square is added to the cache */
													dlq.put(si, sj, lev, q);
												} catch (QuabeNexFileException e) {
													State.log("Error loading data!");
												}
											}
										else
										{
											/* the square was already present in the cache, only its position
											 * in the cache is updated because it was used 
											 */
											dlq.refresh(si, sj, lev);
										}
										currGraph.squaresVis.squares[si][sj] = q;
										currGraph.squaresVis.raster(si, sj,currGraph);
										q = null;

									}
									else
									{
										// Squares already loaded are still refreshed so the cache
										// keeps treating them as recently used.
										dlq.refresh(si, sj, lev);	
									}
									
									
								}
							
							// Recorded only after loading, so the equality check above compares
							// against the last window actually processed.
							currGraph.squaresVis.startX = startx;
							currGraph.squaresVis.startY = starty;
							currGraph.squaresVis.endX = endx;
							currGraph.squaresVis.endY = endy;
							
							// Sides are drawn in a second loop, after every square in the window
							// has been set, passing the si+1 neighbour with 1 and the sj+1
							// neighbour with 0.
							for(int si=startx;si<=endx;si++)
								for(int sj=starty;sj<=endy;sj++)
								{
									currGraph.squaresVis.raster_side(si+1, sj, 1,currGraph);
									currGraph.squaresVis.raster_side(si, sj+1, 0,currGraph);
								}
				
							
								
						}
						



				}



				
				
				
				// state is optional; without setState the worker loads squares but triggers no
				// redraw.
				if(state!=null)
				{
					state.updateDisplayGraph();
				}
				
		}

		
		
	}

}
