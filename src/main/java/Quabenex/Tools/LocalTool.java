/*
 * Implements an interactive edge-following selection tool: a background LocalShortestPathGenerator
 * fills the shared static ShortestPathData predecessor grid around a seed point, and each click
 * walks that grid from the clicked edge point back to the seed to build a polyline. Before the
 * polyline is stored in the current layer's history, it is refined against image colours and
 * smoothed, and the search is then restarted from the new point. Holding Ctrl turns clicks into
 * constraints written into ShortestPathData.arrayBonus, which bias the next search. Every project
 * load or close, and every change to precision, first stops the running generator thread. The
 * remaining helpers sample the bitmap, measure edge-point distances and snap positions to the grid
 * that the search and picking code use.
 */
package Quabenex.Tools;

import Quabenex.GLManager;
import Quabenex.Graph.MultiresNode;
import Quabenex.History.HistoryList;
import Quabenex.Image.MultiresBitmaps;
import Quabenex.ProjectReturnValue;
import Quabenex.Selection.PolyLine;
import Quabenex.State;
import Quabenex.SwingControls.BalloonTips;

import Listeners.ParamListener;
import Listeners.ProblemNotificationListener;
import Listeners.ProjectListener;

import lanraRo.Language;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LocalTool extends AbstractTool implements ParamListener, ProjectListener
{


	/**
	 * Signals the running worker to stop and waits for it, so it cannot keep writing the shared
	 * grid while the new image loads, then rebuilds the grid for the current precision setting.
	 */
	@Override
	public ProjectReturnValue loadImage(String imageFileName) {
		if (lspg!=null && lspg.runnable) {
			lspg.runnable=false;
			try {
				lspg.myThread.join();
				lspg=null;
			} catch (InterruptedException e) {
				state.log("Shortest path: interrupted exception");
			}
		}
			
		updatePrecise(state.button_cost_shortestp==0);
		
		return new ProjectReturnValue(0);
	}

	@Override
	public ProjectReturnValue loadVectors(String vectorFileName) {
		// Same stop-and-join as loadImage, without restarting a search.
		if (lspg!=null && lspg.runnable) {
			lspg.runnable=false;
			try {
				lspg.myThread.join();
				lspg=null;
			} catch (InterruptedException e) {
				state.log("Shortest path: interrupted exception");
			}
		}
		
		return new ProjectReturnValue(0);
	}

	@Override
	public ProjectReturnValue loadImageAndVectors(String imageFileName,
			String vectorFileName) {
		if (lspg!=null && lspg.runnable) {
			lspg.runnable=false;
			try {
				lspg.myThread.join();
				lspg=null;
			} catch (InterruptedException e) {
				state.log("Shortest path: interrupted exception");
			}
		}
		
		return new ProjectReturnValue(0);
	}
	
	@Override
	public ProjectReturnValue loadProject(String projectFileName) {
		if (lspg!=null && lspg.runnable) {
			lspg.runnable=false;
			try {
				lspg.myThread.join();
				lspg=null;
			} catch (InterruptedException e) {
				state.log("Shortest path: interrupted exception");
			}
		}
		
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
	
	@Override
	public ProjectReturnValue close() {
		// Stops and joins the worker so no search thread outlives the closed project.
		if (lspg!=null && lspg.runnable) {
			lspg.runnable=false;
			try {
				lspg.myThread.join();
				lspg=null;
			} catch (InterruptedException e) {
				state.log("Shortest path: interrupted exception");
			}
		}
		return new ProjectReturnValue(0);
	}
	

	
	/**
	 * Holds an RGB triple as doubles plus a fractional position; the copy constructor duplicates
	 * all four fields.
	 */
	public class ColorRGB
	{
		double r,g,b;
		public double finePos=0;
		public ColorRGB(ColorRGB c)
		{
			this.r=c.r;
			this.g=c.g;
			this.b=c.b;
			this.finePos=c.finePos;
		}
		public ColorRGB(double r, double g, double b,double finePos)
		{
			this.r=r;
			this.g=g;
			this.b=b;
			this.finePos=finePos;
		}
	}

	/**
	 * Returned unchanged by getInternalStatus and getNextInternalStatus; only setInternalStatus
	 * changes it.
	 */
	int internalStatus=0;
	/**
	 * Current search worker; its runnable flag is the stop signal and myThread is joined before a
	 * replacement starts.
	 */
	public LocalShortestPathGenerator lspg=null;
	
	public LocalTool()
	{
		// Registers for parameter and project events so precision, smoothing and load/close
		// notifications reach this tool.
		state.addParamListener(this);
		state.addProjectListener(this);
	}
	
	/**
	 * Restores the saved superclass state from the XML element after the listeners are registered.
	 */
	public LocalTool(File projectFile, Element element) {
		this();
		setElement(projectFile, element);
	}

	
	
	/**
	 * Points clicked while Ctrl was held; cancellaVincoli clears this list together with the bonus
	 * array.
	 */
	public ArrayList<Point> puntiVincolo=new ArrayList<Point>();
	/**
	 * Set by keyPressed on Ctrl and cleared by any key release; it decides whether mousePressed
	 * adds a constraint or extends the selection.
	 */
	boolean vincola=false;
	
	/**
	 * Converts a world position into the search window, which is centred on the reference cell
	 * with DIM_SIZE cells on each side, e.g. ref 100, DIM_SIZE 512, x 101.7 gives
	 * (int)(101.2-100+512)=513; positions outside the side-by-side window are ignored.
	 */
	void markVincolo(double x,double y,int mode)
	{
		int px=(int) (x-0.5 - ShortestPathData.lastSPxRef+ShortestPathData.DIM_SIZE);
		int py=(int) (y-0.5 - ShortestPathData.lastSPyRef+ShortestPathData.DIM_SIZE);
		
		if (px>=0 && py>=0 && px<ShortestPathData.side && py<ShortestPathData.side)
			ShortestPathData.arrayBonus[px+py*ShortestPathData.side]=(byte) mode;
	}
	
	/**
	 * Builds a constraint from the clicked position: it follows predecessors to the seed, blocks a
	 * 3x3 band around that route with -1, marks the route itself 1, then reopens the 3x3 around
	 * the click and marks the click 1; each later write overrides the earlier ones.
	 */
	void aggiornaVincoli(double x,double y)
	{
		System.out.println("Aggiorno vincoli pos "+x+" "+y);
		puntiVincolo.add(new Point(x,y));
		ArrayList<Point> list=new ArrayList<Point>();
		list.add(new Point(x,y));

		
		GridPosition pos=new GridPosition().toGridPosition(x, y);
		int code=pos.getCode();
		System.out.println("Aggiorno vincoli pos "+pos.x+" "+pos.y+" code"+code);
		// A negative predecessor means the search has not reached this cell, so only the click
		// itself is marked.
		if (code>=0 && code<ShortestPathData.maxCode && ShortestPathData.nodi_predSP[code]>=0)
		{
			
			int coord=pos.getCode();
			int limit=0;
			// A node that is its own predecessor is the seed; the 100000-step limit ends the walk
			// if the chain never reaches it.
			while ((coord=pos.getCode())>=0 && coord < ShortestPathData.maxCode && ShortestPathData.nodi_predSP[coord]>=0 && ShortestPathData.nodi_predSP[coord]!=coord && limit<100000)
			{
				limit++;
				int ncoord=ShortestPathData.nodi_predSP[coord];

				// Decodes code = 2*((y*side + x)*sideDivisions + div) + l; e.g. with sideDivisions
				// 2 and side 1025, code 4103 gives l 1, div 1, x 0, y 1.
				int ncl=ncoord%2;
				int ndiv =(ncoord/2)%ShortestPathData.sideDivisions;	
				int ncx = (ncoord/2)/ShortestPathData.sideDivisions%(ShortestPathData.side);
				int ncy = (ncoord/2)/ShortestPathData.sideDivisions/(ShortestPathData.side);

				// Converts the window cell back to world coordinates; the path points are cell
				// corners, without the offset along the edge.
				list.add(new Point(ncx-ShortestPathData.DIM_SIZE + ShortestPathData.lastSPxRef,ncy-ShortestPathData.DIM_SIZE + ShortestPathData.lastSPyRef));
			
				pos.x=ncx;
				pos.y=ncy;
				pos.l=ncl;
				pos.div=ndiv;
				

			}
		}
		
		
		
		for (int i=0;i<list.size();i++)
			for (int i1=-1;i1<=1;i1++)
				for (int j1=-1;j1<=1;j1++)
					markVincolo(list.get(i).x+i1,list.get(i).y+j1,-1);
		
		for (int i=0;i<list.size();i++)
				markVincolo(list.get(i).x,list.get(i).y,1);
		
		for (int i=-1;i<=1;i++)
			for (int j=-1;j<=1;j++)
				markVincolo(list.get(0).x+i,list.get(0).y+j,0);
		
		markVincolo(list.get(0).x,list.get(0).y,1);


	}
	
	/**
	 * Clears every cell of the side*side bonus array, so it must run after side changes if the
	 * array is to be fully reset.
	 */
	void cancellaVincoli()
	{
		puntiVincolo.clear();
		for (int i=0;i<ShortestPathData.side*ShortestPathData.side;i++)
			ShortestPathData.arrayBonus[i]=0;
		
	}
	
	/**
	 * Blocks points already used by the current layer's history so a new path is discouraged from
	 * running over them; it relies on the reference cell set by shortest_path_local.
	 */
	void markFromHistory()
	{
		ArrayList<Point> list=state.layers.getCurrentLayer().history().getUsedPoints();
		System.out.println("Uso punti precedenti: "+list.size());
		for (int i=0;i<list.size();i++)
		{
			markVincolo(list.get(i).x,list.get(i).y,-1);
		}
	}
	@Override
	public void mouseEntered(double x, double y, MouseEvent e) {
		super.mouseEnteredBefore(x, y, e);
		super.mouseEnteredAfter(x, y, e);
	}
	
	@Override
	public void mouseExited(double x, double y, MouseEvent e) {
		super.mouseExitedBefore(x, y, e);
		super.mouseExitedAfter(x, y, e);
	}

	@Override
	public void mouseClicked(double x, double y, MouseEvent e) {
		super.mouseClickedBefore(x, y, e);
		
		super.mouseClickedAfter(x, y, e);
	}
	

	/**
	 * With Ctrl held, a click only adds a constraint and reruns the search from the last seed.
	 * Otherwise the click is snapped to a plug point or the picked node, and it either starts a
	 * new area or appends the traced path segment to the current one.
	 */
	@Override
	public void mousePressed(double x, double y, MouseEvent e) {
		super.mousePressedBefore(x, y, e);
		
		System.out.println("Vincola: "+vincola);
		
		if (vincola)
		{
			aggiornaVincoli(x,y);
			System.out.println("Aggiunto punto "+x+" "+y);
			shortest_path_local(ShortestPathData.lastSPx,ShortestPathData.lastSPy);
			super.mousePressedAfter(x, y, e);
			return;
		}
		else
		{
			state.updateSelection(true);
			cancellaVincoli();
		}
		
		
		// Fine mouse offsets are in 1/256 pixel units.
		double rx=state.mouseClickX+state.mouseClickXfine/256.0;
		double ry=state.mouseClickY+state.mouseClickYfine/256.0;

		boolean needBridge=false;
		double bridgeX=-1,bridgeY=-1;
		
		AbstractPoint thePlug=null;
		thePlug=state.mousePtrPlug;
		MultiresNode best=state.mousePtrNode;

		
		// Snapping to an existing plug point closes the area and needs a bridge point so the new
		// segment joins the plug exactly.
		if (thePlug!=null)
		{
			// Movimento del mouse su un plug point
			double movetox=thePlug.getX();
			double movetoy=thePlug.getY();
			rx=movetox;
			ry=movetoy;
			bridgeX = (thePlug.getX());
			bridgeY = (thePlug.getY());
			needBridge=true;
			best=new MultiresNode(0,-1,(thePlug.getX()),(thePlug.getY()));
		}
		else if (best!=null)
		{
			double movetox=best.posx;
			double movetoy=best.posy;
			rx=movetox;
			ry=movetoy;
		}
		
		// Without a plug or a picked node there is nothing to snap to, so the click is ignored.
		if (best==null)
		{
			
			super.mousePressedAfter(x, y, e);
			return;
		}
		
		GridPosition pos=new GridPosition().toGridPosition(rx, ry);
		GridPosition clickPos=new GridPosition(pos);
		System.out.println("Click pos:"+clickPos.getX()+" "+clickPos.getY());
		
		state.log("Local tool click");
		MultiresNode nodo=best;
		// The first click of an area only seeds the search and records the start node; no path is
		// traced yet.
		if (state.layers.getCurrentLayer().history().startNewArea) {

			state.log("Click node "+nodo);
			shortest_path_local(pos.getX(),pos.getY());
			

			HistoryList list=state.layers.getCurrentLayer().history();
			AbstractPoint point=new AbstractPoint(nodo,null,new Point(best.posx,best.posy),2);
			list.addStartNode(point,true, getID(),state.graphM.getLevel(), Language.NewSelection);

			state.layers.getCurrentLayer().history().recalc_visualizzazione();
			

			state.balloonTips.goToTutorialStep(0 ,state.balloonTips.dispatchStartClickSelection());
			state.balloonTips.goToTutorialStep(1, 2);
			
		}
		else
		{
		
		int code=pos.getCode();
		if (pos.x<0 || pos.x>ShortestPathData.side
				||pos.y<0 || pos.y>ShortestPathData.side)
		{
			state.log("Out of box");
			return;
		}
		// The click must lie on a node the search has reached, otherwise there is no route back to
		// the seed.
		if (code <0 || code>=ShortestPathData.maxCode || ShortestPathData.nodi_predSP[pos.getCode()]<0)
		{
			state.log("Can not go on from here");
			return;
		}
		
		
		PolyLine listaed=new PolyLine();
		
		// Se si è in coda ad un plug point,
		// cioè si sta aggiungendo sessione alla sessione master
		// va aggiunto punto intermedio per il ponte
		if (needBridge)
		{
			// Polyline points are kept in the grid frame, shifted by -0.5, until the +0.5
			// correction below.
			listaed.add(bridgeX-0.5);
			listaed.add(bridgeY-0.5);
		}
		
		double dx=0,dy=0,ndx=0,ndy=0;
		int coord=pos.getCode();
		int limit=0;
		// Walks from the clicked node toward the seed, adding each node as corner plus offset
		// along its edge: l 0 shifts x, l 1 shifts y.
		while ((coord=pos.getCode())>=0 && coord < ShortestPathData.maxCode && ShortestPathData.nodi_predSP[coord]>=0 && ShortestPathData.nodi_predSP[coord]!=coord && limit<100000)
		{
			limit++;
			
			int ncoord=ShortestPathData.nodi_predSP[coord];
			
			int ncl=ncoord%2;
			int ndiv = (ncoord/2)%ShortestPathData.sideDivisions;		
			int ncx = (ncoord/2)/ShortestPathData.sideDivisions%(ShortestPathData.side);
			int ncy = (ncoord/2)/ShortestPathData.sideDivisions/(ShortestPathData.side);
			
			
			double delta=ShortestPathData.convertDiv2real[ShortestPathData.sideDivisions ][pos.div];
			double ndelta=ShortestPathData.convertDiv2real[ShortestPathData.sideDivisions][ndiv];
			
			if (pos.l==0)
			{
				dx=(delta);
				dy=(0);
			}
			else
			{
				dx=(0);
				dy=(delta);
			}
			
			if (ncl==0)
			{
				ndx=(ndelta);
				ndy=(0);
			}
			else
			{
				ndx=(0);
				ndy=(ndelta);
			}

			listaed.add(ShortestPathData.lastSPxRef-ShortestPathData.DIM_SIZE +dx+pos.x);
			listaed.add(ShortestPathData.lastSPyRef-ShortestPathData.DIM_SIZE +dy+pos.y);
						
			pos.x=ncx;
			pos.y=ncy;
			pos.l=ncl;
			pos.div=ndiv;

		}
		
		// Adds the final node, which is the seed, using the offset computed for it in the last
		// step; if the loop never ran, the offsets are still 0.
		listaed.add(ShortestPathData.lastSPxRef-ShortestPathData.DIM_SIZE +ndx+pos.x);
		listaed.add(ShortestPathData.lastSPyRef-ShortestPathData.DIM_SIZE +ndy+pos.y);

	
		// Two refinement passes move each interior point along its edge to the sample whose colour
		// differs least in total from both neighbouring points. The new position is half way
		// between that sample and the old point. At least three points are needed for any change.
		for (int ctloop=0;ctloop<2;ctloop++)
		for (int i=1;i<listaed.size()/2-1;i++)
		{
			
			double r1=evalColGlobal( listaed.get(2*(i-1)+0), listaed.get(2*(i-1)+1),0);
			double g1=evalColGlobal( listaed.get(2*(i-1)+0), listaed.get(2*(i-1)+1),1);
			double b1=evalColGlobal( listaed.get(2*(i-1)+0), listaed.get(2*(i-1)+1),2);

			double r3=evalColGlobal( listaed.get(2*(i+1)+0), listaed.get(2*(i+1)+1),0);
			double g3=evalColGlobal( listaed.get(2*(i+1)+0), listaed.get(2*(i+1)+1),1);
			double b3=evalColGlobal( listaed.get(2*(i+1)+0), listaed.get(2*(i+1)+1),2);
			
			
			double bestg=Double.MAX_VALUE;
			double nx=0,ny=0;
			
			double dex=0,dey=0;
			// A non-integer x means the point lies on a horizontal edge, so samples run along x;
			// otherwise they run along y.
			if (listaed.get(2*i+0)!= listaed.get(2*i+0).intValue())
			{
				dex=1;dey=0;
			}
			else
			{
				dex=0;dey=1;
			}
			
			for (int div=0;div<6;div++)
			{
				// Six samples at 1/12, 3/12, ..., 11/12 along the edge from its integer corner.
				double d=(div+0.5)/6;
				double tx=(int)Math.floor( listaed.get(2*i+0))+dex*d;
				double ty=(int)Math.floor(listaed.get(2*i+1))+dey*d;
				
				
				double r2=evalColGlobal( tx, ty,0);
				double g2=evalColGlobal( tx, ty,1);
				double b2=evalColGlobal( tx, ty,2);
			
				
				double temp=(Math.sqrt(Math.pow(r2-r1,2)+Math.pow(g2-g1,2)+Math.pow(b2-b1,2))
						+Math.sqrt(Math.pow(r2-r3,2)+Math.pow(g2-g3,2)+Math.pow(b2-b3,2)));
				
				if (bestg > temp)
				{
					bestg=temp;
					nx=0.5*(tx+listaed.get(2*i+0));
					ny=0.5*(ty+listaed.get(2*i+1));
				}

			}
			listaed.set(2*i+0, new Double(nx));
			listaed.set(2*i+1, new Double(ny));

		}
		
		
		// Undoes the -0.5 grid shift for every coordinate.
		for (int i=0;i<listaed.size();i++)
			listaed.set(i,listaed.get(i)+0.5);
		
		
		// Ends the segment at the previous history point, so the stored path runs from the new
		// click back to the last point.
		listaed.add(state.layers.getCurrentLayer().history().lastPoint().getX());
		listaed.add(state.layers.getCurrentLayer().history().lastPoint().getY());


		int size=listaed.size();
		double[] templista1 = new double[size];
		PolyLine smooth= new PolyLine();
		if (size > 0)
		{
			// Only the first size values of the smoothed array are copied back.
			for(int j=0; j< size; j++)
				templista1[j] = listaed.get(j);
			
			templista1 = state.trueEdgeTool.calcSmooth(templista1);
			
			for(int j=0; j< size; j++)
				smooth.add(templista1[j]);
		}
		
		boolean closeArea=false;
		// A plug under the pointer means the path closed on existing geometry, so the area is
		// finished.
		if (state.mousePtrPlug!=null)
			closeArea=true;
		
		System.out.println("Click pos:"+clickPos.getX()+" "+clickPos.getY());
		
		state.layers.getCurrentLayer().history().addLocalTool(state.layers.getCurrentLayer().history().currentSession,
				new Point( clickPos.getX(),
						clickPos.getY()),/*Point di partenza del primo tratto*/
				nodo, 
				closeArea, /*E' sovrapposto*/
				smooth /*Vettore del percorso*/
				,getID(),Language.AddPoint,state.layers.getCurrentLayer().history().combinationAreaOperator,state.trueEdgeTool.getSmoothEnabled(),state.trueEdgeTool.getSmoothValue(),false);

		// Each added segment starts a new history session.
		state.layers.getCurrentLayer().history().incCurrentSession();
		
		
		if (closeArea)
		{
			state.selectionHasChanged=true;
			state.layers.getCurrentLayer().history().recalc_visualizzazione();
			state.layers.getCurrentLayer().history().recalc_aree();
			state.updateShowBlendMode(state.transparencyMode,true);
			// A closed area stops the background search.
			stop_shortest_path();
			state.balloonTips.goToTutorialStep(0,state.balloonTips.dispatchCloseSelection());
		}
		else
		{
			state.log("go on");
			
			// Otherwise the search restarts from the snapped click so the next segment grows from
			// here.
			shortest_path_local(rx,ry);
			
			state.layers.getCurrentLayer().history().recalc_visualizzazione();
			state.balloonTips.goToTutorialStep(0,state.balloonTips.dispatchNewPoint());
		}
		
		}
		super.mousePressedAfter(x, y, e);
	}

	@Override
	public void mouseReleased(double x, double y, MouseEvent e) {
		super.mouseReleasedBefore(x, y, e);
		super.mouseReleasedAfter(x, y, e);	
	}

	@Override
	public void mouseDragged(double x, double y, MouseEvent e) {
		super.mouseDraggedBefore(x, y, e);
		super.mouseDraggedAfter(x, y, e);
	}

	/**
	 * While an image is open, it tracks what a click would snap to: a plug under the pointer takes
	 * priority; otherwise the best edge node within a radius scaled by brush size and zoom is
	 * used, and the previous node is kept if none is found.
	 */
	@Override
	public void mouseMoved(double x, double y, MouseEvent e) {
		super.mouseMovedBefore(x, y, e);
		

		if (state.projectFileManager.isImageOpened())
		{	
			state.mousePtrPlug=state.layers.getCurrentLayer().history().getPlugFromCurrentPosition(x,y);
			MultiresNode node;
			if (state.mousePtrPlug!=null)
				state.mousePtrNode=state.mousePtrPlug.node;
			else
			{
				int radius=(int) (getBrushDimension()*100*state.zoom);
				node=select_best_node_mouse(state.mousePtrX,state.mousePtrY,state.mousePtrXfine,state.mousePtrYfine,radius);
				if (node==null)
					node = state.mousePtrNode;
				state.mousePtrNode = node;
			}

		}
		
		super.mouseMovedAfter(x, y, e);
	}

	@Override
	public String getID() {
		return "LocalTool";
	}

	@Override
	public void setInternalStatus(int status) {
		internalStatus=status;
	}

	@Override
	public int getInternalStatus() {
		return internalStatus;
	}

	@Override
	public void updateWorkMode(int workMode) {
	}

	@Override
	public int getNextInternalStatus() {
		return this.getInternalStatus();
	}

	/**
	 * Wraps the superclass data in a child element named super, typed AbstractTool, which
	 * setElement reads back.
	 */
	@Override
	public Element getElement(Document master, Element elementToFill) {
		Element element = master.createElement("super");
		element.setAttribute("type", "AbstractTool");
		elementToFill.appendChild(super.getElement(master, element));
		return elementToFill;
	}

	@Override
	public void setElement(File projectFile, Element element) {
		
		try{
			// Any failure, such as a missing super element, is reported as corrupted project
			// content instead of being thrown.
			super.setElement(projectFile,(Element) element.getElementsByTagName("super").item(0));
		}catch(Exception e){
			state.corruptedProjectFile(projectFile, ProblemNotificationListener.NotificationError.CorruptedContent);

		}
	}
	
	/**
	 * Smoothing settings are kept by trueEdgeTool, whose calcSmooth this tool also uses.
	 */
	@Override
	public void updateSmoothEnabled(boolean smoothEnabled){
		state.trueEdgeTool.updateSmoothEnabled(smoothEnabled);
	}
	
	@Override
	public void updateSmoothValue(double smoothValue){
		state.trueEdgeTool.updateSmoothValue(smoothValue);
	}
	
	/**
	 * Interpolates one colour channel on the edge from pixel (i,j) to its right neighbour (l 0) or
	 * lower neighbour (l 1), with the division's fraction as the weight. Indices are clamped so
	 * the neighbour stays inside the image. The bitmap stores 3 bytes per pixel, read as unsigned.
	 */
	public double evalColGlobal(int i,int j,int l,int d,int channel)
	{
		if (i<0) i=0;
		if (i>=state.quabenex.m.b[0].sizex[0]-1) i=state.quabenex.m.b[0].sizex[0]-2;
		if (j<0) j=0;
		if (j>=state.quabenex.m.sizey-1) j=state.quabenex.m.sizey-2;
		
		double c=ShortestPathData.convertDiv2real[ShortestPathData.sideDivisions][d];
		
		if (l==0)
		{
			return (1-c)*(state.quabenex.m.b[0].bitmap[0][ channel+ 3* (i+j*state.quabenex.m.b[0].sizex[0])]& 0xff)
					+c*(state.quabenex.m.b[0].bitmap[0][ channel+ 3* (i+1+j*state.quabenex.m.b[0].sizex[0])]& 0xff);
		}
		else
		{
			return (1-c)*(state.quabenex.m.b[0].bitmap[0][ channel+ 3* (i+j*state.quabenex.m.b[0].sizex[0])]& 0xff)
					+c*(state.quabenex.m.b[0].bitmap[0][ channel+ 3* (i+(j+1)*state.quabenex.m.b[0].sizex[0])]& 0xff);
		}
	}
	
	/**
	 * Samples a channel at an edge point: an integer x interpolates downward by y-j, otherwise
	 * across by x-i. For example, x 3.25, y 7 gives 0.75*c1 + 0.25*c3. Corners outside the image
	 * are taken as -1 rather than read.
	 */
	public double evalColGlobal(double x,double y,int channel)
	{
		double c1=0,c2=0,c3=0;
		if (x<0) 
		{
			if (x+1<0) c3=-1;
			c1=c2=-1;
			x=-1;
		}
		if (x>=state.quabenex.m.b[0].sizex[0]-1) {
			c3=-1;
			x=state.quabenex.m.b[0].sizex[0]-1;
		}
		if (y<0) {
			if (y<-1) c2=-1;
			c1=c3=-1;
			y=-1;
		}
		if (y>=state.quabenex.m.b[0].sizey[0]-1) {
			c2=-1;
			y=state.quabenex.m.b[0].sizey[0]-1;
		}
		
		int i=(int) x;
		int j=(int) y;

		
		if (c1==0)
			c1= (state.quabenex.m.b[0].bitmap[0][ channel+ 3* (i+j*state.quabenex.m.b[0].sizex[0])]& 0xff);
		if (c2==0)
			c2= (state.quabenex.m.b[0].bitmap[0][ channel+ 3* (i+(j+1)*state.quabenex.m.b[0].sizex[0])]& 0xff);
		if (c3==0)
			c3= (state.quabenex.m.b[0].bitmap[0][ channel+ 3* (i+1+j*state.quabenex.m.b[0].sizex[0])]& 0xff);
		


		int l=0;
		double c=0; 
		if (x==i)
		{
				l=1;
				c=(y-j);
				return (1-c)*(c1)+c*(c2);
		}
		else
		{
				l=0;
				c=(x-i);
				return (1-c)*(c1)+c*(c3);
		}
	}
	
	/**
	 * Euclidean distance between two edge points, each a cell corner offset along its edge by the
	 * division's fraction. With both offsets 0.5, (2,3,l0) and (3,3,l1) are (2.5,3) and (3,3.5),
	 * so the distance is about 0.707.
	 */
	public static double evalDist(int div,int i,int j,int l, int d,int ni,int nj,int nl, int nd)
	{
		double delta=ShortestPathData.convertDiv2real[div][d];
		double ndelta=ShortestPathData.convertDiv2real[div][nd];
		
		double dx,dy,ndx,ndy;
		if (l==0)
		{
			dx=(delta);
			dy=(0);
		}
		else
		{
			dx=(0);
			dy=(delta);
		}
		
		if (nl==0)
		{
			ndx=(ndelta);
			ndy=(0);
		}
		else
		{
			ndx=(0);
			ndy=(ndelta);
		}
		
		double px=i+dx;
		double py=j+dy;
		
		double px1=ni+ndx;
		double py1=nj+ndy;
		
		return Math.sqrt((px-px1)*(px-px1)+(py-py1)*(py-py1));
	}
	
	/**
	 * Unit vector from the second edge point to the first; when the points coincide, the zero
	 * vector is returned unnormalised.
	 */
	public static Point getDirection(int sideDiv,int i,int j,int l, int d,int ni,int nj,int nl, int nd)
	{
		double delta=ShortestPathData.convertDiv2real[sideDiv][d];
		double ndelta=ShortestPathData.convertDiv2real[sideDiv][nd];
		
		double dx,dy,ndx,ndy;
		if (l==0)
		{
			dx=(delta);
			dy=(0);
		}
		else
		{
			dx=(0);
			dy=(delta);
		}
		
		if (nl==0)
		{
			ndx=(ndelta);
			ndy=(0);
		}
		else
		{
			ndx=(0);
			ndy=(ndelta);
		}
		
		double px=i+dx;
		double py=j+dy;
		
		double px1=ni+ndx;
		double py1=nj+ndy;
		
		double dirx=px-px1;
		double diry=py-py1;
		double norm=Math.sqrt((px-px1)*(px-px1)+(py-py1)*(py-py1));
		if (norm!=0)
		{
			dirx/=norm;
			diry/=norm;
		}
		
		return new Point(dirx,diry);
	}

	/**
	 * Same distance as evalDist, with both points fixed at their edge midpoints.
	 */
	public double evalDist2(int i,int j,int l, int ni,int nj,int nl)
	{
		double delta=0.5;
		double ndelta=0.5;
		
		double dx,dy,ndx,ndy;
		if (l==0)
		{
			dx=(delta);
			dy=(0);
		}
		else
		{
			dx=(0);
			dy=(delta);
		}
		
		if (nl==0)
		{
			ndx=(ndelta);
			ndy=(0);
		}
		else
		{
			ndx=(0);
			ndy=(ndelta);
		}
		
		double px=i+dx;
		double py=j+dy;
		
		double px1=ni+ndx;
		double py1=nj+ndy;
		
		return Math.sqrt((px-px1)*(px-px1)+(py-py1)*(py-py1));
	}
	
	/**
	 * Same distance with explicit fractional offsets along each edge.
	 */
	public double evalDist2(int i,int j,int l,double fine, int ni,int nj,int nl, double fine1)
	{
		double delta=fine;
		double ndelta=fine1;
		
		double dx,dy,ndx,ndy;
		if (l==0)
		{
			dx=(delta);
			dy=(0);
		}
		else
		{
			dx=(0);
			dy=(delta);
		}
		
		if (nl==0)
		{
			ndx=(ndelta);
			ndy=(0);
		}
		else
		{
			ndx=(0);
			ndy=(ndelta);
		}
		
		double px=i+dx;
		double py=j+dy;
		
		double px1=ni+ndx;
		double py1=nj+ndy;
		
		return Math.sqrt((px-px1)*(px-px1)+(py-py1)*(py-py1));
	}

	
	
	/**
	 * Re-seeds the search from the last history point, preferring its free point, then its Bezier
	 * point, then its node; it does nothing when there is no last point.
	 */
	public void checkShortestPath()
	{
		if (state.layers.getCurrentLayer().history().lastPoint()!=null && state.layers.getCurrentLayer().history().lastPoint().lastFree != null) {
			cancellaVincoli();
			state.localTool.shortest_path_local(state.layers.getCurrentLayer().history().lastPoint().lastFree);
		}
		
		else if (state.layers.getCurrentLayer().history().lastPoint()!=null && state.layers.getCurrentLayer().history().lastPoint().lastBezierPoint!= null) {
			cancellaVincoli();
			state.localTool.shortest_path_local(
					state.layers.getCurrentLayer().history().lastPoint().lastBezierPoint.getX(), 
					state.layers.getCurrentLayer().history().lastPoint().lastBezierPoint.getY());
		}
		else if (state.layers.getCurrentLayer().history().lastPoint()!=null && state.layers.getCurrentLayer().history().lastPoint().node != null) {
			cancellaVincoli();
			state.localTool.shortest_path_local(
					state.layers.getCurrentLayer().history().lastPoint().node.posx, 
					state.layers.getCurrentLayer().history().lastPoint().node.posy);
		}
	}
	
	
	public void shortest_path_local(Point p)
	{
		shortest_path_local(p.x,p.y);
	}
	
	public void shortest_path_local(double x,double y)
	{
		
		shortest_path_local(state.button_cost_shortestp==0,x,y);
		
	}
	
	/**
	 * Records the seed and its reference cell floor(x-0.5), blocks history points around the new
	 * window, stops and joins any running worker, then starts a fresh low-priority worker thread.
	 */
	public void shortest_path_local(boolean precise,double x,double y)
	{
		ShortestPathData.lastSPx = x;
		ShortestPathData.lastSPy = y;
		ShortestPathData.lastSPxRef=(int) Math.floor(x-0.5);
		ShortestPathData.lastSPyRef=(int) Math.floor(y-0.5);
		
		markFromHistory();
		
		state.log("Launch local shortest path");
		if (lspg!=null && lspg.runnable) {
			lspg.runnable=false;
			try {
				lspg.myThread.join();
			} catch (InterruptedException e) {
				state.log("Shortest path: interrupted exception");
			}
		}
		lspg=new LocalShortestPathGenerator(state,this,x,y,precise);
		Thread t=new Thread(lspg);
		lspg.setThread(t);
		t.setPriority(Thread.MIN_PRIORITY);
		t.setName("Shortest path thread");
		t.start();
		
		
	}
	/**
	 * Expects a worker to exist; it signals the worker to stop and drops the reference without
	 * waiting for the thread.
	 */
	public void stop_shortest_path()
	{
		lspg.runnable=false;
		lspg=null;
	}

	// val va messo da 0 a 255 (compreso)
	double gamma(double val,double gamma)
	{
		// Normalises to 0..1, applies the exponent, then rescales; e.g. 128 with gamma 2 gives
		// about 64.25.
		double v=val/255.0;
		v=Math.pow(v, gamma);
		v*=255.0;
		return v;
	}
	
	/**
	 * Funzioni di chiamata della classe GridPosition che sono più brevi da annotare
	 */
	public GridPosition toGridPosition(int posx,int posy,int posfx,int posfy)
	{
		return new GridPosition().toGridPosition(posx, posy, posfx, posfy);
	}
	
	public GridPosition toGridPosition(double posx,double posy)
	{
		return new GridPosition().toGridPosition(posx, posy);
	}
	
	/**
	 * Snaps a position to the nearest edge point of its cell and returns the x coordinate. The
	 * position is shifted by half a pixel in 1/256 steps; the two diagonals of the cell pick the
	 * top, left, bottom or right edge, and div comes from the fraction along that edge. For
	 * example, (10.9, 20.6) with 2 divisions gives fractions 102/256 and 25/256, which selects the
	 * top edge with div 0, so x is 10 + convertDiv2real[2][0] + 0.5.
	 */
	public double getGridApproximationX(double posx,double posy)
	{
		int px,py;
		px=(int) Math.floor(posx);
		py=(int) Math.floor(posy);
		int posfx;
		int posfy;

		posfx=(int) Math.floor(256*(posx - px));
		posfy=(int) Math.floor(256*(posy - py));
		posfx-=128;
		posfy-=128;
		// Borrowing keeps the fine offset in 0..255 after the half-pixel shift.
		if (posfx<0) {posfx+=256;px--;}
		if (posfy<0) {posfy+=256;py--;}
		
		int x=px;
		int y=py;
		int l;
		int div;
		
		double precx = (posfx/(double)256);
		double precy = (posfy/(double)256);
		
		double dx;
		
		if (precx<precy) {
			
			if (1-precx < precy)
			{
				y++;
				l=0;
				div=(int) Math.floor(precx*ShortestPathData.sideDivisions);
			}
			else {
				l=1;
				div=(int) Math.floor(precy*ShortestPathData.sideDivisions);
			}
		}
		else {
			
			if (1-precx < precy)
			{
				x++;
				l=1;
				div=(int) Math.floor(precy*ShortestPathData.sideDivisions);

			}
			else {
				l=0;
				div=(int) Math.floor(precx*ShortestPathData.sideDivisions);
			}
		}
		
		double delta = ShortestPathData.convertDiv2real[ShortestPathData.sideDivisions][div];
		dx=0;
		if (l==0)
			dx=(delta);
		else 
			dx=(0);
		
		return x+dx+0.5;
	}
	
	/**
	 * Same snapping as getGridApproximationX but returns y; the worked example gives 20.5, since
	 * the top edge has no y offset.
	 */
	public double getGridApproximationY(double posx,double posy)
	{

		int px,py;
		px=(int) Math.floor(posx);
		py=(int) Math.floor(posy);
		int posfx;
		int posfy;

		posfx=(int) Math.floor(256*(posx - px));
		posfy=(int) Math.floor(256*(posy - py));
		posfx-=128;
		posfy-=128;
		if (posfx<0) {posfx+=256;px--;}
		if (posfy<0) {posfy+=256;py--;}
		
		int x=px;
		int y=py;
		int l;
		int div;
		
		double precx = (posfx/(double)256);
		double precy = (posfy/(double)256);
		
		double dy;
		
		if (precx<precy) {
			
			if (1-precx < precy)
			{
				y++;
				l=0;
				div=(int) Math.floor(precx*ShortestPathData.sideDivisions);
			}
			else {
				l=1;
				div=(int) Math.floor(precy*ShortestPathData.sideDivisions);
			}
		}
		else {
			
			if (1-precx < precy)
			{
				x++;
				l=1;
				div=(int) Math.floor(precy*ShortestPathData.sideDivisions);

			}
			else {
				l=0;
				div=(int) Math.floor(precx*ShortestPathData.sideDivisions);
			}
		}
		
		double delta = ShortestPathData.convertDiv2real[ShortestPathData.sideDivisions][div];
		dy=0;
		if (l==0)
			dy=(0);
		else 
			dy=(delta);
		
		return y+dy+0.5;
	}

	/**
	 * Stops and joins the worker, then resizes the window: precise mode uses 512 cells per side
	 * with 2 divisions, giving side 1025, while coarse mode uses 1024 with 1 division, giving side
	 * 2049. The search is then restarted from the last seed.
	 */
	@Override
	public void updatePrecise(boolean b) {
		System.out.println("CAMBIO");
		System.out.println("Precise: "+b);
		if (lspg!=null && lspg.runnable) {
			lspg.runnable=false;
			try {
				lspg.myThread.join();
			} catch (InterruptedException e) {
				state.log("Shortest path: interrupted exception");
			}
		}
	
		if (b)
		{
			ShortestPathData.DIM_SIZE=512;
			ShortestPathData.sideDivisions=2;
		}
		else
		{
			ShortestPathData.DIM_SIZE=1024;
			ShortestPathData.sideDivisions=1;
		}		
		
		ShortestPathData.side = 1 + 2 * ShortestPathData.DIM_SIZE;
		
		shortest_path_local(b,ShortestPathData.lastSPx,ShortestPathData.lastSPy);

		
	}

	@Override
	public void updateTool(AbstractTool newTool, int newInternalStatus,
			boolean restoreCurrentSelection, boolean clear) {
		
	}

	

	/**
	 * Any key release ends constraint mode, not only Ctrl.
	 */
	public void keyReleased(KeyEvent e) {
		vincola=false;
		
	}

	
	public void keyPressed(KeyEvent e) {
		int modifiers = e.getModifiersEx();
		
		if (e.getKeyCode()==KeyEvent.VK_CONTROL)
		{
			vincola=true;
			
		}
	
	}
	
	/**
	 * Scores every division point on both edges of each cell within z (capped at 50) of the
	 * pointer as log(strength+1) + 1/(0.1 + d²/(0.01+z²)), so a zero-strength point under the
	 * pointer scores 10, and returns the best one. It returns null when no vectors are loaded. The
	 * window is clamped to one cell beyond the image, and the optional 0.5 shift is removed before
	 * scoring and added back to the result.
	 */
	public MultiresNode select_best_node_mouse(int baseX,int baseY,int px,int py,int z)
	{
		if (z>50)
			z=50;
		
		MultiresNode best=state.mousePtrNode;
		double bestv=0;
		
		// Se i vettori non sono stati caricati
		if (!state.projectFileManager.isVectorOpened())
			return null;

		// Calcolo le coordinate esatte di picking
		float sh=0;
		if (state.shift05)
			sh=0.5f;
		
		double rx=baseX + px/256.0 - sh;
		double ry=baseY + py/256.0 - sh;
		
		int mx=baseX-z;
		int Mx=baseX+z+1;
		int my=baseY-z;
		int My=baseY+z+1;
		
		if (mx<             -1 )
			mx = - 1;
		if (Mx>=state.m.b[0].sizex[0]+2)
			Mx = state.m.b[0].sizex[0]+1;
		if (my<             -1 )
			my = - 1;
		if (My>=state.m.b[0].sizey[0]+2)
			My = state.m.b[0].sizey[0]+1;
		
		
		for (int i=mx;i<Mx;i++)
			for (int j=my;j<My;j++)
				for (int l=0;l<2;l++)
				{
					double str=0;
					
					str=globalGetStr(i,j);
					
					double deltax=0;
					double deltay=0;
					if (l==0) deltax=1; else deltay=1;
					
					for (int d=0;d<ShortestPathData.sideDivisions ;d++)
					{
						double x1=(i+deltax*ShortestPathData.convertDiv2real[ShortestPathData.sideDivisions][d]);
						double y1=(j+deltay*ShortestPathData.convertDiv2real[ShortestPathData.sideDivisions][d]);
						
						double val =Math.log(str+1)+ 1/(float)(0.1+ ((rx-x1)*(rx-x1)+(ry-y1)*(ry-y1))/(0.01+z*z));
						
						if ((val >0 && best==null)||val>bestv)
						{
							best=new MultiresNode(0,-1,x1+sh,y1+sh);
							bestv = val;
						}
					}
				}
		return best;
	}
	
	/**
	 * Cells outside the image report a fixed strength of 500.
	 */
	public float globalGetStr(int ix,int iy)
	{
		
		if (ix<0 || iy <0 || ix >= state.quabenex.m.b[ 0 ].sizex[ 0 ] || iy >= state.quabenex.m.b[ 0 ].sizey[ 0 ])
			return 500;
		return state.quabenex.m.b[ 0].gradientStr[ix+iy*state.quabenex.m.b[ 0 ].sizex[ 0 ]]; 
		
	}

	
	


	

	
}
