/*
 * Keeps a window of loaded squares around a pixel position up to date for the graph's current
 * level. A caller can load on its own thread through the two blocking methods, one for squaresSP
 * and one for squaresMouse. It can instead post coordinates with setCommand, and the run loop on a
 * worker thread then loads them into squaresMouse. Each path turns the pixel into a square index
 * and builds a clamped window reaching squares_active_size/2 squares to each side. It stops if
 * that window equals the stored one; otherwise it clears cells outside the window and fills empty
 * cells inside it from the shared cache or by deserializing.
 */
package Quabenex.Threads;

import Quabenex.Graph.DoubleLinkedQueue;
import Quabenex.Graph.GraphSquared;
import Quabenex.Graph.GraphSquaredMultires;
import Quabenex.Graph.Square;
import Quabenex.State;

import Exceptions.QuabeNexFileException;

import java.util.concurrent.Semaphore;

/**
 * The square loader support.
 */
public class SquareLoaderSP implements Runnable {

	   /**
	    * Multi-resolution graph whose current level and current GraphSquared are read again on
	    * every request, so a level change takes effect on the next command.
	    */
	   GraphSquaredMultires g = null;
	   int x_pixel = 0; //commands are passed through this variable
	   int y_pixel = 0;
	    
	   
	   /**
	    * Set to 1 by setCommand and reset to 0 by the worker once it has taken the coordinates, so
	    * at most one wake-up is pending at a time.
	    */
	   int command_ready = 0;
	   public Thread currentThread = null;
	   
	   State state = null;
	   /**
	    * Fair binary semaphore used as a lock around x_pixel, y_pixel and command_ready.
	    */
	   private final Semaphore mutex = new Semaphore(1,true);   
	   /**
	    * Starts with no permits, so run blocks until the first setCommand; the command_ready check
	    * keeps it at no more than one permit.
	    */
	   private final Semaphore process = new Semaphore(0,true);
	   
	   public SquareLoaderSP(GraphSquaredMultires gs)
	   {
		   g = gs;
	   }
	   
	   /**
	    * Sets the application state
	    *    
	    * @param  state State of the tool
	    */
	   
	   public void setState(State state)
	   {
		   this.state = state;
	   }

	   /**
	    * Sets the displacement to operate in 2D
	    * 
	    * @param  x_pix x coord
	    * @param  y_pix y coord
	    */
	   
	   public void setCommand(int x_pix, int y_pix)
	   {
		   
			   // The mutex keeps the worker from reading one new coordinate and one old one.
			   try {
					mutex.acquire();
				} catch (InterruptedException e) {}
			x_pixel = x_pix;
			y_pixel = y_pix;	   
		   // Only the first command since the worker's last read releases a permit; later ones
		   // just overwrite the coordinates, so a burst of calls becomes one load of the latest
		   // position.
		   if(command_ready ==0)
		   {
			   command_ready = 1;
	           process.release();
		   }
	   		mutex.release();	   
	   }
	   
	   /**
	    * Sets the displacement to operate in 2D (version for the static paint)
	    * 
	    * @param  x_pixel x coord
	    * @param  y_pixel y coord
	    */	   
	   
	   public void setCommand_blockingSP(int x_pixel, int y_pixel)
	   {
		   int z = 0;
		   int lev = g.currLevel;
		   GraphSquared currGraph = g.getCurrGraph();
			int maxSquaresX = currGraph.maxSquaresX;
			int maxSquaresY = currGraph.maxSquaresY;
			
		    Square q = null;
		   
		    DoubleLinkedQueue dlq = currGraph.squaresCache;
		    
		   // Holding the grid's monitor keeps the worker or another caller from changing the same
		   // cells and stored bounds halfway through.
		   synchronized(currGraph.squaresSP)
			{
			 int refx, refy, startx, starty, endx, endy;
			 

			 // Integer division gives the square under the pixel; with squarePixelSize 256, pixel
			 // 1000 gives square 3.
			 refx = x_pixel/ currGraph.squaresSP.squarePixelSize;
			 refy = y_pixel /currGraph.squaresSP.squarePixelSize;
	
			 // With squares_active_size 5 the half-width is 2, so square 3 gives the window 1..5;
			 // an even size such as 4 also gives ref±2, which is 5 squares.
			 startx = refx - currGraph.squaresSP.squares_active_size / 2;
			 starty = refy - currGraph.squaresSP.squares_active_size / 2;
		
			 endx = refx + currGraph.squaresSP.squares_active_size / 2;
			 endy =	refy + currGraph.squaresSP.squares_active_size / 2;
			 
			 // Bounds below zero are raised to 0, so near the origin the window is cut short
			 // instead of shifted.
			 if(startx < 0) startx = z;
			 if(starty < 0) starty = z;
			 if(endx < 0) endx = z;
			 if(endy < 0) endy = z;
			 
			 // Bounds past the grid drop to its last index; with maxSquaresX 4, an endx of 5
			 // becomes 3.
			 if(startx >= currGraph.squaresSP.maxSquaresX) startx = currGraph.squaresSP.maxSquaresX-1;
			 if(starty >= currGraph.squaresSP.maxSquaresY) starty = currGraph.squaresSP.maxSquaresY-1;
			 if(endx >= currGraph.squaresSP.maxSquaresX) endx = currGraph.squaresSP.maxSquaresX-1;
			 if(endy >= currGraph.squaresSP.maxSquaresY) endy = currGraph.squaresSP.maxSquaresY-1;
			 
			 State.log("effective range" + startx + " " + starty + " " + endx + " " + endy );
			 // An unchanged window means the cells already match it, so nothing is cleared or
			 // reloaded.
			 if(startx==currGraph.squaresSP.startX && 
				starty==currGraph.squaresSP.startY && 
				endx ==currGraph.squaresSP.endX && 
				endy==currGraph.squaresSP.endY) 
			 		return;
			 
		 // Every cell outside the new window is set to null, so the grid only holds squares near
		 // the current position.
		 for(int i=z; i<	maxSquaresX; i++ ) 
		 	{
			 	for(int j=z; j<maxSquaresY; j++)
			 	{
			 		if((startx<=i && i<=endx)&&(starty<=j && j<=endy)) 
			 		{
			 			//lascio la zona sullo schermo.
			 		}         
			        else 
			        	currGraph.squaresSP.squares[i][j] = null;

			 	}
				}
		 	 for(int si = startx ;  si <= endx ;  si++) 
		 	 	{
		 		 for(int sj = starty;  sj <= endy;  sj++)
		 		 {
		 			if (currGraph.squaresSP.squares[si][sj]== null) 
		 			{
					
		 				
	/* Nota: per la tipologia dello SP le celle vengono memorizzato a partire da una matrice 
	 zerosima aTdD e non da quella della LOD.	Non e' necessario riportare la lLOD alla dimensione		 
	 effettiva s la dimensione aTdD non viene aumentata.*/							
							q =  dlq.get(si, sj, lev);
						
							/* Verifica se il supporto e' in cache */
			    			if(q == null) {
			    				 // On a cache miss the square is read through the graph and stored
			    				 // in the cache under its column, row and level.
			    				 try{
			    					 q = currGraph.deserializza(si, sj);
			    					 dlq.put(si, sj, lev, q);
			    				 }
			    				 catch(QuabeNexFileException e)
			    				 {
			    					
			    					 // q still holds the null that the cache lookup returned, so
			    					 // the cell stays empty and nothing is added to the cache.
			    					 State.log("Error loading data!");
			    				 }
			    			} else 
			    				dlq.refresh(si, sj, lev);
		 					
		 					// Refreshing a square that is already present marks it as recently
		 					// used in the cache.
		 					currGraph.squaresSP.squares[si][sj] = q;
		 				} 
		 				else 
		 					dlq.refresh(si, sj, lev); 
		 			}				
		  		}
						// The new bounds are stored only after the cells are filled, still under
						// the monitor, so the next unchanged-window check compares against a fully
						// loaded window.
						currGraph.squaresSP.startX = startx;
		   				currGraph.squaresSP.startY = starty;
		   				currGraph.squaresSP.endX = endx;
		   				currGraph.squaresSP.endY = endy;
			}

 }
	   
	   /**
	    * Sets the displacement to operate in 2D (version for the mouse drag)
	    * 
	    * @param  x_pixel x coord
	    * @param  y_pixel y coord
	    */	  
	   public void setCommand_blockingMouse(int x_pixel, int y_pixel)
	   {
			int z = 0;
			int lev = g.currLevel;
			GraphSquared currGraph = g.getCurrGraph();
			int maxSquaresX = currGraph.maxSquaresX;
			int maxSquaresY = currGraph.maxSquaresY;
		    Square q = null;
		    DoubleLinkedQueue dlq = currGraph.squaresCache;

		   
		   // Same steps as setCommand_blockingSP, applied to squaresMouse; it shares this monitor
		   // with the run loop.
		   synchronized(currGraph.squaresMouse)
			{
		    
			 int refx, refy, startx, starty, endx, endy;
			 
			 refx = x_pixel/ currGraph.squaresMouse.squarePixelSize;
			 refy = y_pixel /currGraph.squaresMouse.squarePixelSize;
	
			 startx = refx - currGraph.squaresMouse.squares_active_size / 2;
			 starty = refy - currGraph.squaresMouse.squares_active_size / 2;
		
			 endx = refx + currGraph.squaresMouse.squares_active_size / 2;
			 endy =	refy + currGraph.squaresMouse.squares_active_size / 2;
			 
			 if(startx < 0) startx = z;
			 if(starty < 0) starty = z;
			 if(endx < 0) endx = z;
			 if(endy < 0) endy = z;
				
			 if(startx >= currGraph.squaresMouse.maxSquaresX) startx = currGraph.squaresMouse.maxSquaresX-1;
			 if(starty >= currGraph.squaresMouse.maxSquaresY) starty = currGraph.squaresMouse.maxSquaresY-1;
			 if(endx >= currGraph.squaresMouse.maxSquaresX) endx = currGraph.squaresMouse.maxSquaresX-1;
			 if(endy >= currGraph.squaresMouse.maxSquaresY) endy = currGraph.squaresMouse.maxSquaresY-1;
				
			 State.log("effective range" + startx + " " + starty + " " + endx + " " + endy );
			 if(startx==currGraph.squaresMouse.startX &&
				starty==currGraph.squaresMouse.startY && 
				endx ==currGraph.squaresMouse.endX && 
				endy==currGraph.squaresMouse.endY) 
			 		return;
			 
		 for(int i=z; i<	maxSquaresX; i++ ) 
			 	{
				 	for(int j=z; j<maxSquaresY; j++)
				 	{

				 		if((startx<=i && i<=endx)&&(starty<=j && j<=endy)) 
				 		{
				 		}
				        else 
				        	currGraph.squaresMouse.squares[i][j] = null;
				 	}
					}
		 	 for(int si = startx ;  si <= endx ;  si++) 
		 	 	{

		 			for(int sj = starty;  sj <= endy;  sj++)
							{

		 					if (currGraph.squaresMouse.squares[si][sj]== null) 
		 					{
		 						q =  dlq.get(si, sj, lev);
				    			if(q == null) {
				    				 try{
				    					 q = currGraph.deserializza(si, sj);
				    					 dlq.put(si, sj, lev, q);
				    				 }
				    				 catch(QuabeNexFileException e)
				    				 {
				    					 State.log("Error loading data!");
				    				 }
				    			} else 
				    				dlq.refresh(si, sj, lev);
		 						
		 						currGraph.squaresMouse.squares[si][sj] = q;
		 					}
		 					else {dlq.refresh(si, sj, lev); 
		 					}
							
					}
				}
	   		currGraph.squaresMouse.startX = startx;
	   		currGraph.squaresMouse.startY = starty;
	   		currGraph.squaresMouse.endX = endx;
	   		currGraph.squaresMouse.endY = endy;
		}

	   }

	   /**
	    * Stores the thread reference in the public currentThread field.
	    */
	   void setThread(Thread t)
	   {
		   currentThread = t;
	   }

	@Override
	public void run() {

		int local_x = 0, local_y = 0;
        int maxSquaresX, maxSquaresY;
        State.log("Square mouse loader launched... waiting for requests");
        Square q = null;
        
        while(true) 
        { // loop indefinitely
            try {
			
            	// Blocks until setCommand has posted new coordinates.
            	process.acquire();
            	
            } catch (InterruptedException ex1) {}
            
            
            try {
            	 mutex.acquire();
			} catch (InterruptedException e) {}
            
			
   			// Copies the coordinates, graph and level while holding the mutex, so the slow loading
   			// below runs without blocking setCommand.
   			local_x = x_pixel;
   			local_y = y_pixel;

			GraphSquared currGraph =  g.getCurrGraph();
			maxSquaresX = currGraph.maxSquaresX;
			maxSquaresY = currGraph.maxSquaresY;
				
			int lev = g.currLevel;
			// Resetting the flag before releasing the mutex lets the next setCommand release a new
			// permit, so a position sent during loading is handled in the next pass.
			command_ready = 0;
			mutex.release();				
                        
			int z = 0;
			
			DoubleLinkedQueue dlq = currGraph.squaresCache;

			int refx, refy, startx, starty, endx, endy;
			
			// The window is computed outside the monitor from the copied coordinates; the
			// comparison and changes to the grid happen inside it.
			refx = local_x/ currGraph.squaresMouse.squarePixelSize;
			refy = local_y /currGraph.squaresMouse.squarePixelSize;

			 startx = refx - currGraph.squaresMouse.squares_active_size / 2;
			 starty = refy - currGraph.squaresMouse.squares_active_size / 2;
			 endx = refx + currGraph.squaresMouse.squares_active_size / 2;
			 endy =	refy + currGraph.squaresMouse.squares_active_size / 2;
				 
			if(startx < 0) startx = z;
			if(starty < 0) starty = z;
			if(endx < 0) endx = z;
			if(endy < 0) endy = z;
				
			if(startx >= currGraph.squaresMouse.maxSquaresX) startx = currGraph.squaresMouse.maxSquaresX-1;
			if(starty >= currGraph.squaresMouse.maxSquaresY) starty = currGraph.squaresMouse.maxSquaresY-1;
			if(endx >= currGraph.squaresMouse.maxSquaresX) endx = currGraph.squaresMouse.maxSquaresX-1;
			if(endy >= currGraph.squaresMouse.maxSquaresY) endy = currGraph.squaresMouse.maxSquaresY-1;
			 
			synchronized(currGraph.squaresMouse) {
			int must_process = 1;
			// must_process is cleared instead of returning so the loop still reaches the display
			// update below.
			if(startx==currGraph.squaresMouse.startX &&
			   starty==currGraph.squaresMouse.startY && 
			   endx ==currGraph.squaresMouse.endX && 
			   endy==currGraph.squaresMouse.endY) 
					must_process = 0;
			
			if(must_process == 1)
			{
				 // Cells outside the window are cleared, and empty cells inside it are filled from
				 // the cache or by deserializing, as in the blocking methods.
				 for(int i=z; i<	maxSquaresX; i++ ) 
					 	{
						 	for(int j=z; j<maxSquaresY; j++)
						 	{
 						 		if((startx<=i && i<=endx)&&(starty<=j && j<=endy)) 
						 		{

						 		}
						        else 
						        {
						        	currGraph.squaresMouse.squares[i][j] = null;
						        }
						 	}
							}
				 	 for(int si = startx ;  si <= endx ;  si++) 
				 	 	{
				 		 for(int sj = starty;  sj <= endy;  sj++)
				 		 {

				 				if (currGraph.squaresMouse.squares[si][sj]== null) 
				 				{
				 					
				 					q =  dlq.get(si, sj, lev);
						    			if(q == null) {
						    				 try{
						    					 q = currGraph.deserializza(si, sj);
						    					 dlq.put(si, sj, lev, q);
						    				 }
						    				 catch(QuabeNexFileException e)
						    				 {
						    					 State.log("Error loading data!");
						    				 }
						    			} else 
						    				dlq.refresh(si, sj, lev);
						    
				 					currGraph.squaresMouse.squares[si][sj] = q;
				 				} 
				 				else 
				 					dlq.refresh(si, sj, lev); 
				 			}
						}
			   		// Bounds are recorded after loading so that a repeat of this position is
			   		// skipped next time.
			   		currGraph.squaresMouse.startX = startx;
			   		currGraph.squaresMouse.startY = starty;
			   		currGraph.squaresMouse.endX = endx;
			   		currGraph.squaresMouse.endY = endy;
			}
			
			}
		   // The display is refreshed after every command, including one whose window did not
		   // change; without a state nothing is redrawn.
		   if(state != null) this.state.updateDisplayGraph();

       
        }//fine while
   
	}

}
