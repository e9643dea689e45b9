/*
 * Keeps LEVELS resolutions of GraphSquared that share one squares cache, and forwards queries for
 * positions, predecessors, squares and node picking to the level chosen by currLevel. Two daemon
 * loader threads, one for display squares and one for mouse and shortest-path squares, receive
 * commands in level coordinates: the last pan position divided by that level's scaling. load reads
 * the levels one after another from one file, each starting where the previous one ended, and
 * falls back to a recomputing load when a level asks for it. Among the listener callbacks, only
 * the pan, multiresolution and close handlers do any work.
 */
package Quabenex.Graph;

import Quabenex.Image.MultiresBitmap;
import Quabenex.ProjectReturnValue;
import Quabenex.Selection.Selection;
import Quabenex.State;
import Quabenex.SwingControls.MyJOptionPane;
import Quabenex.Threads.SquareLoaderSP;
import Quabenex.Threads.SquareLoaderVis;
import Quabenex.Tools.AbstractTool;

import Exceptions.QuabeNexFileException;
import Exceptions.QuabeNexFileFormatException;

import Listeners.ParamListener;
import Listeners.ProjectListener;

import lanraRo.Language;

import java.io.File;
import java.util.ArrayList;

public class GraphSquaredMultires implements ParamListener, ProjectListener {
	static public final int LEVELS=5;
	/**
	 * Must stay within 0 to LEVELS-1, because every forwarding method indexes graphs with it.
	 */
	public int currLevel=0;
	ArrayList<GraphSquared> graphs=null;
	
	State state = null;
	Selection sel = null;
	SquareLoaderVis slVis = null;
	SquareLoaderSP slSP = null;
	/**
	 * A single cache handed to every level, so clearing it on close affects all of them.
	 */
	DoubleLinkedQueue squaresCache=null;
	
	ShortestPathGenerator spg = null;
	
	/**
	 * Last pan position in pixels, stored by updatePan and reused to reposition the loaders on a
	 * level change; it is -1 until the first pan.
	 */
	int last_pan_x=-1;
	int last_pan_y=-1;
	/**
	 * True unless the last load that checked level 1 found it valid.
	 */
	public boolean hasOneLevel=true;
	
	/**
	 * Creates every level over the shared cache, then starts both loaders on daemon threads,
	 * storing each thread in its loader's currentThread before start.
	 */
	public GraphSquaredMultires() {
		graphs = new ArrayList<GraphSquared>();
		squaresCache = new DoubleLinkedQueue(128,128);
		for (int i=0;i<LEVELS;++i)
			graphs.add(new GraphSquared(i,squaresCache));
		slVis = new SquareLoaderVis(this);
		slSP = new SquareLoaderSP(this);
		Thread t = new Thread(slVis);
		slVis.currentThread = t;
		t.setDaemon(true);
		t.start();
		t = new Thread(slSP);
		slSP.currentThread = t;
		t.setDaemon(true);
		t.start();
	}
	
	/**
	 * Hands the same State to both loaders as well as keeping it here.
	 */
	public void setState(State state) {
		this.state = state;
		slVis.setState(state);
		slSP.setState(state);
	}
	
	/**
	 * Switches level and, when vectors are open, sends both loaders the last pan position in the
	 * new level's coordinates; with scaling 4, a pan at 800,600 becomes 200,150.
	 */
	public void setLevel(int i) {
		currLevel=i;
		State.log("setlevel from pos"+last_pan_x+" "+last_pan_y);
		if (State.projectFileManager.isVectorOpened()) {
    		slVis.setCommand(last_pan_x/graphs.get(currLevel).scaling,last_pan_y/graphs.get(currLevel).scaling);
    		slSP.setCommand_blockingMouse(last_pan_x/graphs.get(currLevel).scaling,last_pan_y/graphs.get(currLevel).scaling);
    		slSP.setCommand_blockingSP(last_pan_x/graphs.get(currLevel).scaling, last_pan_y/graphs.get(currLevel).scaling);
		} 
	}
	
	public int getLevel() {
		return currLevel;
	}
	
	public GraphSquared getCurrGraph() {
		return graphs.get(currLevel);
	}
	
	/**
	 * Returns 0 on success and 1 on failure; a missing file or an empty first level returns 1, the
	 * latter after a corruption dialog.
	 */
	public int load(String filename, MultiresBitmap m) {
		long offset=0;
		hasOneLevel=true;
		for (int i=0;i<LEVELS;++i) {
			if (i>0) {
				// Each level is stored right after the previous one, so its offset is the end
				// position that the previous level's load recorded.
				offset=graphs.get(i-1).endOfFileSeek;
			}
			// A negative end position from the previous level switches to load_and_recompute,
			// which starts again at level 0.
			if (offset<0) {
				return load_and_recompute(filename,m);
			}
			File file = new File(filename);
			if (!file.exists()) 
				return 1;
			// A later level that lies past the end of the file ends loading with 0 and leaves
			// hasOneLevel at the true set above, so a file holding only level 0 counts as
			// single-level.
			if (file.length()<=offset) { 
				if (i==0) {
					State.log("Empty dgp file: error");
					MyJOptionPane.showMessageDialog(State.gui, Language.FileDgpCorrupted);
					return 1;
				} else {
					return 0;
				}
			} else {
				try {
					// A result of 1 from any level also restarts through load_and_recompute, which
					// passes 1 as the last argument for every level.
					if (graphs.get(i).load(filename,m,offset,0)==1) {
						return load_and_recompute(filename,m);
					}
				} catch (QuabeNexFileException ex) {
					State.log("Error opening "+filename+" "+ex.getMessage());
					return 1;
				} catch (QuabeNexFileFormatException ex) {
					State.log("Error opening "+filename+" "+ex.getMessage());
					return 1;
				}
			}
		}
		// Level 1 decides the flag: a valid second level means more than one resolution is
		// available.
		if (graphs.get(1).isValid) {
			hasOneLevel=false;
		} else {
			hasOneLevel=true;
		}
		return 0;
	}
	
	/**
	 * Repeats the level walk with 1 as the last load argument; a level result of 1 or an exception
	 * returns 1, and reaching the end of the file returns 0 without touching hasOneLevel.
	 */
	public int load_and_recompute(String filename, MultiresBitmap m) {
		long offset=0;
		for (int i=0;i<LEVELS;++i) {
			if (i>0) {
				offset=graphs.get(i-1).endOfFileSeek;
			}
			File file = new File(filename);
			if (file.length()<=offset) {
				return 0;
			} else {
				try {
					if (graphs.get(i).load(filename,m,offset,1)==1) {
						return 1;
					}
				} catch (QuabeNexFileException ex) {
					return 1;
				} catch (QuabeNexFileFormatException ex) {
					return 1;
				}
			}
		}
		if (graphs.get(1).isValid) {
			hasOneLevel=false;
		} else {
			hasOneLevel=true;
		}
		return 0;
	}
	
	public SquareMatrix getSquaresVis() {
		return graphs.get(currLevel).squaresVis;
	}
	
	public SquareMatrix getSquaresMouse() {
		return graphs.get(currLevel).squaresMouse;
	}
	
	public double decompress_coord_n_x(short pos) {
		return graphs.get(currLevel).decompress_coord_n_x(pos);
	}
	public double decompress_coord_n_y(short pos) {
		return graphs.get(currLevel).decompress_coord_n_y(pos);
	}
	public double decompress_coord_n_x(byte pos) {
		return graphs.get(currLevel).decompress_coord_n_x(pos);
	}
	public double decompress_coord_n_y(byte pos) {
		return graphs.get(currLevel).decompress_coord_n_y(pos);
	}
	
	public InfoSquare getInfoSquare(int nodo) {
		return graphs.get(currLevel).getInfoSquare(nodo);
	}
	
	public int pred(int nodo) {
		return graphs.get(currLevel).pred(nodo);
	}
	
	public MultiresNode pred(MultiresNode nodo) {
		return graphs.get(currLevel).pred(nodo);
	}
	
	public Position getPosition(int nodo) {
		return graphs.get(currLevel).getPosition(nodo);
	}
	
	public Position getPosition_Mouse(int nodo) {
		return graphs.get(currLevel).getPosition_Mouse(nodo);
	}
	
	public Position getPosition_SP(int nodo) {
		return graphs.get(currLevel).getPosition_SP(nodo);
	}
	
	public Position getPosition_vis(int nodo) {
		return graphs.get(currLevel).getPosition_vis(nodo);
	}
	
	/**
	 * Each node picker returns null while the current level is invalid; this six-argument form
	 * passes 0 as the extra last argument.
	 */
	public MultiresNode select_best_node_mouse(int i1, int j1, int px, int py, int z) {
		if (!getCurrGraph().isValid) return null;
		return getCurrGraph().select_best_node_mouse(i1, j1, px, py, z);
	}
	
	public MultiresNode select_best_node_mouse(int i1, int j1, int px, int py, int z, boolean filter) {
		if (!getCurrGraph().isValid) return null;
		return getCurrGraph().select_best_node_mouse(i1, j1, px, py, z, filter, 0);
	}
	
	public MultiresNode select_best_node_plug(int i1, int j1, int px, int py, int z, boolean filter, int kill_str) {
		if (!getCurrGraph().isValid) return null;
		return getCurrGraph().select_best_node_plug(i1, j1, px, py, z, filter, kill_str);
	}
	
	
	public MultiresNode select_best_node_plug(int i1, int j1, int px, int py, int z) {
		if (!getCurrGraph().isValid) return null;
		return getCurrGraph().select_best_node_plug(i1, j1, px, py, z);
	}
	
	/**
	 * Mouse moves are converted to the current level's coordinates and sent only to the
	 * shortest-path loader; they are ignored while that level is invalid.
	 */
	public void updateMousePointer(int x, int y) {
		if (getCurrGraph().isValid)
			slSP.setCommand(x/getCurrGraph().scaling, y/getCurrGraph().scaling);
	}
	
	public void shortestPath(MultiresNode start) {
		State.log("Launch shortest path from "+start);
		
		// stop a still running computation before starting a new one
		if (spg!=null && spg.runnable) {
			// Clearing runnable and then joining means the previous run has ended before the new
			// generator is created, unless the join is interrupted.
			spg.runnable=false;
			try {
				spg.myThread.join();
			} catch (InterruptedException e) {
				State.log("Shortest path: interrupted exception");
			}
		}
		
		// The generator works on the current level's graph and is given the shortest-path loader
		// and the state; its thread runs at minimum priority.
		spg = new ShortestPathGenerator(graphs.get(currLevel),start,slSP,state);
	    Thread t = new Thread(spg);
	    spg.setThread(t);
	    t.setPriority(Thread.MIN_PRIORITY);
	    t.start();
	}
	
	public void updateZoom(double zoomValue) {}
	
	/**
	 * Dividing by 1.0 and casting truncates toward zero, so a pan of 12.7, -3.9 stores 12, -3.
	 */
	public void updatePan(double x, double y) {
		int x_pixel;
		int y_pixel;
		x_pixel = (int)((x)/1.0);
		y_pixel = (int)((y)/1.0);	
		last_pan_x=x_pixel;
		last_pan_y=y_pixel;
	}
	
	public void updateDisplayGraph() {}
	
	public void updatePrecise(boolean b) {}
	
	public void updateBrush(float brushSize) {}
	
	public void updateShowVectors() {}
	
	public void updateAlphaVectors(float f) {}
	
	public void updateAlpha() {}
	
	public void updateSelection(boolean selVal) {}
	
	public void updateGaussContractExpand(float gauss, float contract) {}
	
	public void savePng() {}
	
	public void saveLayerMask() {}
	
	public void updateTool(AbstractTool newTool, int tool, boolean storeInHistory, boolean generatedByHistoryChange) {}
	
	public void toggleCombinationOperator(int newMode) {}
	
	public void updateInvertSelection(boolean newInvertSelection) {}
	
	public void updateReset() {}
	
	/**
	 * Only moves the display loader, using currLevel rather than the level argument.
	 */
	public void updateMultiresolution(int level) {
		if (State.projectFileManager.isVectorOpened()) {
			slVis.setCommand(last_pan_x/graphs.get(currLevel).scaling,last_pan_y/graphs.get(currLevel).scaling);
		}
	}
	
	public void updateShowBlendMode(int blendMode, boolean forceRecomputation) {}
	
	public void updateEpsPrecision(double precValue) {}
	
	public void updateEpsPrecisionCompleted() {}
	
	public void updateWorkMode(int newMode) {}
	
	public void updateSmoothEnabled(boolean enabled) {}
	
	public void updateSmoothValue(double newValue) {}

	/**
	 * The project load and save callbacks do no work here and report a ProjectReturnValue of 0.
	 */
	@Override
	public ProjectReturnValue loadImage(String imageFileName) {
		return new ProjectReturnValue(0);
	}

	@Override
	public ProjectReturnValue loadVectors(String vectorFileName) {
		return new ProjectReturnValue(0);
	}

	@Override
	public ProjectReturnValue loadImageAndVectors(String imageFileName,
			String vectorFileName) {
		return new ProjectReturnValue(0);
	}

	@Override
	public ProjectReturnValue loadProject(String projectFileName) {
		return new ProjectReturnValue(0);
	}

	@Override
	public ProjectReturnValue saveProject() {
		return new ProjectReturnValue(0);
	}

	@Override
	public ProjectReturnValue saveProjectAs(String projectName) {
		return new ProjectReturnValue(0);
	}

	/**
	 * Closing a project empties the cache that all levels share.
	 */
	@Override
	public ProjectReturnValue close() {
		squaresCache.clear();
		return new ProjectReturnValue(0);
	}

}
