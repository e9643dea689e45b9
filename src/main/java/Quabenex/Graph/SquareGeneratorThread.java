package Quabenex.Graph;

import Quabenex.ProjectReturnValue;

import Exceptions.QuabeNexFileException;
import Exceptions.QuabeNexFileFormatException;

import Listeners.DgpToSqrTransformationListener;
import Listeners.NetManagerMainListener;
import Listeners.ProjectListener;
import Listeners.data.KiloPixelsStatus;
import Listeners.data.TaskStatus;

import MinaFarmCommons.MessageCodes;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;

/**
 * This class implements the squares generator thread.
 * Such a thread repeteadly waits for a new file to be returned by the Quabenex Net Manager
 * and then ask the GraphSquaredForGeneratorThread to elaborate resulting vectors.
 * It implements {@link Listeners.ProjectListener Projectlistener} but
 * almost the implementation is empty because the only listener's events
 * that we need in this class are
 * {@link Listeners.ProjectListener#loadVectors(String) loadVectors} and
 * {@link Listeners.ProjectListener#loadImageAndVectors(String, String) loadImageAndVectors}.
 * 
 * It also implements {@link Listeners.NetManagerMainListener NetManagerMainListener}
 * to listen for vector files received from the farm, and implements
 * {@link Listeners.DgpToSqrTransformationListener DgpToSqrTransformationListener}
 * to add to the vectorsRemoved Set the files whose elaboration has to be stopped.
 */

public class SquareGeneratorThread extends Thread implements NetManagerMainListener,
                                                   ProjectListener,
                                                   DgpToSqrTransformationListener {
	
	private static final LinkedList<File> vectorsReceived = new LinkedList<File>();
  private static final HashSet<File> vectorsRemoved = new HashSet<File>();
  
	/** The application state. */
	private static Quabenex.State state;
	
	/** The levels of the squares graphs. */
	private static int LEVELS;
	
	ArrayList<GraphSquaredForGeneratorThread> graphs = null;
	
	public SquareGeneratorThread(Quabenex.State state) {
		LEVELS = 5;
			
		SquareGeneratorThread.state = state;
		
		setPriority(MIN_PRIORITY);
		setDaemon(true);
		
		state.addNetManagerMainListener(this);
		state.addProjectListener(this);
		state.addDgpToSqrTransformationListener(this);
	}
	
	/**
	 * This method is the core of this class.
	 * We basically wait for vectors and then we load them in each resolution graph.
	 * Each resolution graph is elaborated only if the previous one is correctly
	 * elaborated. Each resolution correspond to an element of the 
	 * {@link GraphSquaredForGeneratorThread graphs} list.
	 */
	public void run()
	{
		while(true) {
			File f = null;
		
			synchronized(vectorsReceived) {
				
				if( vectorsReceived.size() == 0 ) {
				
					try{
						vectorsReceived.wait();
					} catch( InterruptedException ie ) {
					}
				}
				
				// get one vector path
				if( vectorsReceived.size() > 0 ) {
					f = vectorsReceived.removeFirst();
				}
			}
			
			if( f == null ) {
				continue;
			}
			
			graphs = new ArrayList<GraphSquaredForGeneratorThread>(LEVELS);
			
			// create the needed number of levels (square matrices)
			for(int i=0; i<LEVELS; i++) {
				GraphSquaredForGeneratorThread graph = new GraphSquaredForGeneratorThread(i);
				graphs.add(graph);
			}
			
			long offset = 0;
			int i = 0;
		
			while( i < LEVELS ) {
				
				if( i > 0 ) {
					offset = graphs.get(i-1).endOfFileSeek;
				}
				
				if( f.length() <= offset ) {
					break;
				}

        // before calling graph.load, we must be sure the file has not been
        // marked as removed in the meantime
        synchronized(vectorsRemoved) {
          if(vectorsRemoved.contains(f)) {
            graphs.get(0).squareCleaner();
            break;
          }
        }

				// load vectors for the corresponding level
				try {
					graphs.get(i).load(f.getPath(), offset);
				} catch (QuabeNexFileException e) {
					// not valid file, terminate elaboration of this vector
					break;
				} catch (QuabeNexFileFormatException e) {
					// not valid file, terminate elaboration of this vector
					break;
				}
				
				synchronized(vectorsRemoved) {
          if(vectorsRemoved.contains(f)) {
            graphs.get(0).squareCleaner();
            break;
          }
				  graphs.get(i).squareMover();
					i++; // squareMover was done well
				}
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see Listeners.NetManagerMainListener#vectorsReceived(java.io.File)
	 */
	public void vectorsReceived(File vectors) {
		synchronized(vectorsReceived) {
			vectorsReceived.add(vectors);
			vectorsReceived.notify();
		}
	}
	
	/* (non-Javadoc)
	 * @see Listeners.NetManagerMainListener#kilopixelsStatus(Listeners.data.KiloPixelsStatus)
	 */
	public void kilopixelsStatus(KiloPixelsStatus kps) {}
	/* (non-Javadoc)
	 * @see Listeners.NetManagerMainListener#netManagerConnected(java.lang.String, java.lang.String, int)
	 */
	public void netManagerConnected(String username, String remoteAddr, int remotePort) {}
	/* (non-Javadoc)
	 * @see Listeners.NetManagerMainListener#netManagerDisconnected()
	 */
	public void netManagerDisconnected() {}
	/* (non-Javadoc)
	 * @see Listeners.NetManagerMainListener#farmSuspensionAdvice(int, MinaFarmCommons.MessageCodes.measureUnit)
	 */
	public void farmSuspensionAdvice(int time, MessageCodes.measureUnit mu) {}
	
	/* (non-Javadoc)
	 * @see Listeners.NetManagerMainListener#taskStatus(Listeners.data.TaskStatus)
	 */
    public void taskStatus( TaskStatus ts ) {}
	
	/* (non-Javadoc)
	 * @see Listeners.ProjectListener#loadImage(java.lang.String)
	 */
	public ProjectReturnValue loadImage(String imageFileName) {
		return new ProjectReturnValue(0);
	}
	
	/*
	 * TO KNOW WHEN A FILE HAS TO BE DELETED, WE SIMPLY REMOVE FROM THE LIST
	 * OF RECEIVED VECTOR A CERTAIN FILE.
	 */
	/* (non-Javadoc)
	 * @see Listeners.ProjectListener#loadVectors(java.lang.String)
	 */
	public ProjectReturnValue loadVectors(String vectorFileName) {
		synchronized(vectorsReceived) {
			vectorsReceived.remove( new File(vectorFileName) );
			vectorsReceived.notify();
		}
		return new ProjectReturnValue(0);
	}

	/* (non-Javadoc)
	 * @see Listeners.ProjectListener#loadImageAndVectors(java.lang.String, java.lang.String)
	 */
	public ProjectReturnValue loadImageAndVectors(String imageFileName, String vectorFileName) {
	  synchronized(vectorsReceived) {
      vectorsReceived.remove( new File(vectorFileName) );
      vectorsReceived.notify();
    }
    return new ProjectReturnValue(0);
  }
	
	/* (non-Javadoc)
	 * @see Listeners.ProjectListener#loadProject(java.lang.String)
	 */
	public ProjectReturnValue loadProject(String projectFileName) {
		return new ProjectReturnValue(0);
	}
	
	/* (non-Javadoc)
	 * @see Listeners.ProjectListener#saveProject()
	 */
	public ProjectReturnValue saveProject() {
		return new ProjectReturnValue(0);
	}
	
	/* (non-Javadoc)
	 * @see Listeners.ProjectListener#saveProjectAs(java.lang.String)
	 */
	public ProjectReturnValue saveProjectAs(String projectName) {
		return new ProjectReturnValue(0);
	}
	
	/* (non-Javadoc)
	 * @see Listeners.ProjectListener#close()
	 */
	public ProjectReturnValue close() {
		return new ProjectReturnValue(0);
	}
	
  /* (non-Javadoc)
   * @see Listeners.DgpToSqrTransformationListener#dgpToSqrTransformation(java.lang.String)
   */
  public void dgpToSqrTransformation(String vectors) {
    synchronized(vectorsRemoved) {
      vectorsRemoved.add(new File(vectors));
    }
  }
  
}
