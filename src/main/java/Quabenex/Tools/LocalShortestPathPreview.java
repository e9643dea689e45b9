/*
 * Computes a local shortest-path preview with Dijkstra on a square window of image gradient cells
 * centred on a given position, using a LocalHeap as the priority queue. The constructor registers
 * the object as a project listener, so loadImage or loadProject must run before run to set the
 * image size. run seeds every side on the window border at zero cost and expands until it pops the
 * side that holds the position. The predecessor chain is left in the static nodi_predSP array.
 * Each edge costs a precomputed distance divided by a speed taken from the gradient angle and
 * strength that getAng and getStr read.
 */
package Quabenex.Tools;

import Quabenex.Image.Angle;
import Quabenex.ProjectReturnValue;
import Quabenex.State;

import Listeners.ProjectListener;

import java.util.ArrayList;

public class LocalShortestPathPreview implements ProjectListener {
	/**
	 * run sets this to true on entry and checks it before each pop, so clearing it elsewhere ends
	 * the search early with -1.
	 */
	public boolean runnable = true;
	double posx, posy; // posizione rispetto al bitmap di base
	State state = null;
	LocalHeap heap = null;
	/**
	 * Image width and height, copied on loadImage and loadProject; the width is also the row
	 * stride into the gradient arrays.
	 */
	int sizex, sizey;

	/**
	 * Indexed as [divisions][side l][division d][neighbour case][neighbour side][neighbour
	 * division]; only the first indices 1 and 2 are filled.
	 */
	public static byte[][][][][][] directionA;
	public static double[][][][][][] distanceA;

	public static final int MAXsideDivisions = 2;
	/**
	 * Picks the first index into distanceA and directionA, so only 1 or 2 have filled tables.
	 */
	public static int sideDivisions = 1;

	/**
	 * run overwrites DIM_SIZE and side, but maxCode and the arrays keep the size from 25: 4*51*51
	 * = 10404 codes, enough for two sides times two divisions per cell.
	 */
	public static int DIM_SIZE = 25;
	public static int side = 1 + 2 * DIM_SIZE;
	public static int maxCode = 4 * side * side;
	public static int[] arrayCol = new int[3 * side * side];
	/**
	 * Per-code gate: 1 allows all six neighbour cases, 0 and -1 each allow only three, and 2 marks
	 * a code blocked by the mask.
	 */
	public static byte[] comingFrom = new byte[maxCode];
	public static double[] arrayVal = new double[maxCode];
	/**
	 * Predecessor code: -1 while unreached, and the code itself for border seeds and masked codes.
	 */
	public static int[] nodi_predSP = new int[maxCode];

	public static double lastSPx = -1, lastSPy = -1;
	/**
	 * Floor of the last run position; this image pixel sits at window index DIM_SIZE.
	 */
	public static int lastSPxRef = -1, lastSPyRef = -1;

	/**
	 * Row j holds the centres of j equal divisions, for example j = 2 gives 0.25 and 0.75; rows 0
	 * and 3 stay zero.
	 */
	public static double[][] convertDiv2real = new double[4][2];

	static {
		for (int j = 1; j <= 2; j++) {
			for (int i = 0; i < j; i++) {
				convertDiv2real[j][i] = (i + 0.5) / j;
			}
		}

		// usate per il calcolo di distanza e direzione ottima di spostamento
		directionA = new byte[3][2][2][6][2][2];
		distanceA = new double[3][2][2][6][2][2];
		// Tables are built for the reference cell (0,0) because only offsets matter; the case
		// numbering must match the neighbour switches in run.
		for (int div = 1; div <= 2; div++) {
			int px = 0, py = 0, nx = 0, ny = 0, nl = 0;
			for (int l = 0; l < 2; l++) {
				for (int c = 0; c < 6; c++) {
					if (l == 0) {
						switch (c) {
						case 0:
							nx = px;
							ny = py;
							nl = 1;
							break;
						case 1:
							nx = px;
							ny = py + 1;
							nl = 0;
							break;
						case 2:
							nx = px + 1;
							ny = py;
							nl = 1;
							break;
						case 3:
							nx = px;
							ny = py - 1;
							nl = 1;
							break;
						case 4:
							nx = px;
							ny = py - 1;
							nl = 0;
							break;
						case 5:
							nx = px + 1;
							ny = py - 1;
							nl = 1;
							break;
						}
					} else {
						switch (c) {
						case 0:
							nx = px - 1;
							ny = py;
							nl = 0;
							break;
						case 1:
							nx = px - 1;
							ny = py;
							nl = 1;
							break;
						case 2:
							nx = px - 1;
							ny = py + 1;
							nl = 0;
							break;
						case 3:
							nx = px;
							ny = py;
							nl = 0;
							break;
						case 4:
							nx = px + 1;
							ny = py;
							nl = 1;
							break;
						case 5:
							nx = px;
							ny = py + 1;
							nl = 0;
							break;
						}
					}
					// d and nd stay below div, so for div = 1 the entries for division 1 remain 0.
					for (int d = 0; d < div; d++) {
						for (int nd = 0; nd < div; nd++) {
							distanceA[div][l][d][c][nl][nd] = LocalTool.evalDist(div, px, py, l, d, nx, ny, nl, nd);
							Point p = LocalTool.getDirection(div, px, py, l, d, nx, ny, nl, nd);
							directionA[div][l][d][c][nl][nd] = Angle.getAngle(p.x, p.y);
						}
					}
				}
			}
		}
	}

	public LocalShortestPathPreview(State state) {
		this.state = state;
		heap = new LocalHeap();
		state.addProjectListener(this);
	}

	double sqrt(double v) {
		return Math.sqrt(v);
	}

	double norm(double a, double b, double c) {
		return Math.sqrt(a * a + b * b + c * c);
	}

	/**
	 * Maps a window index to an image pixel: with DIM_SIZE 25 and lastSPxRef 10, px 25 reads
	 * column 10. Off the image it returns a fixed value per side, testing x before y.
	 */
	public byte getAng(int px, int py) {
		int ix = px - DIM_SIZE + lastSPxRef;
		int iy = py - DIM_SIZE + lastSPyRef;
		if (ix < 0)
			return -128;
		if (ix >= sizex)
			return 0;
		if (iy < 0)
			return 64;
		if (iy >= sizey)
			return -64;
		return state.quabenex.m.b[0].gradientAng[ix + iy * sizex];
	}

	/**
	 * Returns 1000 off the image; run raises speed with strength, so edges there come out cheap.
	 */
	public float getStr(int px, int py) {
		int ix = px - DIM_SIZE + lastSPxRef;
		int iy = py - DIM_SIZE + lastSPyRef;
		if (ix < 0)
			return 1000;
		if (ix >= sizex)
			return 1000;
		if (iy < 0)
			return 1000;
		if (iy >= sizey)
			return 1000;
		return state.quabenex.m.b[0].gradientStr[ix + iy * sizex];
	}

	/**
	 * Shifts by half a pixel, then splits into a pixel and a fraction in 256ths: (10.7, 20.9)
	 * gives pixel (10,20) and fractions 51 and 102.
	 */
	public GridPosition toGridPosition(double posx, double posy) {
		posx -= 0.5;
		posy -= 0.5;
		int px = (int) Math.floor(posx);
		int py = (int) Math.floor(posy);
		int pfx = (int) Math.floor(256 * (posx - px));
		int pfy = (int) Math.floor(256 * (posy - py));
		return toGridPosition(px, py, pfx, pfy);
	}

	/**
	 * Picks the side from the fractions. Continuing the example with lastSPxRef 10: precx≈0.199 <
	 * precy≈0.398 and 0.80 is not below 0.398, so l=1, div 0 with one division, x=y=DIM_SIZE.
	 */
	public GridPosition toGridPosition(int posx, int posy, int posfx, int posfy) {
		GridPosition newp = new GridPosition();
		newp.x = posx - lastSPxRef + DIM_SIZE;
		newp.y = posy - lastSPyRef + DIM_SIZE;
		double precx = posfx / 256.0;
		double precy = posfy / 256.0;
		if (precx < precy) { // si sta sul lato in alto a sinistra
			// When precy > precx and precx+precy > 1, the position goes to side 0 of the cell at
			// y+1.
			if ((1.0 - precx) < precy) {
				newp.y++;
				newp.l = 0;
				newp.div = (int) Math.floor(precx * sideDivisions);
			} else { // si sta sul lato in basso a sinistra
				newp.l = 1;
				newp.div = (int) Math.floor(precy * sideDivisions);
			}
		} else { // si sta sul lato in basso a destra
			// When precx+precy > 1, the position goes to side 1 of the cell at x+1, with the
			// division taken from precy.
			if ((1.0 - precx) < precy) { // si sta sul lato in alto a destra
				newp.x++;
				newp.l = 1;
				newp.div = (int) Math.floor(precy * sideDivisions);
			} else { // si sta sul lato in basso a destra
				newp.l = 0;
				newp.div = (int) Math.floor(precx * sideDivisions);
			}
		}
		return newp;
	}

	/**
	 * Returns endcode once it is reached, or -1 if the heap empties or runnable is cleared.
	 * Following nodi_predSP from the result leads to a border code that points to itself. Index 0
	 * of mask is ignored.
	 */
	public int run(double posx, double posy, boolean precise, int halfsideSize, byte startComingFrom, ArrayList<Integer> mask) {
		DIM_SIZE = Math.min(25, halfsideSize);
		side = 1 + 2 * DIM_SIZE;

		this.posx = posx;
		this.posy = posy;

		runnable = true;

		lastSPx = posx;
		lastSPy = posy;
		lastSPxRef = (int) Math.floor(posx);
		lastSPyRef = (int) Math.floor(posy);

		GridPosition pos = toGridPosition(posx, posy);

		heap.reset();
		// Clears all maxCode entries, so stale state from a larger previous window cannot leak in.
		for (int i = 0; i < maxCode; i++) {
			nodi_predSP[i] = -1;
			comingFrom[i] = 1;
		}

		// Code layout is l + 2*(div + sideDivisions*(x + y*side)); with one division and side 51,
		// (3,2,l=1) gives 211.
		int endcode = pos.l + 2 * (pos.div + sideDivisions * (pos.x + pos.y * side));

		if (mask != null) {
			for (int i = 1; i < mask.size(); i++) {
				int code = mask.get(i);
				// Setting the predecessor to the code itself stops it from being inserted, and the
				// value 2 blocks relaxation into it.
				nodi_predSP[code] = code;
				comingFrom[code] = 2;
			}
		}

		// the search starts from every side on the border of the window, at zero cost
		for (int i = 0; i < side; i++) {
			// Rows y=0 and side-1 seed side 0, and columns x=0 and side-1 seed side 1; seeding
			// resets comingFrom to 1 even for masked border codes.
			for (int d = 0; d < sideDivisions; d++) {
				int code = 0 + 2 * (d + sideDivisions * (i + 0 * side));
				nodi_predSP[code] = code;
				comingFrom[code] = 1;
				heap.heap_insert(code, 0);
				code = 0 + 2 * (d + sideDivisions * (i + (side - 1) * side));
				nodi_predSP[code] = code;
				comingFrom[code] = 1;
				heap.heap_insert(code, 0);
				code = 1 + 2 * (d + sideDivisions * (0 + i * side));
				nodi_predSP[code] = code;
				comingFrom[code] = 1;
				heap.heap_insert(code, 0);
				code = 1 + 2 * (d + sideDivisions * ((side - 1) + i * side));
				nodi_predSP[code] = code;
				comingFrom[code] = 1;
				heap.heap_insert(code, 0);
			}
		}

		int ct = 0;
		int ct1 = 0;
		int best = -1;
		while (runnable && heap.size() > 0) {
			float currKey = heap.heap_get_min_key();
			int currCoord = heap.heap_delete_min();
			arrayVal[currCoord] = currKey;

			// Decodes the layout: with one division and side 51, 211 gives 105, so px=3, py=2, d=0
			// and l=1.
			int px = ((currCoord / 2) / sideDivisions) % side;
			int py = ((currCoord / 2) / sideDivisions) / side;
			int d = (currCoord / 2) % sideDivisions;
			int l = currCoord % 2;

			// Dijkstra pops each code at its final cost, so the first pop of endcode ends the
			// search.
			if (currCoord == endcode) {
				return endcode;
			}

			if (px > 0 && px < side && py > 0 && py >= side) {

			}

			byte gradAng = 0;
			float gradStr = 0;
			boolean slow = false;
			boolean fast = true;
			byte gradAngCurrent = getAng(px, py);
			if (comingFrom[currCoord] == 2)
				continue;
			// For l=0, cases 0-2 need comingFrom ≠ 0 and cases 3-5 need ≠ -1; for l=1 this is
			// reversed. ncomingFrom passes the limit on to the neighbour.
			for (int nei = 0; nei < 6; nei++) {
				boolean ok = false;
				int nx = 0, ny = 0, nl = 0;
				{
					byte ncomingFrom = 1;
					double dist = 0;
					byte dir;
					int limInf = -1;
					if (l == 0) {
						if (comingFrom[currCoord] != 0) {
							switch (nei) {
							case 0:
								ok = true;
								nx = px;
								ny = py;
								nl = 1;
								ncomingFrom = 0;
								if (fast) {
									gradAng = getAng(px, py);
									gradStr = getStr(px, py);
								}
								break;
							case 1:
								nx = px;
								ny = py + 1;
								// Image bounds let a step go one pixel past the image (up to
								// sizey, down to -1); getAng and getStr supply values there.
								if ((ny - DIM_SIZE + lastSPyRef) <= sizey) {
									ok = true;
								}
								nl = 0;
								ncomingFrom = -1;
								if (fast) {
									gradAng = getAng(px, py);
									gradStr = getStr(px, py);
								}
								break;
							case 2:
								nx = px + 1;
								ny = py;
								if ((nx - DIM_SIZE + lastSPxRef) <= sizex) {
									ok = true;
								}
								nl = 1;
								ncomingFrom = -1;
								if (fast) {
									gradAng = getAng(px, py);
									gradStr = getStr(px, py);
								}
								break;
							}
						}
						if (comingFrom[currCoord] != -1) {
							switch (nei) {
							case 3:
								nx = px;
								ny = py - 1;
								if ((ny - DIM_SIZE + lastSPyRef) >= -1) {
									ok = true;
								}
								nl = 1;
								ncomingFrom = 0;
								if (fast) {
									gradAng = getAng(px, py - 1);
									gradStr = getStr(px, py - 1);
								}
								break;
							case 4:
								nx = px;
								ny = py - 1;
								if ((ny - DIM_SIZE + lastSPyRef) >= -1) {
									ok = true;
								}
								nl = 0;
								ncomingFrom = 0;
								if (fast) {
									gradAng = getAng(px, py - 1);
									gradStr = getStr(px, py - 1);
								}
								break;
							case 5:
								nx = px + 1;
								ny = py - 1;
								if (((ny - DIM_SIZE + lastSPyRef) >= -1) && (nx - DIM_SIZE + lastSPxRef) <= sizex) {
									ok = true;
								}
								nl = 1;
								ncomingFrom = -1;
								if (fast) {
									gradAng = getAng(px, py - 1);
									gradStr = getStr(px, py - 1);
								}
								break;
							}
						}
					} else {
						if (comingFrom[currCoord] != -1) {
							switch (nei) {
							case 0:
								nx = px - 1;
								ny = py;
								if ((nx - DIM_SIZE + lastSPxRef) >= -1) {
									ok = true;
								}
								nl = 0;
								ncomingFrom = 0;
								if (fast) {
									gradAng = getAng(px - 1, py);
									gradStr = getStr(px - 1, py);
								}
								break;
							case 1:
								nx = px - 1;
								ny = py;
								if ((nx - DIM_SIZE + lastSPxRef) >= -1) {
									ok = true;
								}
								nl = 1;
								ncomingFrom = 0;
								if (fast) {
									gradAng = getAng(px - 1, py);
									gradStr = getStr(px - 1, py);
								}
								break;
							case 2:
								nx = px - 1;
								ny = py + 1;
								if ((nx - DIM_SIZE + lastSPxRef) >= -1 && (ny - DIM_SIZE + lastSPyRef) <= sizey) {
									ok = true;
								}
								nl = 0;
								ncomingFrom = -1;
								if (fast) {
									gradAng = getAng(px - 1, py);
									gradStr = getStr(px - 1, py);
								}
								break;
							}
						}
						if (comingFrom[currCoord] != 0) {
							switch (nei) {
							case 3:
								ok = true;
								nx = px;
								ny = py;
								nl = 0;
								ncomingFrom = 0;
								if (fast) {
									gradAng = getAng(px, py);
									gradStr = getStr(px, py);
								}
								break;
							case 4:
								nx = px + 1;
								ny = py;
								if ((nx - DIM_SIZE + lastSPxRef) <= sizex) {
									ok = true;
								}
								nl = 1;
								ncomingFrom = -1;
								if (fast) {
									gradAng = getAng(px, py);
									gradStr = getStr(px, py);
								}
								break;
							case 5:
								nx = px;
								ny = py + 1;
								if ((ny - DIM_SIZE + lastSPyRef) <= sizey)
									ok = true;
								nl = 0;
								ncomingFrom = -1;
								if (fast) {
									gradAng = getAng(px, py);
									gradStr = getStr(px, py);
								}
								break;
							}
						}
					}
					if (ok) {
						// Keeps neighbours inside the window, excluding its last row and column.
						if (nx >= 0 && nx < side - 1 && ny >= 0 && ny < side - 1) {
							for (int nd = 0; nd < sideDivisions; nd++) {
								dist = distanceA[sideDivisions][l][d][nei][nl][nd];
								dir = directionA[sideDivisions][l][d][nei][nl][nd];
								int ncoord = (nl + 2 * (nd + sideDivisions * (nx + ny * side)));
								boolean isInHeap = heap.inHeap(ncoord);
								boolean maiEntrato = nodi_predSP[ncoord] < 0;
								// Relaxes only unblocked codes that are still queued or never
								// reached; popped codes have a predecessor and are out of the
								// heap.
								if (comingFrom[ncoord] != 2 && (isInHeap || maiEntrato)) {
									double velocita;
									if (gradStr > 0) {
										// Speed is higher when the step direction is less aligned
										// with the gradient angle; the 0.01 keeps it above zero.
										velocita = 1 - Math.abs(Angle.prodScal((short) dir, (short) gradAng));
										velocita += 0.01;
										double penalty = Angle.prodScal((short) gradAngCurrent, (short) gradAng);
										// A negative product p raises speed by the factor
										// 1+max(0,p+1): p=-0.4 gives 1.6.
										if (penalty < 0) {
											penalty += 1;
											if (penalty < 0)
												penalty = 0;
											velocita *= penalty + 1;
										}
									} else {
										velocita = 1;
									}
									// The +1 keeps the power base at least 1, so zero strength
									// leaves the speed unchanged.
									gradStr += 1;
									// Precise mode caps strength at 100 and applies ^0.1;
									// otherwise the speed becomes (v·s³)². With s=2 and v=1 this
									// gives about 1.07 versus 64.
									if (precise) {
										if (gradStr > 100)
											gradStr = 100;
										velocita *= Math.pow(gradStr, 0.1);
									} else {
										velocita *= Math.pow(gradStr, 3);
										velocita = Math.pow(velocita, 2);
									}
									// Edge cost is the precomputed distance over the speed, added
									// to the popped key in float precision.
									float candidateKey = currKey + (float) (dist / velocita);
									if (isInHeap) {
										if (candidateKey < heap.heap_get_key(ncoord)) {
											ct++;
											heap.heap_decrease_key(ncoord, candidateKey);
											nodi_predSP[ncoord] = currCoord;
											comingFrom[ncoord] = ncomingFrom;
										}
									} else {
										if (maiEntrato) {
											ct1++;
											heap.heap_insert(ncoord, candidateKey);
											nodi_predSP[ncoord] = currCoord;
											comingFrom[ncoord] = ncomingFrom;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Reached only without hitting endcode; best is still -1.
		return best;
	}

	/**
	 * Takes image coordinates directly and returns 0 off the image; the height bound comes from
	 * state.quabenex.m.sizey, the width and stride from sizex.
	 */
	public byte globalGetAng(int ix, int iy) {
		if (ix < 0)
			return 0;
		if (iy < 0)
			return 0;
		if (ix >= sizex)
			return 0;
		if (iy >= state.quabenex.m.sizey)
			return 0;
		return state.quabenex.m.b[0].gradientAng[ix + iy * sizex];
	}

	/**
	 * Same lookup as globalGetAng for strength, with 0 off the image.
	 */
	public float globalGetStr(int ix, int iy) {
		if (ix < 0)
			return 0;
		if (iy < 0)
			return 0;
		if (ix >= sizex)
			return 0;
		if (iy >= state.quabenex.m.sizey)
			return 0;
		return state.quabenex.m.b[0].gradientStr[ix + iy * sizex];
	}

	// INTERFACE LISTENER
	@Override
	public ProjectReturnValue loadImage(String imageFileName) {
		// Copies the size of the first entry of b[0]; getAng, getStr and run's bound checks depend
		// on it.
		sizex = state.quabenex.m.b[0].sizex[0];
		sizey = state.quabenex.m.b[0].sizey[0];
		return new ProjectReturnValue(0);
	}

	@Override
	public ProjectReturnValue loadVectors(String vectorFileName) {
		// No state change; returns status 0, as do the other listener methods except loadImage and
		// loadProject.
		return new ProjectReturnValue(0);
	}

	@Override
	public ProjectReturnValue loadImageAndVectors(String imageFileName, String vectorFileName) {
		return new ProjectReturnValue(0);
	}

	@Override
	public ProjectReturnValue loadProject(String projectFileName) {
		// Same size refresh as loadImage, so a loaded project also has valid bounds.
		sizex = state.quabenex.m.b[0].sizex[0];
		sizey = state.quabenex.m.b[0].sizey[0];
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
		return new ProjectReturnValue(0);
	}

	// END INTERFACE LISTENER
}
