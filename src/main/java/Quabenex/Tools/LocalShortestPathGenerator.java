/*
 * Computes a minimum-cost path field over a grid of nodes, starting from a clicked position, using
 * a Dijkstra-style search with a decrease-key heap. Each grid cell holds two levels and a number
 * of subdivisions, packed into one integer code, and each node has six neighbour kinds. Edge
 * lengths and directions come from static tables built once per division count; edge cost is that
 * length divided by a speed derived from the image gradient near the step and from per-cell bonus
 * marks. Results are written into the shared ShortestPathData arrays (final cost, predecessor,
 * arrival side), and run() brackets the work with state.shortestPathStart() and shortestPathEnd().
 */
package Quabenex.Tools;

import Quabenex.GLManager;
import Quabenex.Image.Angle;
import Quabenex.Image.MultiresBitmaps;
import Quabenex.State;

// Thread for long to calculate tasks, generation of shortest path, ...
public class LocalShortestPathGenerator implements Runnable  {

	public Thread myThread=null;
	/**
	 * The main search loop checks this flag on every iteration and stops once it is false, leaving
	 * the heap partly processed.
	 */
	boolean runnable=true;
	LocalTool tool=null;
	double posx,posy;


	State state=null;
	LocalHeap	heap=null;

	int sizex,sizey;
	/**
	 * Both tables are indexed [div][level][subdivision][neighbour][neighbour level][neighbour
	 * subdivision]; the static block fills div 1 to 3 only, so the div 0 slices keep Java's
	 * default zeros.
	 */
	public static byte[][][][][][]	directionA	=new byte[4][2][3][6][2][3];
	public static double[][][][][][]	distanceA	=new double[4][2][3][6][2][3];
	boolean precise=true;

	static{
		//MAX of 3 divisions for preevaluate distance and direction 
		for (int div=1;div<=3;div++){
		// px and py stay zero, so every neighbour is stored as an offset from an origin cell and
		// the tables work for any cell.
		int px=0,py=0,nx=0,ny=0;
		int nl=0;
		for (int l=0;l<2;l++)
		for (int c=0;c<6;c++){

				//Different coding of the 6 neighbors for level1 or level 0
				switch(c){
				// Level 0 and level 1 number their six neighbours differently: for level 0, case 0
				// is the other level of the same cell, while for level 1 that link is case 3.
				case 0:if (l==0) {nx=px;ny=py;nl=1;} else {nx=px-1;ny=py;nl=0;};break;
				case 1:if (l==0) {nx=px;ny=py+1;nl=0;} else {nx=px-1;ny=py;nl=1;};break;
				case 2:if (l==0) {nx=px+1;ny=py;nl=1;} else {nx=px-1;ny=py+1;nl=0;};break;
				case 3:if (l==0) {nx=px;ny=py-1;nl=1;} else {nx=px;ny=py;nl=0;};break;
				case 4:if (l==0) {nx=px;ny=py-1;nl=0;} else {nx=px+1;ny=py;nl=1;};break;
				case 5:if (l==0) {nx=px+1;ny=py-1;nl=1;} else {nx=px;ny=py+1;nl=0;};break;
				}
					// Only subdivision indices below div are filled, so a table slice for div 2
					// leaves index 2 unset.
					for (int d=0;d<div;d++)
					for (int nd=0;nd<div;nd++){
					
						// The distance comes from LocalTool.evalDist, and the direction vector
						// from getDirection is reduced to a byte angle.
						distanceA	[div][  l][d][c][nl][nd]	= LocalTool.evalDist(div,px,py,l,d,nx,ny,nl,nd);
						Point p=	LocalTool.getDirection(div,px,py,l,d,nx,ny,nl,nd);
						directionA	[div][  l][d][c][nl][nd]	= Angle.getAngle(p.x,p.y);	
					}
				}
			}	
		}

		double sqrt(double v) {
		return Math.sqrt(v);
	}






	// Constructor
	public LocalShortestPathGenerator(State s,LocalTool t,double px,double py,boolean pr) {

		// Initialize the internal variables
		tool=t;
		// posx and posy stay in world coordinates here; run() turns them into a grid node.
		posx=px;
		posy=py;
		state=s;
		precise=pr;
		
		// Initialize reusable data structures
		sizex=((MultiresBitmaps.b[0].sizex[0]));
		sizey=((MultiresBitmaps.b[0].sizey[0]));

		heap=new LocalHeap();
		
	}

	// Set the thread generating the job
	public void setThread(Thread t){
		myThread=t;

	}
	
	double norm(double x,double y,double z){
		return Math.sqrt(x*x+y*y+z*z);
	}


	/**
	 * Converts a search-grid coordinate to an image pixel by subtracting DIM_SIZE and adding the
	 * last reference origin; a pixel outside the image returns a fixed angle for each side it
	 * crosses, and one inside reads gradientAng in row-major order (ix+iy*sizex).
	 */
	public byte getAng(int px, int py){
		int ix=px-ShortestPathData.DIM_SIZE+ShortestPathData.lastSPxRef;
		int iy=py-ShortestPathData.DIM_SIZE+ShortestPathData.lastSPyRef;

		if (ix<0) return -128;
		if (ix>=sizex) return 0;
		if (iy<0) return  64;
		if (iy>=sizey) return -64;
		return MultiresBitmaps.b[0].gradientAng[ix+iy*sizex];
	}
	
	/**
	 * Same mapping as getAng, but every pixel outside the image reports strength 1000.
	 */
	public float getStr(int px, int py){
		int ix=px-ShortestPathData.DIM_SIZE+ShortestPathData.lastSPxRef;
		int iy=py-ShortestPathData.DIM_SIZE+ShortestPathData.lastSPyRef;

		if (ix<0) return 1000;
		if (ix>=sizex) return 1000;
		if (iy<0) return  1000;
		if (iy>=sizey) return 1000;
		return MultiresBitmaps.b[0].gradientStr[ix+iy*sizex];
	}

	



	/**
	 * The search is Dijkstra-style: a node's key is final when it leaves the heap, because each
	 * later key is built by adding a non-negative dist/velocita to it.
	 */
	public void run() {

 		
		state.shortestPathStart();
		System.out.println("Precise: "+precise);

		// The grid position comes from the static State.localTool, not from the tool field passed
		// to the constructor.
		GridPosition pos=State.localTool.toGridPosition(posx,posy);

		System.out.println("p"+pos.x+" "+pos.y+" "+pos.l+" "+pos.div);
		long time=System.currentTimeMillis();
		long gtime=System.currentTimeMillis();
		
		
		int code;
		int max=1;
		// max is 1, so the pass runs once; the GLOBAL log divides the elapsed time by max to give
		// a per-pass average.
		for (int glob=0;glob<max;glob++){
			heap.reset();
			
			// Reset the predecessors of all the nodes
			for (int i=0;i<ShortestPathData.maxCode;i++){
				ShortestPathData.nodi_predSP[i]=-1;
			}
			
		// Fill the heap and the first insertion values of first node
		long timeNow=System.currentTimeMillis();
		state.log("Crea heap: "+(timeNow-time));
		time=timeNow;
		
		// Packs a node as level + 2*(subdivision + sideDivisions*(x + y*side)); with sideDivisions
		// 2, side 10 and x=1, y=1, div=1, l=1 this gives 1+2*(1+2*11)=47.
		code  =pos.l    +
		2*(     pos.div+
		ShortestPathData.sideDivisions*(
		pos.x+pos.y*
		ShortestPathData.side));


		 System.out.println("Pos:"+pos.x+" "+pos.y);
		
		 // The start node is its own predecessor, so it counts as reached; comingFrom 1 is neither
		 // 0 nor -1, so both neighbour halves of the start are expanded.
		 ShortestPathData.nodi_predSP[code]=code;
		 ShortestPathData.comingFrom[code]=1;

		heap.heap_insert(code,0);







		// Calc the shortest path 
		
		timeNow=System.currentTimeMillis();
		state.log("Fill heap: "+(timeNow-time));
		time=timeNow;

	
		int px,py,d,l;

		double dist,velocita;
		byte dir;

		 int ct=0,ct1=0;

		 boolean ok;


			
		// Until we have cells in the heap or we have to stop by users
			while((runnable)&&(heap.size()>0)){

			// Get the min from the heap and update the value for the cell
			float currKey=      heap.heap_get_min_key();
			int currCoord=        				heap.heap_delete_min();
			// Once popped, a node's key is its final cost, stored in arrayVal.
			ShortestPathData.arrayVal[currCoord]    = currKey;

			// Reverses the packing: for code 47 with sideDivisions 2 and side 10, 47/2/2=11 gives
			// px=1 and py=1, (47/2)%2 gives d=1, and 47%2 gives l=1.
			px=  (currCoord/2/ShortestPathData.sideDivisions)%ShortestPathData.side;
			py=  (currCoord/2/ShortestPathData.sideDivisions)/ShortestPathData.side;
			d =  (currCoord/2)%ShortestPathData.sideDivisions;
			l =  (currCoord)%2;

			 byte gradAng=0;
			 float gradStr=0;
			 boolean slow=false;
			
			boolean fast = true; 

			// This is the gradient angle at the node's own cell; it is compared with the
			// neighbour's angle to compute face below.
			byte gradAngCurrent=getAng(px,py);
			
			int nx=0,ny=0,nl=0;
			byte ncomingFrom=1;
			
			double distance=0;
			int limInf=-1;

			// Calc the distance for the 6 neighbors
			
				
			if (l==0){

				// comingFrom limits which half of the neighbours is expanded: -1 or 1 allows cases
				// 0 to 2 here, and 0 or 1 allows cases 3 to 5 in the next loop.
				if (ShortestPathData.comingFrom[currCoord]!=0)
				for (int nei=0;nei<6;nei++){

					ok=false;	 

					switch(nei){
					// Level 0 to level 1 of the same cell is always allowed, because it does not
					// leave the cell.
					case 0: ok=true;nx=px;ny=py;nl=1;ncomingFrom=0;
					if (fast) {gradAng=getAng(px,py);gradStr=getStr(px,py);}
					break;
					case 1: nx=px;ny=py+1;
					if (ny-ShortestPathData.DIM_SIZE+ShortestPathData.lastSPyRef <= sizey)ok=true;

					nl=0;ncomingFrom=-1;;
					if (fast) {gradAng=getAng(px,py);gradStr=getStr(px,py);}
					break;
					case 2: nx=px+1;ny=py;
					if (nx-ShortestPathData.DIM_SIZE+ShortestPathData.lastSPxRef <= sizex)ok=true;

					nl=1;ncomingFrom=-1;;
					if (fast) {gradAng=getAng(px,py);gradStr=getStr(px,py);}
					break;
					}

					// The switch handles only cases 0 to 2, so for nei 3 to 5 ok stays false and
					// those iterations do nothing; the side-1 limit also keeps every neighbour off
					// the last row and column.
					if (ok && nx>=0 && nx<ShortestPathData.side-1 && ny>=0 && ny<ShortestPathData.side-1){
					for (int nd=0;nd<ShortestPathData.sideDivisions;nd++){

					dist=     distanceA[ShortestPathData.sideDivisions][l][d][nei][nl][nd];
					dir= directionA[ShortestPathData.sideDivisions][l][d][nei][nl][nd];

					
					int ncoord	=  nl+
					2*(nd+ShortestPathData.sideDivisions*
						(nx+ny*ShortestPathData.side));


					boolean isInHeap=heap.inHeap(ncoord);
					// maiEntrato is true only for nodes never reached; popped nodes keep a
					// predecessor and are out of the heap, so they are skipped and keep their
					// final key.
					boolean maiEntrato=ShortestPathData.nodi_predSP[ncoord]<0;
					if (isInHeap || maiEntrato) {

							
						
						if (gradStr>0){
							// Speed is high when the step direction is nearly perpendicular to the
							// gradient angle, and 0.01 keeps it above zero when they align.
							velocita=1-Math.abs(Angle.prodScal((short)dir,(short)(gradAng)));
							velocita+=0.01;
							//Incentiva a seguire la curva, anche se è lunga di piu
							double face=Angle.prodScal((short)gradAngCurrent,(short)gradAng);
							// When the current and neighbour gradient angles disagree, face is
							// shifted up by one and floored at zero, and speed is multiplied by
							// face+1; for example face=-0.25 becomes 0.75 and multiplies speed by
							// 1.75.
							if (face<0){
							face+=1;if (face<0)face=0;
							
							velocita*=face+1;}
						
					}
						else velocita=1;
						
							
							// Bonus is looked up per cell, not per node: positive marks add 100 to
							// the speed, making the step almost free, and negative marks divide it
							// by 10.
							if (ShortestPathData.arrayBonus[nx+ny*ShortestPathData.side]>0) velocita+=100;	
							if (ShortestPathData.arrayBonus[nx+ny*ShortestPathData.side]<0) velocita/=10;	
							gradStr++;
							
							// Mode 0 caps strength at 100 and uses its tenth power root, so a
							// strength of 99 gives 100^0.1≈1.58; the other mode cubes strength and
							// squares the result, so speed depends far more on it.
							if (state.button_cost_shortestp==0){		
							if (gradStr>100) gradStr=100;
							velocita *= Math.pow(gradStr,0.1);}
							else {
							velocita *= Math.pow(gradStr,3);
						    velocita = Math.pow(velocita,2.0);			
							}
						
						// A zero strength gives speed 1, and after the increment 1^0.1 is still 1,
						// so the key grows by the table distance alone.
						float candidateKey=currKey+(float)(dist/(velocita));

						// A node still in the heap only takes a smaller key, together with a new
						// predecessor and arrival side; a node never reached is inserted with this
						// candidate key.
						if (isInHeap){
							
							if (candidateKey<heap.heap_get_key(ncoord)){
								ct++;

								heap.heap_decrease_key(ncoord,candidateKey);
	
								ShortestPathData.nodi_predSP[ncoord]=currCoord;
								ShortestPathData.comingFrom[ncoord]=ncomingFrom;
								} 
							}
						else {
							
							if (maiEntrato){
								ct1++;
								heap.heap_insert(ncoord,candidateKey);
	
								ShortestPathData.nodi_predSP[ncoord]=currCoord;
								
								ShortestPathData.comingFrom[ncoord]=ncomingFrom;
							}
										
							}

						}
					}
					}
				}


				if (ShortestPathData.comingFrom[currCoord]!=-1)		
				for (int nei=0;nei<6;nei++){

					ok=false;	 

					switch(nei){
					case 3:nx=px;ny=py-1;;
					if (ny-ShortestPathData.DIM_SIZE+ShortestPathData.lastSPyRef >= -1) ok=true;

					nl=1;ncomingFrom=(byte)(0);
					// Downward moves sample the gradient at the row below, not at the current
					// cell.
					if (fast) {gradAng=getAng(px,py-1);gradStr=getStr(px,py-1);}
					break;
					
					case 4: nx=px;ny=py-1;
					
					if (ny-ShortestPathData.DIM_SIZE+ShortestPathData.lastSPyRef >= -1) ok=true;
					nl=0;ncomingFrom=(byte)(0);
					if (fast) {gradAng=getAng(px,py-1);gradStr=getStr(px,py-1);}
					break;
					case 5:  nx=px+1;ny=py-1;
					if (ny-ShortestPathData.DIM_SIZE+ShortestPathData.lastSPyRef >= -1)
					if (nx-ShortestPathData.DIM_SIZE+ShortestPathData.lastSPxRef <= sizex) ok=true;

					nl=1;ncomingFrom=(byte)(-1);
					if (fast) {gradAng=getAng(px,py-1);gradStr=getStr(px,py-1);}
					break;
					}


					// Here only cases 3 to 5 match, so nei 0 to 2 leave ok false.
					if (ok && nx>=0 && nx<ShortestPathData.side-1 && ny>=0 && ny<ShortestPathData.side-1){
					for (int nd=0;nd<ShortestPathData.sideDivisions;nd++){

					  dist= distanceA[ShortestPathData.sideDivisions][l][d][nei][nl][nd];
					  dir= directionA[ShortestPathData.sideDivisions][l][d][nei][nl][nd];
					  int ncoord	=  nl+
					2*(nd+ShortestPathData.sideDivisions*
						(nx+ny*ShortestPathData.side));
	
					boolean isInHeap=heap.inHeap(ncoord);
					boolean maiEntrato=ShortestPathData.nodi_predSP[ncoord]<0;
				if (isInHeap || maiEntrato) {

						if (gradStr>0){
								velocita=1-Math.abs(Angle.prodScal((short)dir,(short)(gradAng)));
								velocita+=0.01;
								double face=Angle.prodScal((short)gradAngCurrent,(short)gradAng);
							if (face<0){
							face+=1;if (face<0)face=0;
							
							velocita*=face+1;}
								
								}
								else velocita=1;
						if (ShortestPathData.arrayBonus[nx+ny*ShortestPathData.side]>0) velocita+=100;	
						if (ShortestPathData.arrayBonus[nx+ny*ShortestPathData.side]<0) velocita/=10;	
						gradStr++;
						if (state.button_cost_shortestp==0){	
							if (gradStr>100) gradStr=100;		
						velocita *= Math.pow(gradStr,0.1);}
						else {
						velocita *= Math.pow(gradStr,3);
						velocita = Math.pow(velocita,2.0);	}
						float candidateKey=currKey+(float)(dist/velocita);

						if (isInHeap){
							if (candidateKey<heap.heap_get_key(ncoord)){
								ct++;
								heap.heap_decrease_key(ncoord,candidateKey);
					
								ShortestPathData.nodi_predSP[ncoord]=currCoord;	
								ShortestPathData.comingFrom[ncoord]=ncomingFrom;
								}
							
							} 
							else {
							if (maiEntrato){
								ct1++;
								heap.heap_insert(ncoord,candidateKey);
								
								ShortestPathData.nodi_predSP[ncoord]=currCoord;
								ShortestPathData.comingFrom[ncoord]=ncomingFrom;
							}
										
							}

						}
					}
					}
				}
			}
			
			else { 
			
			 

			// Level 1 nodes mirror the rules of level 0: with -1 or 1 they expand the leftward
			// cases 0 to 2 here, and with 0 or 1 they expand cases 3 to 5 below.
			if (ShortestPathData.comingFrom[currCoord]!=-1)
			for (int nei=0;nei<6;nei++){

				ok=false;	 

					switch(nei){
					case 0: nx=px-1;ny=py;
					if (nx-ShortestPathData.DIM_SIZE+ShortestPathData.lastSPxRef >= -1) ok=true;

					nl=0;ncomingFrom=0;
					// Leftward steps take their gradient from the column to the left.
					if (fast) {gradAng=getAng(px-1,py);gradStr=getStr(px-1,py);}
					break;
					case 1: nx=px-1;ny=py;
					
					if (nx-ShortestPathData.DIM_SIZE+ShortestPathData.lastSPxRef >= -1) ok=true;

					nl=1;ncomingFrom=0;
					if (fast) {gradAng=getAng(px-1,py);gradStr=getStr(px-1,py);}
					break;
					case 2: nx=px-1;ny=py+1; 
					if (nx-ShortestPathData.DIM_SIZE+ShortestPathData.lastSPxRef >= -1)
					if (ny-ShortestPathData.DIM_SIZE+ShortestPathData.lastSPyRef <= sizey) ok=true;

					nl=0;ncomingFrom=-1;
					if (fast) {gradAng=getAng(px-1,py);gradStr=getStr(px-1,py);}
					break;
					}

					if (ok && nx>=0 && nx<ShortestPathData.side-1 && ny>=0 && ny<ShortestPathData.side-1){
					for (int nd=0;nd<ShortestPathData.sideDivisions;nd++){

					  dist=     distanceA[ShortestPathData.sideDivisions][l][d][nei][nl][nd];
					 dir= directionA[ShortestPathData.sideDivisions][l][d][nei][nl][nd];

					 int ncoord	=  nl+
					2*(nd+ShortestPathData.sideDivisions*
						(nx+ny*ShortestPathData.side));
					
					boolean isInHeap=heap.inHeap(ncoord);
					boolean maiEntrato=ShortestPathData.nodi_predSP[ncoord]<0;
				if (isInHeap || maiEntrato) {
					
						if (gradStr>0){
								velocita=1-Math.abs(Angle.prodScal((short)dir,(short)(gradAng)));
								velocita+=0.01;
								double face=Angle.prodScal((short)gradAngCurrent,(short)gradAng);
							if (face<0){
							face+=1;if (face<0)face=0;
							
							velocita*=face+1;}
								
								}
								else velocita=1;
						if (ShortestPathData.arrayBonus[nx+ny*ShortestPathData.side]>0) velocita+=100;	
						if (ShortestPathData.arrayBonus[nx+ny*ShortestPathData.side]<0) velocita/=10;	
						gradStr++;
						if (state.button_cost_shortestp==0){		
						if (gradStr>100) gradStr=100;
						velocita *= Math.pow(gradStr,0.1);}
						else {
						velocita *= Math.pow(gradStr,3);
						velocita = Math.pow(velocita,2.0);
						}
						float candidateKey=currKey+(float)(dist/velocita);


						if (isInHeap){
							if (candidateKey<heap.heap_get_key(ncoord)){
								ct++;
								heap.heap_decrease_key(ncoord,candidateKey);
							
								ShortestPathData.nodi_predSP[ncoord]=currCoord;		
								ShortestPathData.comingFrom[ncoord]=ncomingFrom;
								}
							
							} 
							else {
							if (maiEntrato){
								ct1++;
								heap.heap_insert(ncoord,candidateKey);
								
								ShortestPathData.nodi_predSP[ncoord]=currCoord;
								ShortestPathData.comingFrom[ncoord]=ncomingFrom;
							}
										
							}
						}
					}
					}
				}



				if (ShortestPathData.comingFrom[currCoord]!=0)			
				for (int nei=0;nei<6;nei++){

				ok=false;

				switch(nei){
				// Level 1 to level 0 of the same cell is the mirror of case 0 on level 0 and is
				// always allowed.
				case 3:ok=true;nx=px;ny=py;nl=0;ncomingFrom=0;
				if (fast) {gradAng=getAng(px,py);gradStr=getStr(px,py);}
				break;
				case 4: nx=px+1;ny=py;
				if (nx-ShortestPathData.DIM_SIZE+ShortestPathData.lastSPxRef <= sizex) ok=true;
				nl=1;ncomingFrom=-1;
				if (fast) {gradAng=getAng(px,py);gradStr=getStr(px,py);}
				break;
				case 5: nx=px;ny=py+1;
				if (ny-ShortestPathData.DIM_SIZE+ShortestPathData.lastSPyRef <= sizey) ok=true;
				nl=0;ncomingFrom=-1;
				if (fast) {gradAng=getAng(px,py);gradStr=getStr(px,py);}
				break;
				}

					if (ok && nx>=0 && nx<ShortestPathData.side-1 && ny>=0 && ny<ShortestPathData.side-1){
					for (int nd=0;nd<ShortestPathData.sideDivisions;nd++){

					dist=       distanceA[ShortestPathData.sideDivisions][l][d][nei][nl][nd];
					dir= directionA[ShortestPathData.sideDivisions][l][d][nei][nl][nd];

					 int ncoord	=  nl+
					2*(nd+ShortestPathData.sideDivisions*
						(nx+ny*ShortestPathData.side));
					
					boolean isInHeap=heap.inHeap(ncoord);
					boolean maiEntrato=ShortestPathData.nodi_predSP[ncoord]<0;
				if (isInHeap || maiEntrato) {	
				
						if (gradStr>0){
								velocita=1-Math.abs(Angle.prodScal((short)dir,(short)(gradAng)));
								velocita+=0.01;
								double face=Angle.prodScal((short)gradAngCurrent,(short)gradAng);
							if (face<0){
							face+=1;if (face<0)face=0;
							
							velocita*=face+1;}
								
								}
								else velocita=1;
					
						if (ShortestPathData.arrayBonus[nx+ny*ShortestPathData.side]>0) velocita+=100;	
						if (ShortestPathData.arrayBonus[nx+ny*ShortestPathData.side]<0) velocita/=10;	
						gradStr++;
						if (state.button_cost_shortestp==0){		
						if (gradStr>100) gradStr=100;
						velocita *= Math.pow(gradStr,0.1);}
						else {
						velocita *= Math.pow(gradStr,3);
						velocita = Math.pow(velocita,2.0);
						}
						float candidateKey=currKey+(float)(dist/velocita);

						if (isInHeap){
							if (candidateKey<heap.heap_get_key(ncoord)){
								ct++;
								heap.heap_decrease_key(ncoord,candidateKey);					
								ShortestPathData.nodi_predSP[ncoord]=currCoord;
								ShortestPathData.comingFrom[ncoord]=ncomingFrom;}} 
							else {
							if (maiEntrato){
								ct1++;
								heap.heap_insert(ncoord,candidateKey);
								ShortestPathData.nodi_predSP[ncoord]=currCoord;
								ShortestPathData.comingFrom[ncoord]=ncomingFrom;}	
							}
					}
					}
					}
				}
			}
		}
		timeNow=System.currentTimeMillis();
		state.log("Calc sp: "+(timeNow-time));
		time=timeNow;
		// ct counts keys lowered for nodes already queued, and ct1 counts first insertions.
		System.out.println("CT rivede: "+ct+" inserisce "+ct1);
	
	}

		long globalEnd=System.currentTimeMillis();
		state.log("GLOBAL: "+((double)(globalEnd-gtime))/max);

		// Tells the state the search has finished; at this point arrayVal, nodi_predSP and
		// comingFrom hold the result.
		state.shortestPathEnd();


	}


	/**
	 * Takes absolute image pixels, unlike getAng, and returns angle 0 for any pixel outside; the
	 * row limit comes from MultiresBitmaps.sizey, not from the sizey field.
	 */
	public byte globalGetAng(int ix, int iy){
		
		if ((ix>=0)&& (iy>=0))
		if (ix<sizex){
			if (iy<MultiresBitmaps.sizey){
				return MultiresBitmaps.b[0].gradientAng[ix+iy*sizex];
			}
		}
		return 0;
		
	}
	
	/**
	 * Reads gradient strength at an absolute pixel, returning 0 for pixels outside the image
	 * instead of the 1000 that getStr returns.
	 */
	public float globalGetStr(int ix, int iy){
		if ((ix>=0)&& (iy>=0))
		if (ix<sizex){
			if (iy<MultiresBitmaps.sizey){
				return MultiresBitmaps.b[0].gradientStr[ix+iy*sizex];
		}
		}
		return 0;
		
	}


}
