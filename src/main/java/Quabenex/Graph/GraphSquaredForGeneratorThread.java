/*
 * Builds the square tiles of one level of a graph from a vectors file that starts with
 * "TrueEdge1.1", and writes each tile into a cache directory derived from the file path. load
 * prepares that directory, runs generateSquares and records in image.info the byte offset where
 * this level's data ends. generateSquares reads the header, then walks the grid of squares column
 * by column, turning per-cell edge counts and 3-byte edge records into node ids, coordinates and
 * compact adjacency lists for each Square. Nodes on a square's right or bottom border get negative
 * placeholder ids, kept in a shared map until the adjacent square assigns real ids; aggiorna then
 * rewrites saved squares whose placeholders are resolved. Tiles are written with a .sqr-th suffix,
 * and squareMover or squareCleaner must be called afterwards to rename them to .sqr or delete
 * them.
 */
package Quabenex.Graph;

import Exceptions.QuabeNexFileException;
import Exceptions.QuabeNexFileFormatException;

import lanraRo.ApplicationConstants;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.RandomAccessFile;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.regex.Pattern;

public class GraphSquaredForGeneratorThread {
	
	/**
	 * Properties file kept inside the cache directory; it records the vectors path, the access and
	 * change times, and the end offset of each level.
	 */
	static final String PROPS_FILE = "image.info";
	/**
	 * Prefix completed with a level number; generateSquares reads and rewrites the keys for levels
	 * 0 to 4.
	 */
	static final String LEVEL_BYTES = "level_bytes_";
	static final String LASTACCESS = "last_access_time";
	static final String VECTORS_PATH = "vectors_path";
	static final String VECTORS_LAST_CHANGE_TIME = "vectors_last_change_time";
	
	static final long SQUARE_TAKEUP = 4000000;
	/**
	 * Bytes reserved for the text header; square data is always read from baseOffset plus this
	 * amount, however long the header lines are.
	 */
	private static final int HEADERSIZE = 1024;
	/**
	 * Every slot count below is QUANTIZZA*64, so with 1 each cell has 128 local node slots and
	 * each frontier row has 64.
	 */
	static final int QUANTIZZA = 1;

	private String filepath = null;
	private String cachedir = null;

	/**
	 * Pending node on a square border, created when an edge points past the square and resolved
	 * when the next square along that border is processed.
	 */
	private class InfoFrontiera {
		/**
		 * Real node id, set only when the neighbouring square materialises the placeholder; it
		 * stays -1 until then.
		 */
		int ctnodi = -1;
		/**
		 * Number of neighbours gathered so far, which becomes the starting degree of the real
		 * node.
		 */
		short nnext = 0;
		int start_nodo = 0;
		ArrayList<Integer> next_nodo = null;
		ArrayList<Byte> next_s = null;
	}


	/**
	 * Stays -1 until generateSquares reaches the end of the data; load uses that to tell whether
	 * generation got that far.
	 */
	long endOfFileSeek = -1;

	/**
	 * Header width minus 4; squares cover coordinates -2 up to sizex+2, which is the full header
	 * width.
	 */
	int sizex = 0;
	int sizey = 0;
	int squareSize;
	/**
	 * Number of squares across, for example header width 100 with squareSize 64 gives sizex 96 and
	 * 1+(99/64) = 2.
	 */
	public int maxSquaresX;
	public int maxSquaresY;
	/**
	 * Used as the file-name suffix and the property-key suffix, so several levels can share one
	 * cache directory.
	 */
	int myLevel = -1;
	
	public GraphSquaredForGeneratorThread(int level) {
		myLevel = level;
	}
	
	/**
	 * Removes the tiles of this level only, by matching names that end in "-<level>.sqr"; other
	 * levels' tiles and .sqr-th files are kept.
	 */
	private void deleteDirLevel(File directory) {
		File[] content = directory.listFiles();
		if(content != null)
		for(int i = 0; i < content.length; i++) {
			if(Pattern.matches(".*-" + myLevel + ".sqr", content[i].getName()))
				content[i].delete();
		}		
	}
		
	/**
	 * Returns 0 on success, or 1 when generation failed and image.info holds no end offset for
	 * this level, in which case endOfFileSeek is set to 0.
	 */
	public int load(String filename, long baseOffset) throws QuabeNexFileException, QuabeNexFileFormatException {
		Properties props = null;
		File propfile = null;
		File cachefile = null;

		filepath = filename;
		// Each vectors file gets its own directory, named by the absolute value of its path's hash
		// code.
		cachedir = ApplicationConstants.SQR_BASE_CACHE +
		Math.abs(filename.hashCode()) + ApplicationConstants.DIR_SEPARATOR;

		cachefile = new File(cachedir);
		if(!cachefile.exists()) cachefile.mkdirs();

		// The return code is ignored here; a failure shows up only as endOfFileSeek still being
		// negative below.
		generateSquares(baseOffset);

		props = new Properties();
		propfile = new File(cachedir + PROPS_FILE);
		if(propfile.exists()) {
		try {
			props.load(new FileInputStream(propfile));
		} catch (IOException ioe) {}
		}
		// Fallback to the offset stored by an earlier run when this run stopped before reaching
		// the end of the data.
		if(this.endOfFileSeek < 0) {
			String s = props.getProperty(LEVEL_BYTES + myLevel);
			if(s == null) { endOfFileSeek = 0; return 1; }
			this.endOfFileSeek = Long.decode(s);
		}
		
		props.setProperty(LASTACCESS, new Timestamp(System.currentTimeMillis()).toString());
		try {
			props.store(new FileOutputStream(propfile), null);
		} catch (FileNotFoundException fnfe) {
			
		} catch (IOException ioe) {}

		return 0;
	}

	/**
	 * Returns 1 when the file cannot be opened or read, or when its first line at baseOffset is
	 * not the expected marker; returns 0 after every square has been written and the end offset
	 * stored.
	 */
	private int generateSquares(long baseOffset) throws QuabeNexFileException, QuabeNexFileFormatException {
		byte[] edges_p1 = null;
		byte[] edges_p2 = null;
		byte[] edges_s = null;
		int[] edges_mp1 = null;
		int[] edges_mp2 = null;
		
		RandomAccessFile filecont = null;
		HashMap<Integer,Integer> nf = null;
		Iterator<Integer> it = null;
		HashMap<Integer,InfoFrontiera> hm = null;
		HashMap<Integer, Short> hmx = null;
		HashMap<Integer, Short> hmy = null;
		HashMap<Integer, Byte> hmpos = null;
		HashMap<Integer, Short> hmnnext = null;
		byte[] counters = null;
		byte[] edges = null;
		int counterindex = 0;
		int edgeindex = 0;
		File propfile = null;
		Properties props = null;
		int[][] counter_bases = null;
		short[][] counter_values = null;

		int edges_size = 0;
		int nedges = 0;
		int nodi_size_q = 0;
		int nodi_next_size_q = 0;
		int start_nodo = 0;

		// Maps a cell's local slot to a global node id, with 0 meaning no node yet; this works
		// because ids start at 1.
		int nodo[] = new int[2*QUANTIZZA*64];

		// Border placeholders: OH collects the current square's bottom row, OL holds the previous
		// square's bottom row, and V holds the previous column's right edge for the whole height.
		int[] frontieraOL = null;
		int[] frontieraOH = null;
		int[] frontieraV = null;
		// Next placeholder id; it counts down from -1 so placeholders never collide with real ids,
		// which are positive.
		int front = -1;
		InfoFrontiera ift = null;
		Square quadrato = null;
		int ct=0;
		hm = new HashMap<Integer,InfoFrontiera>();
		nf = new HashMap<Integer,Integer>();
		hmx = new HashMap<Integer, Short>();
		hmy = new HashMap<Integer, Short>();
		hmpos = new HashMap<Integer, Byte>();
		hmnnext = new HashMap<Integer, Short>();

		deleteDirLevel(new File(cachedir));
		// Lettura proprietà
		propfile = new File(cachedir + PROPS_FILE);
		props = new Properties();
		long[] eofOffset = new long[5];
		for(int f = 0; f < 5; f++) eofOffset[f] = -1;
		// Rebuilding level 0 drops the stored offsets of the other levels, because props is
		// recreated below without them.
		if(this.myLevel != 0) {
			/* Lettura e riutilizzo di ultima byte offset conosciuta
			   di invarianza del file source */
			try {
			if(propfile.exists()) {
			props.load(new FileInputStream(propfile));
			for(int f = 0; f < 5; f++) {
				if(props.getProperty(LEVEL_BYTES + f) != null)
				eofOffset[f] = Long.decode(props.getProperty(LEVEL_BYTES + f));
			}
			}
			} catch (IOException ioe) {}
		}
		props = new Properties();
		props.setProperty(VECTORS_PATH, filepath);
		for(int f = 0; f < 5; f++) {
			if(eofOffset[f] >= 0)
			props.setProperty(LEVEL_BYTES + f, Long.toString(eofOffset[f]));
		}
		props.setProperty(LASTACCESS, new Timestamp(System.currentTimeMillis()).toString());
		props.setProperty(VECTORS_LAST_CHANGE_TIME, Long.toString(new File(filepath).lastModified()));
		try {
			props.store(new FileOutputStream(propfile), null);
		} catch (FileNotFoundException fnfe) {
		} catch (IOException ioe) {
		}

		try {
			// Starts at 1 and grows across all squares, so node ids are unique over the whole
			// level.
			int ctnodi=1;
			int xi=0,yi=0;

			filecont = new RandomAccessFile(filepath, "r");
			// The first line at baseOffset must be the format marker, otherwise nothing is
			// generated.
			filecont.seek(baseOffset);

			// VALID_PART
			if(!(filecont.readLine().equals("TrueEdge1.1"))) {
				filecont.close(); return 1;
			}

			// WIDTH
			this.sizex = Integer.parseInt(filecont.readLine())-4;
			// HEIGHT
			this.sizey = Integer.parseInt(filecont.readLine())-4;
			// INFO_PART
			filecont.readLine();
			// RADIUS
			Integer.parseInt(filecont.readLine());
			// PRODUCT
			squareSize = Integer.parseInt(filecont.readLine());
			// Rounds the header width up to whole squares, so a partial last square is still
			// counted.
			this.maxSquaresX = 1+((sizex+4-1)/squareSize);
			this.maxSquaresY = 1+((sizey+4-1)/squareSize);

			filecont.seek(baseOffset + HEADERSIZE);


			counters = new byte[squareSize*squareSize];
			counter_bases = new int[squareSize][squareSize];
			counter_values = new short[squareSize][squareSize];
			frontieraOH = new int[QUANTIZZA*64*squareSize];
			frontieraOL = new int[QUANTIZZA*64*squareSize];
			// Sized for every row of the full height, because each entry must survive until the
			// next column of squares reads it.
			frontieraV = new int[QUANTIZZA*64*(sizey+4)];
			front = -1;


			// Column-major order: every square of one column is finished before the next column,
			// which the frontier arrays and aggiorna rely on.
			for(int X=-2; X<sizex+2; X=X+squareSize) {
				// Top frontier is cleared at the start of each column because the first square has
				// nothing above it.
				for(int i=0; i<QUANTIZZA*64*squareSize; i++) frontieraOL[i]=0;
				yi=0;
				for(int Y=-2; Y<sizey+2; Y=Y+squareSize) {
					// Clips the last square, for example sizex 96 at X=62 gives 96+2-62 = 36
					// columns.
					int xmax = (sizex+2-X<squareSize) ? sizex+2-X:squareSize;
					int ymax = (sizey+2-Y<squareSize) ? sizey+2-Y:squareSize;
					int xymax = xmax*ymax;
					int byteread = 0;

					// Repeats until the whole block of one-byte cell counters is read, since a
					// single read may return fewer bytes.
					do {
						byteread += filecont.read(counters, byteread, xymax-byteread);
					} while (byteread != xymax);
					// The counter block is followed by a line terminator, which this skips before
					// the edge records.
					filecont.readLine();
					start_nodo = ctnodi;
					quadrato = new Square();
					quadrato.nodi_base = new int[xmax/QUANTIZZA][ymax/QUANTIZZA];
					quadrato.nodi_base_x = xmax/QUANTIZZA;
					quadrato.nodi_base_y = ymax/QUANTIZZA;
					quadrato.squareX = xi;
					quadrato.squareY = yi;
					quadrato.lev = this.myLevel;

					nodi_next_size_q = 0;
					edges_size = 0;
					counterindex = 0;
					ct=0;
					nedges = 0;

					// Unsigned counts turned into prefix sums, for example counts 3,0,2 give bases
					// 0,3,3 and nedges 5; each cell's edges are then contiguous from its base.
					for(int i=0;i<xmax/QUANTIZZA;i++) {
						for(int j=0;j<ymax/QUANTIZZA;j++) {
							counter_bases[i][j] = ct;
							counter_values[i][j] = (short)((counters[counterindex++]+256)%256);
							ct += counter_values[i][j];
						}
					}
					nedges = ct;

					// Buffers only grow, so they are reused across squares and may be longer than
					// nedges.
					if(edges_p1 == null || edges_p1.length<nedges) {
						edges_p1 = new byte[nedges];
						edges_p2 = new byte[nedges];
						edges_s = new byte[nedges];
						edges_mp1 = new int[nedges];
						edges_mp2 = new int[nedges];
					}

					hmx.clear(); hmy.clear(); hmpos.clear(); hmnnext.clear();
					edges_size = nedges*3;
					if(edges == null || edges.length<edges_size) edges = new byte[edges_size];

					byteread = 0;
					edgeindex = 0;
					counterindex = 0;
					nodi_next_size_q = 0;
					nf.clear();
					int i;
					filecont.read(edges, 0, edges_size);
					// Each edge is three bytes: offsets p1 and p2 and a value s, each shifted to
					// -128..127, so byte 0x80 gives 0 and byte 0x05 gives -123.
					for(i = 0; i < nedges; i++) {
						edges_p1[i] = (byte)(((edges[edgeindex++]+256)%256)-128);
						edges_p2[i] = (byte)(((edges[edgeindex++]+256)%256)-128);
						edges_s[i] = (byte)(((edges[edgeindex++]+256)%256)-128);
					}

					for(int x=0;x<xmax/QUANTIZZA;x++) {
						for(int y=0;y<ymax/QUANTIZZA;y++) {
							quadrato.nodi_base[x][y] = ctnodi;
							int k;
							// Slots are cleared per cell, because a node shared with neighbouring
							// cells is looked up here while its cell is visited.
							for(k=0; k<2*QUANTIZZA*64;k++) nodo[k] = 0;

							/*Controllo e caricamento dei NODI*/
							if(x==0) {
								// Left column: placeholders left by the previous column become
								// real nodes in slots 0..63, and the degree already gathered is
								// carried over through hmnnext.
								for(i=0;i<QUANTIZZA*64;i++) {
									k=frontieraV[QUANTIZZA*64*(yi*squareSize+y)+i];
									if(k<0) {
										ift = hm.get(k);
										ift.ctnodi = ctnodi;
										ift.start_nodo = start_nodo;
										frontieraV[QUANTIZZA*64*(yi*squareSize+y)+i]=0;
										nf.put(ctnodi, k);
										hmnnext.put(ctnodi-start_nodo, ift.nnext);
										nodi_next_size_q+=ift.nnext;
										nodo[i] = ctnodi++;
									}
								}
							}
							// Top row: placeholders from the square above fill slots 63..126.
							if(y==0) {
								for(i=0;i<QUANTIZZA*64;i++) {
									k=frontieraOL[QUANTIZZA*64*x+i];
									if(k<0) {
										ift = hm.get(k);
										ift.ctnodi = ctnodi;
										ift.start_nodo = start_nodo;
										frontieraOL[64*x+i]=0;
										nf.put(ctnodi, k);
										hmnnext.put(ctnodi-start_nodo, ift.nnext);
										nodi_next_size_q+=ift.nnext;
										nodo[QUANTIZZA*63+i] = ctnodi++;
									}
								}
							}

							/*Controllo e caricamento degli ARCHI*/
							i=x; int j=y;
							int base = counter_bases[i][j];
							// Offsets beyond ±64 refer to nodes inside the current cell, for
							// example p=-100 maps to slot 128-100 = 28.
							for(int t=0;t<counter_values[i][j];t++) {
								int p1 = edges_p1[base];
								int p2 = edges_p2[base];
								if(p1<-QUANTIZZA*64) {
									if(nodo[QUANTIZZA*64*2+p1]==0) nodo[QUANTIZZA*64*2+p1] = ctnodi++;
									edges_mp1[base] = nodo[QUANTIZZA*64*2+p1];
								}
								if(p2<-QUANTIZZA*64) {
									if(nodo[QUANTIZZA*64*2+p2]==0) nodo[QUANTIZZA*64*2+p2] = ctnodi++;
									edges_mp2[base] = nodo[QUANTIZZA*64*2+p2];
								}
								// Large positive offsets map into the upper half, for example
								// p=100 maps to slot 191-100 = 91.
								if(QUANTIZZA*64<p1) {
									if(nodo[QUANTIZZA*64*3-1-p1]==0) nodo[QUANTIZZA*64*3-1-p1] = ctnodi++;
									edges_mp1[base] = nodo[QUANTIZZA*64*3-1-p1];
								}
								if(QUANTIZZA*64<p2) {
									if(nodo[QUANTIZZA*64*3-1-p2]==0) nodo[QUANTIZZA*64*3-1-p2] = ctnodi++;
									edges_mp2[base] = nodo[QUANTIZZA*64*3-1-p2];
								}
								// In the last column of cells, offsets 0..64 point into the next
								// column of squares, so a placeholder is stored in frontieraV, for
								// example row 2 with p=10 at index 64*3-10 = 182.
								if(x==xmax/QUANTIZZA-1) {
									if(0<=p1 && p1 <=QUANTIZZA*64) {
										if(frontieraV[QUANTIZZA*64*(yi*squareSize+y+1)-p1]==0) {
											ift = new InfoFrontiera();
											ift.next_nodo = new ArrayList<Integer>();
											ift.next_s = new ArrayList<Byte>();
											ift.nnext = 0;
											hm.put(front, ift);
											frontieraV[QUANTIZZA*64*(yi*squareSize+y+1)-p1]=front--;
										}
										edges_mp1[base] = frontieraV[QUANTIZZA*64*(yi*squareSize+y+1)-p1];
									}
									if(0<=p2 && p2 <=QUANTIZZA*64) {
										if(frontieraV[QUANTIZZA*64*(yi*squareSize+y+1)-p2]==0) {
											ift = new InfoFrontiera();
											ift.next_nodo = new ArrayList<Integer>();
											ift.next_s = new ArrayList<Byte>();
											ift.nnext = 0;
											hm.put(front, ift);
											frontieraV[QUANTIZZA*64*(yi*squareSize+y+1)-p2]=front--;
										}
										edges_mp2[base] = frontieraV[QUANTIZZA*64*(yi*squareSize+y+1)-p2];
									}
								}
								if(y==ymax/QUANTIZZA-1) {
									// In the bottom-right cell, offset 0 is excluded here because
									// the right-edge branch above already handled it.
									int h = (x==xmax/QUANTIZZA-1)?0:1;
									if(-QUANTIZZA*64<=p1 && p1<h) {
										if(frontieraOH[QUANTIZZA*64*x + QUANTIZZA*64+p1]==0) {
											ift = new InfoFrontiera();
											ift.next_nodo = new ArrayList<Integer>();
											ift.next_s = new ArrayList<Byte>();
											ift.nnext = 0;
											hm.put(front, ift);
											frontieraOH[QUANTIZZA*64*x + QUANTIZZA*64+p1]=front--;
										}
										edges_mp1[base] = frontieraOH[QUANTIZZA*64*x + QUANTIZZA*64+p1];
									}
									if(-QUANTIZZA*64<=p2 && p2<h) {
										if(frontieraOH[QUANTIZZA*64*x + QUANTIZZA*64+p2]==0) {
											ift = new InfoFrontiera();
											ift.next_nodo = new ArrayList<Integer>();
											ift.next_s = new ArrayList<Byte>();
											ift.nnext = 0;
											hm.put(front, ift);
											frontieraOH[QUANTIZZA*64*x + QUANTIZZA*64+p2]=front--;
										}
										edges_mp2[base] = frontieraOH[QUANTIZZA*64*x + QUANTIZZA*64+p2];
									}
								}
								base++;
							}

							// Edges of the cell above whose offsets fall in -63..-1 (slots
							// 64..126) or -64 (slot 0) end on nodes of this cell, so they are
							// resolved now.
							i=x; j=y-1;
							if(j>=0) {
								base = counter_bases[i][j];
								for(int t=0;t<counter_values[i][j];
								t++) {
									int p1 = edges_p1[base];
									int p2 = edges_p2[base];

									if(-QUANTIZZA*64<p1&&p1<0) {
										if(nodo[QUANTIZZA*64*2-1+p1]==0) nodo[QUANTIZZA*64*2-1+p1] = ctnodi++;
										edges_mp1[base] = nodo[QUANTIZZA*64*2-1+p1];
									}
									if(p1==-QUANTIZZA*64) {
										if(nodo[0]==0) nodo[0] = ctnodi++;
										edges_mp1[base] = nodo[0];
									}
									if(-QUANTIZZA*64<p2&&p2<0) {
										if(nodo[QUANTIZZA*64*2-1+p2]==0) nodo[QUANTIZZA*64*2-1+p2] = ctnodi++;
										edges_mp2[base] = nodo[QUANTIZZA*64*2-1+p2];
									}
									if(p2==-QUANTIZZA*64) {
										if(nodo[0]==0) nodo[0] = ctnodi++;
										edges_mp2[base] = nodo[0];
									}
									base++;
								}
							}

							// Offset 0 from the diagonal cell refers to this cell's slot 0.
							i=x-1; j=y-1;
							if(i>=0&&j>=0) {
								base = counter_bases[i][j];
								for(int t=0;t<counter_values[i][j];
								t++) {
									int p1 = edges_p1[base];
									int p2 = edges_p2[base];
									if(p1==0) {
										if(nodo[0]==0) nodo[0] = ctnodi++;
										edges_mp1[base] = nodo[0];
									}
									if(p2==0) {
										if(nodo[0]==0) nodo[0] = ctnodi++;
										edges_mp2[base] = nodo[0];
									}
									base++;
								}
							}

							// Offsets 1..64 from the left cell map to slots 63..0 of this cell.
							i=x-1; j=y;
							if(i>=0) {
								base = counter_bases[i][j];
								for(int t=0;t<counter_values[i][j];
								t++) {
									int p1 = edges_p1[base];
									int p2 = edges_p2[base];
									if(0<p1&&p1<=QUANTIZZA*64) {
										if(nodo[QUANTIZZA*64-p1]==0) nodo[QUANTIZZA*64-p1] = ctnodi++;
										edges_mp1[base] = nodo[QUANTIZZA*64-p1];
									}
									if(0<p2&&p2<=QUANTIZZA*64) {
										if(nodo[QUANTIZZA*64-p2]==0) nodo[QUANTIZZA*64-p2] = ctnodi++;
										edges_mp2[base] = nodo[QUANTIZZA*64-p2];
									}
									base++;
								}
							}

							// Every slot in use, frontier nodes included, gets its absolute
							// coordinates and slot number, keyed by its index local to the square.
							for(ct=0;ct<2*QUANTIZZA*64;ct++) {
								if(nodo[ct]>0) {
									k=nodo[ct]-start_nodo;
									hmx.put(k, Short.valueOf((short)(x+X/QUANTIZZA)));
									hmy.put(k, Short.valueOf((short)(y+Y/QUANTIZZA)));
									hmpos.put(k, Byte.valueOf((byte)(ct)));
								}
							}
						}
					}

					// Ids are assigned consecutively, so the square owns every id from start_nodo
					// to ctnodi-1.
					nodi_size_q = ctnodi-start_nodo;
					quadrato.nodi_size = nodi_size_q;
					quadrato.primo_nodo = start_nodo;
					quadrato.x = X/QUANTIZZA;
					quadrato.y = Y/QUANTIZZA;

					quadrato.ultimo_nodo = ctnodi-1;
					quadrato.nodi_nnext = new short[nodi_size_q];

					// Degrees start from the neighbours gathered while the node was still a
					// placeholder.
					for(it = hmnnext.keySet().iterator();it.hasNext(); ) {
						int j = it.next();
						quadrato.nodi_nnext[j]=hmnnext.get(j);
					}

					// This square's bottom placeholders become the top input of the next square in
					// the column.
					for(i=0; i<QUANTIZZA*64*squareSize; i++) {
						frontieraOL[i]=frontieraOH[i];
						frontieraOH[i]=0;
					}
					// Each edge adds one to the degree of both endpoints; a placeholder endpoint
					// counts on its InfoFrontiera, to be carried over when it becomes real.
					for(i=0; i<nedges; i++) {
						int n1 = edges_mp1[i];
						if(n1 >= 0) {
							quadrato.nodi_nnext[n1-start_nodo]++;
							nodi_next_size_q++;
						} else {
							hm.get(n1).nnext++;
						}
						int n2 = edges_mp2[i];
						if(n2 >= 0) {
							quadrato.nodi_nnext[n2-start_nodo]++;
							nodi_next_size_q++;
						} else {
							hm.get(n2).nnext++;
						}
					}
					quadrato.nodi_next_nodo = new int[nodi_next_size_q];
					quadrato.nodi_next_s = new byte[nodi_next_size_q];
					quadrato.nodi_next_size = nodi_next_size_q;

					quadrato.nodi_x = new short[nodi_size_q];
					quadrato.nodi_y = new short[nodi_size_q];
					quadrato.nodi_pos = new byte[nodi_size_q];
					quadrato.nodi_next = new int[nodi_size_q];
					// Offsets into the adjacency arrays are prefix sums of the degrees, for
					// example degrees 2,0,3 give offsets 0,2,2; each degree is then reset to 0 to
					// serve as a fill cursor.
					if(nodi_size_q>0) quadrato.nodi_next[0] = 0;
					for(i=0;i<nodi_size_q;i++) {
						quadrato.nodi_x[i] = hmx.get(i);
						quadrato.nodi_y[i] = hmy.get(i);
						quadrato.nodi_pos[i] = hmpos.get(i);
						if(i<nodi_size_q-1) {
							quadrato.nodi_next[i+1] = quadrato.nodi_next[i]+quadrato.nodi_nnext[i];
						}
						quadrato.nodi_nnext[i]=0;
					}

					// Neighbours gathered while a node was a placeholder fill the front of its
					// list.
					for(it = nf.keySet().iterator(); it.hasNext(); ) {
						int k = it.next();
						int s = k-start_nodo;
						int t = quadrato.nodi_next[s];
						int h = nf.get(k);
						ift = hm.get(h);
						for(i=0;i<ift.nnext;i++) {
							quadrato.nodi_next_nodo[t+i] = ift.next_nodo.get(i);
							quadrato.nodi_next_s[t+i] = ift.next_s.get(i);
							quadrato.nodi_nnext[s]++;
						}
					}

					// Each edge is stored in both directions with the same s; a placeholder
					// endpoint collects the neighbour in its own lists instead.
					for(i=0;i<nedges;i++) {
						int n1 = edges_mp1[i];
						int n2 = edges_mp2[i];
						if(n1==-258) n1=n1+1-1;
						if(n2==-258) n1=n1+1-1;
						if(n1>=0) {
							ct=n1-start_nodo;
							int nn1=quadrato.nodi_next[ct];
							int nnn1=quadrato.nodi_nnext[ct];
							quadrato.nodi_next_nodo[nn1+nnn1]=n2;
							quadrato.nodi_next_s[nn1+nnn1]=edges_s[i];
							quadrato.nodi_nnext[ct]++;
						} else {
							ift=hm.get(n1);
							ift.next_nodo.add(n2);
							ift.next_s.add(edges_s[i]);
						}
						if(n2>=0) {
							ct=n2-start_nodo;
							int nn2=quadrato.nodi_next[ct];
							int nnn2=quadrato.nodi_nnext[ct];
							quadrato.nodi_next_nodo[nn2+nnn2]=n1;
							quadrato.nodi_next_s[nn2+nnn2]=edges_s[i];
							quadrato.nodi_nnext[ct]++;
						} else {
							ift=hm.get(n2);
							ift.next_nodo.add(n1);
							ift.next_s.add(edges_s[i]);
						}
					}

					quadrato.ultimo_nodo = ctnodi-1;

					// Saves the square, then patches earlier squares whose placeholders are now
					// resolved.
					aggiorna(quadrato, xi, yi, hm);
					yi++;
				}
				xi++;
			}

			// Position right after the last square of this level, stored as the level's end
			// offset.
			this.endOfFileSeek = filecont.getFilePointer();
			filecont.close();
		} catch (FileNotFoundException fnf) {
			return 1;
		} catch (IOException ioe) {
			return 1;
		}

		props.setProperty(LEVEL_BYTES + myLevel, Long.toString(this.endOfFileSeek));
		try {
		props.store(new FileOutputStream(propfile), null);
		} catch (FileNotFoundException fnfe) {
		} catch (IOException ioe) {}

		SquaresCacheManager.cacheManage(this.filepath);
		
		return 0;
	}
	
	/**
	 * Commits generated tiles by renaming every x-y-level.sqr-th to .sqr over the whole grid; it
	 * must follow a load.
	 */
	public void squareMover() {
		for(int x = 0; x < maxSquaresX; x++) {
			for(int y = 0; y < maxSquaresY; y++) {
				String file = cachedir + x + "-" + y + "-" + myLevel + ".sqr";
				File source = new File(file + "-th");
				File dest = new File(file);
				source.renameTo(dest);
			}
		}
	}
	
	/**
	 * Discards every .sqr-th file in the cache directory, whatever its level.
	 */
	public void squareCleaner() {
		File cache = new File(cachedir);
		File[] content = cache.listFiles();
		for(File item:content) {
			if(item.getPath().endsWith(".sqr-th")) item.delete();
		}
	}
	
	/**
	 * Writes through Square.raw_serialize into the temporary .sqr-th name, never the final one.
	 */
	private void serializza(Square q, int x, int y) throws QuabeNexFileException {
		String file = null;
		file = cachedir + x + "-" + y + "-" + myLevel + ".sqr-th";
		q.raw_serialize(x, y, file);
	}

	private Square deserializza(int x, int y) throws QuabeNexFileException {
		String file = null;
		Square q = null;
		file = cachedir + x + "-" + y + "-" + myLevel + ".sqr-th";
		try {
			byte[] b = new byte[3];
			FileInputStream fis = new FileInputStream(file);
			fis.read(b);
			fis.close();

			// A leading "raw" marks the format written by raw_serialize; anything else is read as
			// a serialized Java object.
			if(b[0] == 'r' && b[1] == 'a' && b[2] == 'w') {
				q = new Square();
				q.raw_deserialize(x, y, file);
			} else {
		        ObjectInputStream ois = null;
		        ois = new
		        ObjectInputStream(new BufferedInputStream(new FileInputStream(file),16777216));
		        q = (Square) ois.readObject();
		        ois.close();
			}

	       	return q;
		} catch(FileNotFoundException fnf) {
			throw new QuabeNexFileException("Impossible to restore file " + file);
		} catch(IOException io) {
			throw new QuabeNexFileException("Impossible to read from file " + file);
		} catch(ClassNotFoundException cnf) {
			throw new QuabeNexFileException("Impossible to elaborate file " + file);
		}
	}

	/**
	 * Reloads a saved square and replaces each negative neighbour id with the real id recorded in
	 * its InfoFrontiera.
	 */
	private void readAndWrite(int x, int y, HashMap<Integer,InfoFrontiera> hm) throws QuabeNexFileException {
		InfoFrontiera ift = null;
		int k;
		Square q = null;
		int c = 0;

		q = deserializza(x, y);

		for(k=0;k<q.nodi_next_size;k++) {
			c = q.nodi_next_nodo[k];
			if(c<0) {
				ift = hm.get(c);
				q.nodi_next_nodo[k]=ift.ctnodi;
			}
		}

		serializza(q, x, y);
	}

	private void aggiorna(Square q, int xi, int yi, HashMap<Integer,InfoFrontiera> hm) throws QuabeNexFileException {
		serializza(q, xi, yi);
		// In column-major order, the diagonal predecessor's right and bottom neighbours are both
		// done by now, so all of its placeholders are resolved.
		if(xi>0 && yi>0) {
			readAndWrite(xi-1, yi-1, hm);
		}
		if(xi>0 && yi==this.maxSquaresY-1) {
			readAndWrite(xi-1, yi, hm);
		}
		if(yi>0 && xi==this.maxSquaresX-1) {
			readAndWrite(xi, yi-1, hm);
		}
		// The final square has nothing left to wait for, so its own placeholders are resolved and
		// it is written again.
		if(xi==this.maxSquaresX-1 && yi==this.maxSquaresY-1) {
			InfoFrontiera ift = null;
			int k;
			int c = 0;
			for(k=0;k<q.nodi_next_size;k++) {
				c = q.nodi_next_nodo[k];
				if(c<0) {
					ift = hm.get(c);
					q.nodi_next_nodo[k]=ift.ctnodi;
				}
			}
			serializza(q, xi, yi);
		}
	}

}
