/*
 * Builds and serves a tiled graph of nodes for one resolution level of an image. generateSquares
 * decodes a vector file one square of pixels at a time into Square tiles. Each tile gets globally
 * numbered nodes and neighbour lists. A node on a tile border gets a negative placeholder id until
 * the next tile claims it. The tiles are then written to a per-file cache directory. load checks
 * that cache, regenerates it when stale or incomplete, reads every tile back and indexes node ids
 * by tile. Queries map ids to subpixel positions through three SquareMatrix windows and pick the
 * best-scoring node near a pointer.
 */
package Quabenex.Graph;

import Quabenex.Image.MultiresBitmap;
import Quabenex.State;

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

/**
 * Holds one resolution level. The query methods use infoSquares, the three SquareMatrix windows
 * and nodi_predSP, which only load creates, so load must return 0 before any of them is called.
 */
public class GraphSquared {

	
	/**
	 * Keys of the properties file kept in each cache directory. LEVEL_BYTES gets the level number
	 * appended and holds the vector file offset reached after that level's squares. The path and
	 * last-modified time let load tell whether the cache still matches the vector file.
	 */
	static final String PROPS_FILE="image.info";
	static final String LEVEL_BYTES="level_bytes_";
	static final String LASTACCESS="last_access_time";
	static final String VECTORS_PATH="vectors_path";
	static final String VECTORS_LAST_CHANGE_TIME="vectors_last_change_time";

	/**
	 * Window sizes handed to the three SquareMatrix instances built in load; the four-argument
	 * constructor overrides the first two.
	 */
	int SQUARES_VISUALIZED = 5;
	int SQUARES_SHORTESTPATH = 5;
	int SQUARES_SELECTMOUSE = 3;
	/**
	 * Bytes skipped after baseOffset before the first square's counters, however long the text
	 * header lines are.
	 */
	private static final int HEADERSIZE=1024;

	static final int QUANTIZZA = 1;

	
	static final int heap_startDim = 500000;

	/**
	 * Per-square arrays indexed by node id minus the square's primo_nodo. load allocates only the
	 * outer two dimensions, and pred returns -1 while a square's inner array is null.
	 * mark_from_stack writes -2 for nodes already used.
	 */
	int[][][] nodi_predSP = null;

	private String filepath=null;
	private String cachedir=null;
	/**
	 * Starts at -1 for unknown. generateSquares sets it to the read position after the last
	 * square; otherwise load takes it from the LEVEL_BYTES entry for this level.
	 */
	long endOfFileSeek=-1;
	int sizex = 0;
	int sizey = 0;

	public State state = null;

	int squareSize;
	public int maxSquaresX;
	public int maxSquaresY;

	public SquareMatrix squaresVis = null;
	

	public SquareMatrix squaresSP = null;
	
	public SquareMatrix squaresMouse = null;
	
	InfoSquares infoSquares=null;
	Square squareMouse=null;

	int myLevel = -1;
	
	/**
	 * 2 to the power of the level, e.g. 8 at level 3. Node coordinates are kept in level pixels
	 * and multiplied by this on output, while search windows are divided by it.
	 */
	public int scaling=1;
	
	
	/**
	 * Shared with other levels; entries are keyed by square x, square y and level.
	 */
	public DoubleLinkedQueue squaresCache=null;

	/**
	 * Set to true only at the end of a successful load.
	 */
	boolean isValid = false;
	

	/**
	 * Maps a global node id to the InfoSquare of the square that owns it. Ids are grouped in bins
	 * of binSize. preprocess lists each square in every bin its [minNode, maxNode] range touches,
	 * so a lookup scans only the squares of one bin.
	 */
	class InfoSquares {
		
		private InfoSquare[][] thesquares = null;
		private ArrayList<ArrayList<InfoSquare>> infoBins = null;
		private final int binSize = 256;
		private int nBins = 0;
		private int maxx = 0;
		private int maxy = 0;

		public InfoSquares(int maxx, int maxy) {
			thesquares = new InfoSquare[maxx][maxy];
			this.maxx = maxx;
			this.maxy = maxy;
		}

		public void addInfoSquare(InfoSquare i, int x, int y) {
			thesquares[x][y] = i;
		}

		/**
		 * Every cell must be filled by addInfoSquare first. Example: a square with ids 300 to 700
		 * lands in bins 1 and 2, and nBins is the largest maxNode divided by 256, plus one.
		 */
		public void preprocess() {
			int maxn = 0;
			for (int i = 0; i < maxx; i++) {
				for (int j = 0; j < maxy; j++) {
					if (maxn < thesquares[i][j].maxNode) {
						maxn = thesquares[i][j].maxNode;
					}
				}
			}
			nBins = maxn / binSize + 1;
			infoBins = new ArrayList<ArrayList<InfoSquare>>(nBins);
			for (int i = 0; i < nBins; i++) {
				infoBins.add(i, new ArrayList<InfoSquare>());
			}
			for (int i = 0; i < maxx; i++) {
				for (int j = 0; j < maxy; j++) {
					for (int b = thesquares[i][j].minNode / binSize; b <= thesquares[i][j].maxNode
							/ binSize; b++) {
						infoBins.get(b).add(thesquares[i][j]);
					}
				}
			}

		}

		/**
		 * Returns null for an id past the last bin or one not inside any range listed in its bin.
		 */
		InfoSquare getInfoSquare(int nodo) {
		
			int bin = nodo / binSize;
			if(bin>=infoBins.size())
				return null;
			ArrayList<InfoSquare> temp = infoBins.get(bin);
			int size=temp.size();
			for (int i = 0; i < size; i++) {
				InfoSquare isq = temp.get(i);
				if (isq.minNode <= nodo && nodo <= isq.maxNode) {
					return isq;
				}
			}
			State.log("Error: negative node (?) " + nodo);
			return null;
		}

		/**
		 * Returns null for a node of another level, then searches the node's bin as the int
		 * overload does.
		 */
		InfoSquare getInfoSquare(MultiresNode nodo) {

	
			if (nodo.level != myLevel)
				return null;
			int bin = nodo.node / binSize;
			ArrayList<InfoSquare> temp = infoBins.get(bin);
			int size=temp.size();
			for (int i = 0; i < size; i++) {
				InfoSquare isq = temp.get(i);
				if (isq.minNode <= nodo.node && nodo.node <= isq.maxNode) {
					return isq;
				}
			}
			State.log("Error: negative node (?) " + nodo.node);
			return null;
		}

	}

	/**
	 * Bookkeeping for a border node that a square's edges reach but a later square numbers. It is
	 * stored at infofront[-id] for its negative placeholder id and gathers the neighbours and
	 * strengths seen from the earlier square. It receives the real id in ctnodi when the owning
	 * square numbers the node.
	 */
	private class InfoFrontiera {

		/**
		 * numero del nodo nell'ordine generale calcolato durante la generateSquares
		 */
		int ctnodi = -1;
		/**
		 * numero di vicini
		 */
		short nnext = 0;
		/**
		 * primo nodo della square in cui il nodo di frontiera viene assegnato
		 */
		int start_nodo = 0;
		/**
		 * gli altri vertici dei lati
		 */
		int[] next_nodo = null;
		/**
		 * forza dei lati
		 */
		byte[] next_s = null;
		/**
		 * nindex ++ fino a nnext
		 */
		int nindex = 0;

	}

	/**
	 * Only stores the level, its scaling and the shared cache; nothing is read until load.
	 */
	public GraphSquared(int level, DoubleLinkedQueue cache) {

		state = State.getState();
		myLevel = level;
		scaling=(int) Math.pow(2, myLevel);
		
		squaresCache=cache;

	}

	public GraphSquared(int level, int newVISUALIZED, int newSHORTESTPATH, DoubleLinkedQueue cache) {

		state = State.getState();
		SQUARES_SHORTESTPATH = newSHORTESTPATH;
		SQUARES_VISUALIZED = newVISUALIZED;
		myLevel = level;
		scaling=(int) Math.pow(2, myLevel);
		
		squaresCache=cache;

	}

	/**
	 * Deletes only this level's square files, matched by names ending in -level.sqr. Other levels'
	 * files and the properties file survive regeneration.
	 */
	private void deleteDirLevel(File directory)
	{
		File[] content=directory.listFiles();
		if(content!=null)
		for(int i=0;i<content.length;i++)
		{
			
			if(Pattern.matches(".*-" + myLevel + ".sqr", content[i].getName()))
				{
					content[i].delete();
					
				}

		}
		
		
			
	}
	
	
	/**
	 * @param recalc 1 forces the squares to be regenerated
	 * @return 1 on error, 0 on success
	 * @throws QuabeNexFileFormatException 
	 */
	public int load(String filename, MultiresBitmap m, long baseOffset, int recalc) throws QuabeNexFileException, QuabeNexFileFormatException
	 {

		// Returns 0 once every square file of this level matches the vector file and is loaded
		// into the shared cache, and 1 otherwise.
		State.log("Open vectors: " + filename);

		state.dgpToSqrTransformation(filename);
		

		Properties props=null;
		RandomAccessFile filecont = null;
		File file=null;
		File propfile=null;
		File cachefile=null;
		int redo=3;
		int ok=0;

		filepath=filename;		
		// The directory is named after the absolute hash of the path, so each vector file gets its
		// own folder holding its properties file and square files.
		cachedir=ApplicationConstants.SQR_BASE_CACHE + Math.abs(filename.hashCode()) +ApplicationConstants.DIR_SEPARATOR;

		cachefile = new File(cachedir);
		if (!cachefile.exists())
			cachefile.mkdirs();


		// With recalc 1 the squares are rebuilt up front, and this does not use up the
		// regeneration budget kept in redo.
		if (recalc == 1) {
			generateSquares(m, baseOffset);
		}
		
	
		
	///////////////////////////////////////////////////////////////////
	////	check if the sqr files are already present -> already generated
	////////////////////////////////////////////////////////////////
		props=new Properties();
		// The checks below share one budget of three regenerations through redo. Each failed check
		// regenerates and retries. A regeneration error returns 1 at once, and so does a spent
		// budget.
		while(redo>0 && ok==0)
		{
			 propfile=new File(cachedir+PROPS_FILE);
			 if(!propfile.exists())
			 {
				 

				 if (generateSquares(m, baseOffset) == 1)
				 	return 1;

				redo--;
	
			 }
			 else ok=1;
		}
		
		if(ok==0)
			return 1;
		ok=0;
	
		while(redo>0 && ok==0)
		{
			// Reloaded on each pass because generateSquares rewrites the file. Read errors are
			// ignored and leave the earlier values in props.
			try{props.load(new FileInputStream(propfile));}catch(IOException ioe){}
			// The cache is stale when the recorded path differs or the file's modification time,
			// stored as decimal milliseconds, no longer matches.
			File vectors=new File(filepath);
			if(props.getProperty(VECTORS_PATH)==null || !props.getProperty(VECTORS_PATH).equals(filepath) ||
					  !Long.toString(vectors.lastModified()).equals(props.getProperty(VECTORS_LAST_CHANGE_TIME)))
				 { // the cache belongs to another vector file or is out of date
					  	if (generateSquares(m, baseOffset) == 1)
							return 1;
					   redo--;
				 }
				else ok=1;				 
		}
		
		if(ok==0)
			return 1;
		ok=0;
		
		while(redo>0 && ok==0)
		{
			try{props.load(new FileInputStream(propfile));}catch(IOException ioe){}
			// The offset key for this level is written only at the end of a complete
			// generateSquares, so its absence marks an unfinished run.
			if(props.getProperty(LEVEL_BYTES+myLevel)==null)
		 	{
			 if (generateSquares(m, baseOffset) == 1)
				 	return 1;
			 redo--;
		 	}
			else ok=1;
		}
		
		if(ok==0)
			return 1;
		

	///////////////////////////////////////////////////////////////////
	///// Read header of the vector file
	////////////////////////////////////////////////////////////////	


		DGPHeader header = DGPHeader.readHeader(filename, baseOffset);
		if (header == null)
			return 1;

		sizex = header.sizex;
		sizey = header.sizey;
		squareSize = header.squareSize;
		// One square per squareSize pixels over sizex+4 columns, matching the loops from -2 to
		// sizex+2. For example, sizex 96 and squareSize 32 give 1 + 99/32 = 4.
		maxSquaresX = 1 + (sizex+4 - 1) / squareSize;
		maxSquaresY = 1 + (sizey+4 - 1) / squareSize;
			
		state.operationStartLoadVectors(maxSquaresX*maxSquaresY,myLevel);
		
		// The three windows share the grid size and differ only in their window parameter.
		squaresVis = new SquareMatrix(maxSquaresX, maxSquaresY, SQUARES_VISUALIZED, squareSize);
		squaresSP = new SquareMatrix(maxSquaresX, maxSquaresY, SQUARES_SHORTESTPATH, squareSize);
		squaresMouse = new SquareMatrix(maxSquaresX, maxSquaresY, SQUARES_SELECTMOUSE, squareSize);
		infoSquares = new InfoSquares(maxSquaresX, maxSquaresY);

		
		long totalsize=0;

	///////////////////////////////////////////////////////////////////////////////////////
	///// check that all square files of this level exist
	////////////////////////////////////////////////////////////////////////////////////////
		
		ok=0;
		while(redo>0 && ok==0)
		{
			totalsize=0;
			int localok=1;
			int xi=0;
		
			// Files are named xi-yi-level.sqr, with xi and yi counting squares along the same
			// -2-based loops that wrote them.
			for (int X = -2; X < sizex + 2 && localok==1; X += squareSize) {
				int yi = 0;
				for (int Y = -2; Y < sizey + 2 && localok==1; Y += squareSize) {
	
					file = new File(cachedir	+ xi + "-" + yi + "-" + myLevel + ".sqr");
					if(!file.exists())
					{
						//regenerate sqr files
						
						if (generateSquares(m, baseOffset) == 1)
							return 1;
						redo--;
						localok=0;
					}else totalsize+=file.length();
		
				yi++;
					}
				xi++;
					}
			
			if(localok==1) //no regenerations needed
				ok=1;
			
			
		}
	
		
		if(ok==0)
			return 1;
		
	////////////////////////////////////////////////////////////////////////////	
	///// Real load vectors
	////////////////////////////////////////////////////////////////////////////	
			
		
		ok=0;
		// Each square is read back, put into the shared cache and registered by its id range. A
		// read failure regenerates everything and restarts this loop from the first square.
		while(redo>0 && ok==0)
		{
			int localok=1;
			int xi = 0;
	
			for (int X = -2; X < sizex + 2 && localok==1; X += squareSize) {
				int yi = 0;
				for (int Y = -2; Y < sizey + 2 && localok==1; Y += squareSize) {
					
					try{
						Square q = deserializza(xi, yi);
						squaresCache.put(xi, yi, myLevel, q);
						infoSquares.addInfoSquare(new InfoSquare(q.primo_nodo, q.ultimo_nodo, xi, yi), xi, yi);
						
						// Only level 0 paints into the bitmap.
						if (myLevel == 0)	
							to_raster(m, q);
						
						q = null;
						
						state.operationStep();
					}catch(QuabeNexFileException acfe)
					{
			    		if (generateSquares(m, baseOffset) == 1)
				    		return 1;
			    		redo--;
				    	localok=0;
					}

					yi++;
				}
				xi++;
			}
			
			if(localok==1) //no regenerations needed
				ok=1;
	
		}
		
		if(ok==0)
			return 1;
		
		State.log_verbatim("\n");
		state.operationEnd();
	
		props=new Properties();		
		
		try{props.load(new FileInputStream(propfile));}catch(IOException ioe){}
		
		// Keeps the offset set by a generateSquares run in this call. Otherwise it takes the
		// offset from the properties, and returns 1 with the offset set to 0 if the entry is gone.
		if(endOfFileSeek < 0)
		{
			String s=props.getProperty(LEVEL_BYTES+myLevel);
			if(s==null)
			{
				endOfFileSeek=0;
				return 1;				
			}
			
			endOfFileSeek=Long.decode(s).longValue();
			
		}


		// Needs all squares registered above, and must run before any getInfoSquare call.
		infoSquares.preprocess();

		// Inner arrays stay null here, which pred reads as no predecessor.
		nodi_predSP = new int[maxSquaresX][maxSquaresY][];

		// The last access time is refreshed and the file rewritten; write errors are ignored.
		props.setProperty(LASTACCESS,new Timestamp(System.currentTimeMillis()).toString());
		
		try{props.store(new FileOutputStream(propfile),null);}
		catch(FileNotFoundException fnfe){}
		catch(IOException ioe){}		
		
		this.isValid=true;
		return 0;
	}

	/**
	 * 
	 * @return 1 on error, 0 on success
	 * @throws QuabeNexFileFormatException 
	 */
	private int generateSquares(MultiresBitmap m, long baseOffset) throws QuabeNexFileException, QuabeNexFileFormatException {

		// Decodes all squares of this level from the vector file, numbering nodes globally from 1
		// and building each square's neighbour lists. It then writes the squares to the cache and
		// records the end offset in the properties. Returns 1 on a wrong header line or any I/O
		// error, in which case nothing is dumped.
		long starttime = System.currentTimeMillis();

		State.log("Generating vectors");

		byte[] edges_p1 = null;
		byte[] edges_p2 = null;
		byte[] edges_s = null;
		int[] edges_mp1 = null;
		int[] edges_mp2 = null;

		RandomAccessFile filecont = null;

		// nodi che si trovano sul lato in comune tra square
		HashMap<Integer,Integer> nodifrontiera = null;
		Iterator<Integer> it = null;

		InfoFrontiera[] infofront = null;

		short[] hmx = null;
		short[] hmy = null;
		byte[] hmpos = null;

		byte[] counters = null;
		byte[] edges = null;

		int counterindex = 0;
		int edgeindex = 0;
		
		File file=null;
		File propfile=null;

		Properties props=null;
		
		long totalsize=0;

		int[][] counter_bases = null;
		short[][] counter_values = null;

		int edges_size = 0;

		int nedges = 0;

		int nodi_size_q = 0;
		int nodi_next_size_q = 0;

		int start_nodo = 0;

		// Node ids for the current pixel's 128 boundary slots, with 0 meaning none yet. Slots
		// below 64 sit at x offset 0 and y offset slot/64; the others sit at y offset 0 and x
		// offset (slot-63)/64, as decompress_coord_n_x/y decode them. Slot 0 is the shared corner.
		int[] nodo = new int[128];
		// 64 orizzontale 64 verticale
		// bordi delle square gia' costruite
		int[] frontieraOL = null;
		// Placeholder ids waiting at square borders, 64 slots per pixel. frontieraV is indexed by
		// global pixel row: a square's last pixel column fills it and the first pixel column of
		// the next square along X claims it. frontieraOH is indexed by pixel column: a square's
		// last row fills it, and it moves into frontieraOL for the next square along Y.
		int[] frontieraOH = null;
		int[] frontieraV = null;
		int front = -1;
		InfoFrontiera ift = null;

		
		
		
		Square quadrato = null;

		int ct = 0;

		// Indexed by minus the placeholder id, so index 0 is never used because placeholders start
		// at -1. Doubles when front runs past its end.
		infofront = new InfoFrontiera[1000000];

		// For the current square, maps each real id given to a claimed border node back to its
		// placeholder, so the pending neighbours can be copied in.
		nodifrontiera = new HashMap<Integer,Integer> (100000, 0.5f);

		// Indexed by local node index (id minus start_nodo) of the current square: pixel x, pixel
		// y and slot. Grown when a square has more nodes than the arrays hold.
		hmx = new short[1000000];
		hmy = new short[1000000];
		hmpos = new byte[1000000];

		// Neighbour counts brought in by claimed border nodes, by local index. The keys list
		// records which entries were set, so only those are copied into nodi_nnext.
		short[] hmnnext =new short[1000000];
		int[] hmnnextkeys =new int[100000];
		int hmnnextkeysindex=0;

		// remove the old square files of this level
		deleteDirLevel(new File(cachedir));
		
		propfile=new File(cachedir+PROPS_FILE);
		props=new Properties();
		

		long totaltime=0;
		long oldtime=0;

		long [] eofOffset=new long[5];
		
		for(int f=0;f<5;f++)
			eofOffset[f]=-1;
		
		// Offsets recorded for levels 0 to 4 are read back so the rewritten file keeps them; at
		// level 0 none are carried over. The path and modification time are stored before
		// decoding, and this level's offset only after a complete run.
		if(myLevel != 0) 
		{
			
			try 
			{
				if(propfile.exists())
				{
					props.load(new FileInputStream(propfile));
					for(int f=0;f<5;f++)
					{
						if(props.getProperty(LEVEL_BYTES+f)!=null)
							eofOffset[f]=Long.decode(props.getProperty(LEVEL_BYTES+f)).longValue();					
					}
				}
			}catch(IOException ioe)
			{
				State.log("errore:"+ioe.getMessage());
			}
			
		}
		// riscrivo le proprieta' del file
		props=new Properties();

		props.setProperty(VECTORS_PATH,filepath);
		for(int f=0;f<5;f++)
		{
			if(eofOffset[f]>=0)
				props.setProperty(LEVEL_BYTES+f, Long.toString(eofOffset[f]));
		}
		props.setProperty(LASTACCESS,new Timestamp(System.currentTimeMillis()).toString());
		props.setProperty(VECTORS_LAST_CHANGE_TIME,Long.toString(new File(filepath).lastModified()));
		try{props.store(new FileOutputStream(propfile),null);}
		catch(FileNotFoundException fnfe){State.log("error:"+fnfe.getMessage());}
		catch(IOException ioe){State.log("error:"+ioe.getMessage());}

		try {
		
			filecont=new RandomAccessFile(filepath,"r");

		
			filecont.seek(baseOffset);
			// The section must start with the line TrueEdge1.1. Lines for width, height, two
			// counts that are skipped, and the square size follow.
			if (!filecont.readLine().equals("TrueEdge1.1")) {
				State.log("No header as expected: seek pos:"+baseOffset);
				filecont.close();
				return 1;
			}
			
			
			// Stored sizes include a two-pixel margin on each side, hence the minus 4; squares
			// then span columns -2 to sizex+1.
			sizex = Integer.parseInt(filecont.readLine());sizex-=4;
			sizey = Integer.parseInt(filecont.readLine());sizey-=4;
			filecont.readLine(); // # |V|  - NON SERVE
			Integer.parseInt(filecont.readLine()); // # |E| - NON SERVE
			squareSize = Integer.parseInt(filecont.readLine());


			maxSquaresX = 1 + (sizex+4 - 1) / squareSize;
			maxSquaresY = 1 + (sizey+4 - 1) / squareSize;
			// Holds every square of this run until dumpSquares, because placeholder ids in a
			// square can be replaced only after later squares claim them.
			preSerialize=new Square[maxSquaresX][maxSquaresY];

            state.operationStartDecompressVectors(maxSquaresX*maxSquaresY,myLevel);
            
			filecont.seek(baseOffset+HEADERSIZE);

			counters = new byte[squareSize * squareSize];
			counter_bases = new int[squareSize][squareSize];
			counter_values = new short[squareSize][squareSize];

			frontieraOH = new int[64 * squareSize];
			frontieraOL = new int[64 * squareSize];
			// 64 slots for each of the sizey+4 pixel rows. It is not cleared between columns
			// because the next column reads what the previous one wrote.
			frontieraV = new int[64 * (sizey+4)];

			front = -1;

		  int ctnodi = 1;// 0 is used as not defined node
			
			int xi = 0;
			// Squares go column by column (X outer, Y inner), and pixels inside a square do the
			// same. So when a pixel is handled, its neighbours at x-1 and y-1 have already been
			// handled.
			for (int X = -2; X < sizex + 2; X += squareSize) {
				for (int i = 0; i < 64 * squareSize; i++) {
					frontieraOL[i] = 0;
				}
				
				int yi = 0;
				for (int Y = -2; Y < sizey + 2; Y += squareSize) {

					// Squares at the far edge are clipped; e.g. sizex 96, squareSize 32 and X = 94
					// give xmax = 98 - 94 = 4.
					int xmax = (sizex + 2 - X) < squareSize ? (sizex + 2 - X) : squareSize;
					int ymax = (sizey + 2 - Y) < squareSize ? (sizey + 2 - Y) : squareSize;

					int xymax = xmax * ymax;
					
					int byteread=0;
					// Per-pixel edge counts, one unsigned byte each in x-major order, read until
					// all xmax*ymax bytes are in. The readLine after them skips the rest of that
					// line before the edge bytes.
					do
					{
						byteread += filecont.read(counters, byteread, xymax-byteread);
						
					}while(byteread != xymax);
					filecont.readLine();
	///////////////////////////////////////////////////////////////	
				
					start_nodo = ctnodi;

					quadrato = new Square();
					quadrato.nodi_base = new int[xmax][ymax];
					quadrato.nodi_base_x = xmax;
					quadrato.nodi_base_y = ymax;
					
					quadrato.squareX=xi;
					quadrato.squareY=yi;
					quadrato.lev=myLevel;
					
					// The square goes into the shared cache before its fields are filled; the same
					// object is filled in below.
					squaresCache.put(xi, yi,myLevel,quadrato);
					nodi_next_size_q = 0;
					edges_size = 0;
					counterindex = 0;
					ct = 0;
					nedges = 0;
					// copio i counters e compongo i puntatori
					for (int i = 0; i < xmax; i++)
						for (int j = 0; j < ymax; j++) {
							// counter_bases is the running sum of the counts and gives each
							// pixel's first edge. For example, counts 3, 0, 2 give bases 0, 3, 3
							// and nedges 5.
							counter_bases[i][j] = ct;
							counter_values[i][j] = (short) ((counters[counterindex++] + 256) % 256);
							ct += counter_values[i][j];
						}

					nedges = ct;
					// Edge buffers are reused across squares and reallocated only when a square
					// has more edges than any before. Entries past nedges hold values from earlier
					// squares and are not read.
					if (edges_p1 == null || edges_p1.length < nedges) {
						edges_p1 = new byte[nedges];
						edges_p2 = new byte[nedges];
						edges_s = new byte[nedges];

						edges_mp1 = new int[nedges];
						edges_mp2 = new int[nedges];

					}

					hmnnextkeysindex=0;

					
					edges_size = nedges * 3;
					if (edges == null || edges.length < edges_size) {
						edges = new byte[edges_size];
					}

					edgeindex = 0;
					counterindex = 0;
					nodi_next_size_q = 0;
					nodifrontiera.clear();
					filecont.read(edges, 0,edges_size);
					// Each edge is three bytes: p1, p2 and strength. Each byte is mapped from
					// 0..255 to -128..127 by subtracting 128; e.g. byte 200 becomes 72.
					for (int i = 0; i < nedges; i++) {
						edges_p1[i] = (byte) (((edges[edgeindex++] + 256) % 256) - 128);
						edges_p2[i] = (byte) (((edges[edgeindex++] + 256) % 256) - 128);
						edges_s[i] = (byte) (((edges[edgeindex++] + 256) % 256) - 128);
					}

					for (int x = 0; x < xmax; x++) {
						for (int y = 0; y < ymax; y++) {
							// Records the first id this pixel may use. A pixel that gets no nodes
							// shares this value with the next pixel, and the node searches stop
							// there by comparing coordinates.
							quadrato.nodi_base[x][y] = ctnodi;
		
							for (int k = 0; k < 128; k++)
								nodo[k] = 0;
							// In the first pixel column, border nodes that the previous column
							// left in frontieraV get their real id now. The placeholder records
							// that id, the slot is cleared, and the pending neighbour count is
							// stored by local index.
							if (x == 0) {
								for (int i = 0; i < 64; i++) {
									int k = frontieraV[64 * ((yi * squareSize) + y) + i];
									if (k < 0) {
										ift = infofront[-k];

										ift.ctnodi = ctnodi;
										ift.start_nodo = start_nodo;
										frontieraV[64 * ((yi * squareSize) + y) + i] = 0;
										nodifrontiera.put(ctnodi,k);
										

										// Grown so that index ctnodi-start_nodo fits, to at least
										// twice the old length.
										int length=hmnnext.length;
										if(ctnodi-start_nodo>=length)
										{
											short[] tmp=hmnnext;
											int fact=2+((ctnodi-start_nodo)/length);
											hmnnext=new short[fact*length];
											for(int ii=0;ii<length;ii++)
											{
												hmnnext[ii]=tmp[ii];
											}										
										}

									
										length=hmnnextkeys.length;
										if(hmnnextkeysindex>=length)
										{
											int[] tmp=hmnnextkeys;
											hmnnextkeys=new int[2*length];
											for(int ii=0;ii<length;ii++)
											{
												hmnnextkeys[ii]=tmp[ii];
											}										
										}
										
										
										
										hmnnext[ctnodi-start_nodo] = ift.nnext;
										hmnnextkeys[hmnnextkeysindex++] = ctnodi-start_nodo;

										nodi_next_size_q += ift.nnext;

										nodo[i] = ctnodi++;

									}
								}
							}
							// The same claiming step for the first pixel row, taking placeholders
							// from frontieraOL into slots 63 to 126.
							if (y == 0) {
								for (int i = 0; i < 64; i++) {
									int k = frontieraOL[64 * x + i];
									if (k < 0) {
										ift = infofront[-k];
										ift.ctnodi = ctnodi;
										ift.start_nodo = start_nodo;
										frontieraOL[64 * x + i] = 0;

										nodifrontiera.put(ctnodi, k);
										
										
										int length=hmnnext.length;
										if(ctnodi-start_nodo>=length)
										{
											short[] tmp=hmnnext;
											int fact=2+((ctnodi-start_nodo)/length);
											hmnnext=new short[fact*length];
											for(int ii=0;ii<length;ii++)
											{
												hmnnext[ii]=tmp[ii];
											}										
										}

									
										length=hmnnextkeys.length;
										if(hmnnextkeysindex>=length)
										{
											int[] tmp=hmnnextkeys;
											hmnnextkeys=new int[2*length];
											for(int ii=0;ii<length;ii++)
											{
												hmnnextkeys[ii]=tmp[ii];
											}										
										}
										
										


										hmnnext[ctnodi-start_nodo] = ift.nnext;
										hmnnextkeys[hmnnextkeysindex++] = ctnodi-start_nodo;

										nodi_next_size_q += ift.nnext;

										nodo[63 + i] = ctnodi++;
									}
								}
							}

							int i = x;
							int j = y;
							int base = counter_bases[i][j];
							// Endpoints of this pixel's own edges. A p below -64 is slot 128+p and
							// a p above 64 is slot 191-p; e.g. p = -100 gives slot 28 and p = 70
							// gives slot 121. A slot gets the next id on first use.
							for (int t = 0; t < counter_values[i][j]; t++) {
								int p1 = edges_p1[base];
								int p2 = edges_p2[base];
								if (p1 < -64) {
									if (nodo[128 + p1] == 0)
										nodo[128 + p1] = ctnodi++;
									edges_mp1[base] = nodo[128 + p1];
								}
								if (p2 < -64) {
									if (nodo[128 + p2] == 0)
										nodo[128 + p2] = ctnodi++;
									edges_mp2[base] = nodo[128 + p2];
								}

								if (64 < p1) {
									if (nodo[191 - p1] == 0)
										nodo[191 - p1] = ctnodi++;
									edges_mp1[base] = nodo[191 - p1];
								}
								if (64 < p2) {
									if (nodo[191 - p2] == 0)
										nodo[191 - p2] = ctnodi++;
									edges_mp2[base] = nodo[191 - p2];
								}

								// questi sono alti sotto
								if (x == xmax - 1) {
									// In the last pixel column, a p in 0..64 points into the next
									// square along X. That endpoint gets a negative placeholder in
									// frontieraV at index 64*(row+1)-p, reused if another edge
									// already created it; e.g. p = 64 lands on slot 0 of the same
									// row.
									if (0 <= p1 && p1 <= 64) {
										if (frontieraV[64 * ((yi * squareSize) + y + 1) - p1] == 0) {

											ift = new InfoFrontiera();

											int length = 1024;// 32*32
											ift.next_nodo = new int[length];
											ift.next_s = new byte[length];
											ift.nnext = 0;

											// -front is the next unused infofront index; the array
											// doubles when it is full.
											if (-front >= infofront.length) {

												InfoFrontiera[] tmp = infofront;
												length = tmp.length;
												infofront = new InfoFrontiera[2 * length];
												for (int ifi = 0; ifi < length; ifi++) {
													infofront[ifi] = tmp[ifi];
												}

											}

											infofront[-front] = ift;
											frontieraV[64 * ((yi * squareSize) + y + 1) - p1] = front--;
										}
										edges_mp1[base] = frontieraV[64 * ((yi * squareSize) + y + 1) - p1];

									}
									if (0 <= p2 && p2 <= 64) {
										if (frontieraV[64 * ((yi * squareSize) + y + 1) - p2] == 0) {
											ift = new InfoFrontiera();

											int length = 1024;// 32*32
											ift.next_nodo = new int[length];
											ift.next_s = new byte[length];
											ift.nnext = 0;
											if (-front >= infofront.length) {

												InfoFrontiera[] tmp = infofront;
												length = tmp.length;
												infofront = new InfoFrontiera[2 * length];
												for (int ifi = 0; ifi < length; ifi++) {
													infofront[ifi] = tmp[ifi];
												}

											}

											infofront[-front] = ift;
											frontieraV[64 * ((yi * squareSize) + y + 1) - p2] = front--;
										}
										edges_mp2[base] = frontieraV[64 * ((yi * squareSize) + y + 1) - p2];

									}
								}

								// questi sono sul lato destro
								if (y == ymax - 1) {
									// In the last pixel row, a p from -64 up to h-1 points into
									// the next square along Y and goes to frontieraOH at
									// 64*x+64+p. h is 0 in the last column, so the corner p = 0,
									// already sent to frontieraV above, is not registered twice.
									int h = (x == xmax - 1) ? 0 : 1;
									if (-64 <= p1 && p1 < h) { // se contiene un nodo appartenente al nuovo lato
										if (frontieraOH[64 * x + 64 + p1] == 0) {
											ift = new InfoFrontiera();

											int length = 1024;// 32*32
											ift.next_nodo = new int[length];
											ift.next_s = new byte[length];
											ift.nnext = 0;
											if (-front >= infofront.length) {

												InfoFrontiera[] tmp = infofront;
												length = tmp.length;
												infofront = new InfoFrontiera[2 * length];
												for (int ifi = 0; ifi < length; ifi++) {
													infofront[ifi] = tmp[ifi];
												}

											}

											infofront[-front] = ift;

											frontieraOH[64 * x + 64 + p1] = front--;
										}
										edges_mp1[base] = frontieraOH[64 * x + 64 + p1];
									}
									if (-64 <= p2 && p2 < h) { // se contiene un nodo appartenente al nuovo lato
										if (frontieraOH[64 * x + 64 + p2] == 0) {
											ift = new InfoFrontiera();

											int length = 1024;// 32*32
											ift.next_nodo = new int[length];
											ift.next_s = new byte[length];
											ift.nnext = 0;
											if (-front >= infofront.length) {

												InfoFrontiera[] tmp = infofront;
												length = tmp.length;
												infofront = new InfoFrontiera[2 * length];
												for (int ifi = 0; ifi < length; ifi++) {
													infofront[ifi] = tmp[ifi];
												}

											}

											infofront[-front] = ift;

											frontieraOH[64 * x + 64 + p2] = front--;
										}
										edges_mp2[base] = frontieraOH[64 * x + 64 + p2];
									}

								}

								base++;

							}

							// //
							i = x;
							// Edges of pixel (x, y-1) that end on this pixel: -64<p<0 maps to slot
							// 127+p, and p = -64 maps to the corner slot 0.
							j = y - 1;
							if (j >= 0) {

								base = counter_bases[i][j];
								for (int t = 0; t < counter_values[i][j]; t++) {
									int p1 = edges_p1[base];
									int p2 = edges_p2[base];
									if (-64 < p1 && p1 < 0) {
										if (nodo[127 + p1] == 0)
											nodo[127 + p1] = ctnodi++;
										edges_mp1[base] = nodo[127 + p1];
									}
									if (p1 == -64) {
										if (nodo[0] == 0)
											nodo[0] = ctnodi++;
										edges_mp1[base] = nodo[0];
									}

									if (-64 < p2 && p2 < 0) {
										if (nodo[127 + p2] == 0)
											nodo[127 + p2] = ctnodi++;
										edges_mp2[base] = nodo[127 + p2];
									}

									if (p2 == -64) {
										if (nodo[0] == 0)
											nodo[0] = ctnodi++;
										edges_mp2[base] = nodo[0];
									}

									base++;
								}
							}

							// //
							i = x - 1;
							j = y - 1;
							// Edges of the diagonal pixel (x-1, y-1) reach this pixel only at its
							// corner, p = 0.
							if (i >= 0 && j >= 0) {
								base = counter_bases[i][j];
								for (int t = 0; t < counter_values[i][j]; t++) {
									int p1 = edges_p1[base];
									int p2 = edges_p2[base];

									if (p1 == 0) {
										if (nodo[0] == 0)
											nodo[0] = ctnodi++;
										edges_mp1[base] = nodo[0];
									}
									if (p2 == 0) {
										if (nodo[0] == 0)
											nodo[0] = ctnodi++;
										edges_mp2[base] = nodo[0];
									}
									base++;
								}
							}

							// //
							i = x - 1;
							j = y;
							// Edges of pixel (x-1, y) with 0<p<=64 end on slot 64-p; e.g. p = 64
							// gives the corner.
							if (i >= 0) {
								base = counter_bases[i][j];
								for (int t = 0; t < counter_values[i][j]; t++) {
									int p1 = edges_p1[base];
									int p2 = edges_p2[base];

									if (0 < p1 && p1 <= 64) {
										if (nodo[64 - p1] == 0)
											nodo[64 - p1] = ctnodi++;
										edges_mp1[base] = nodo[64 - p1];
									}
									if (0 < p2 && p2 <= 64) {
										if (nodo[64 - p2] == 0)
											nodo[64 - p2] = ctnodi++;
										edges_mp2[base] = nodo[64 - p2];
									}
									base++;
								}

							}
							// Every slot holding an id records the whole-image pixel (x+X, y+Y)
							// and the slot as nodi_pos. Ids are handed out pixel by pixel, so each
							// pixel's nodes form one run of consecutive ids.
							for (ct = 0; ct < 128; ct++) {
								if (nodo[ct] > 0){
									
									int k=nodo[ct]-start_nodo;
									
									int length=hmx.length;
									
									if(k>=length){
										
										// Grown by a whole multiple of the old length so k fits;
										// e.g. length 1000000 and k 1000000 give factor 2.
										int fact=1+(k/length);
										short[] tmp=hmx;
										hmx=new short[fact*length];
										for(int ii=0;ii<length;ii++)
										{
											hmx[ii]=tmp[ii];
										}										
										
										tmp=hmy;
										hmy=new short[fact*length];
										for(int ii=0;ii<length;ii++)
										{
											hmy[ii]=tmp[ii];
										}
										
										byte[] tmpb=hmpos;
										hmpos=new byte[fact*length];
										for(int ii=0;ii<length;ii++)
										{
											hmpos[ii]=tmpb[ii];
										}										
										

									}

									hmx[k] = (short) (x + X);
									hmy[k] = (short) (y + Y);
									
									hmpos[k] = (byte) ct;
								}

							}
						}
					}
	

				// Ids start_nodo to ctnodi-1 belong to this square; a node's local index is its id
				// minus start_nodo.
				nodi_size_q = ctnodi - start_nodo;
				quadrato.nodi_size = nodi_size_q;
				quadrato.primo_nodo = start_nodo;
				quadrato.x = X;
				quadrato.y = Y;
				quadrato.ultimo_nodo = ctnodi - 1;
				quadrato.nodi_nnext = new short[nodi_size_q];

				// nodi_nnext first holds degrees, starting from the pending counts of claimed
				// border nodes.
				for (int ii = 0; ii < hmnnextkeysindex; ii++) {
					int j = hmnnextkeys[ii];
					quadrato.nodi_nnext[j] = hmnnext[j];
				}
				
				// la frontiera alta diventa quella bassa per la prossima square
				for (int i = 0; i < 64 * squareSize; i++) {
					frontieraOL[i] = frontieraOH[i];
					frontieraOH[i] = 0;
				}

				// Counts edge ends. A real id raises that node's degree and the list size. A
				// placeholder raises the pending count of its InfoFrontiera, which is later
				// carried into the owning square. This count must be complete before the offsets
				// below are built.
				for (int i = 0; i < nedges; i++) {
					int n1 = edges_mp1[i];
					if (n1 >= 0) {
						quadrato.nodi_nnext[n1-start_nodo]++;
						nodi_next_size_q++;
					}
					else
						infofront[-n1].nnext++;

					int n2 = edges_mp2[i];
					if (n2 >= 0) {
						quadrato.nodi_nnext[n2-start_nodo]++;
						nodi_next_size_q++;
					}
					else
						infofront[-n2].nnext++;

				}

				quadrato.nodi_next_nodo = new int[nodi_next_size_q];
				quadrato.nodi_next_s = new byte[nodi_next_size_q];
				quadrato.nodi_next_size = nodi_next_size_q;
				quadrato.nodi_x = new short[nodi_size_q];
				quadrato.nodi_y = new short[nodi_size_q];
				
				quadrato.nodi_pos = new byte[nodi_size_q];

				// nodi_next is the exclusive running sum of degrees, giving each node's start in
				// nodi_next_nodo; e.g. degrees 2, 0, 3 give 0, 2, 2. Each degree is used for the
				// next offset before it is reset to 0, so nodi_nnext can serve as the fill cursor
				// below.
				quadrato.nodi_next = new int[nodi_size_q];
				if (nodi_size_q > 0)
					quadrato.nodi_next[0] = 0;

				for (int i = 0; i < nodi_size_q; i++) {
					quadrato.nodi_x[i] = hmx[i];
					quadrato.nodi_y[i] = hmy[i];
					quadrato.nodi_pos[i] = hmpos[i];

					if (i < nodi_size_q - 1)
						quadrato.nodi_next[i + 1] = quadrato.nodi_next[i]
								+ quadrato.nodi_nnext[i];

					quadrato.nodi_nnext[i] = 0;
				}

				// Claimed border nodes first receive the neighbours gathered while they were
				// placeholders, so those occupy the start of their lists.
				it = nodifrontiera.keySet().iterator();
				while (it.hasNext()) {
					int k = it.next();
					int s = k - start_nodo;
					
					int t = quadrato.nodi_next[s];
					int h = nodifrontiera.get(k);
					ift = infofront[-h];
					for (int i = 0; i < ift.nnext; i++) {
						quadrato.nodi_next_nodo[t + i] = ift.next_nodo[i];
						quadrato.nodi_next_s[t + i] = ift.next_s[i];
						quadrato.nodi_nnext[s]++;

					}

				}
	

			
				
				// Each edge is stored in both directions. The far end may be a placeholder id,
				// which stays negative in the list until readAndWrite or aggiorna replaces it.
				// When the near end is a placeholder, the edge goes to its InfoFrontiera, whose
				// arrays double when full.
				for (int i = 0; i < nedges; i++) {

					int n1 = edges_mp1[i];
					int n2 = edges_mp2[i];

					// no effect
					if(n1==-258)
						n1 = n1 + 1 - 1;
					if(n2==-258)
						n1 = n1 + 1 - 1;
					if (n1 >= 0) {
						ct = n1-start_nodo;
						int nn1 = quadrato.nodi_next[ct];
						int nnn1 = quadrato.nodi_nnext[ct];
						quadrato.nodi_next_nodo[nn1 + nnn1] = n2;
						quadrato.nodi_next_s[nn1 + nnn1] = edges_s[i];
						
					
						quadrato.nodi_nnext[ct]++;

					} 
					else {
						
							ift = infofront[-n1];
							int length=ift.next_nodo.length;

							
							if(ift.nindex==length)
							{
								int [] tmpior=ift.next_nodo;
								int [] tmpin=new int[length*2];
								byte [] tmpbor=ift.next_s;
								byte [] tmpbn=new byte[length*2];

								
								for(int jj=0;jj<length;jj++)
								{
									
									 tmpin[jj]=tmpior[jj];
									 tmpbn[jj]=tmpbor[jj];

								}
								
								ift.next_nodo=tmpin;
								ift.next_s=tmpbn;
							}
				
							ift.next_nodo[ift.nindex] = n2;
							ift.next_s[ift.nindex++] = edges_s[i];
							

						}

					// The same step for the second end, with the first end as its neighbour.
					if (n2 >= 0) {

						ct = n2-start_nodo;

						int nn2 = quadrato.nodi_next[ct];
						int nnn2 = quadrato.nodi_nnext[ct];
						quadrato.nodi_next_nodo[nn2 + nnn2] = n1;
						quadrato.nodi_next_s[nn2 + nnn2] = edges_s[i];
						quadrato.nodi_nnext[ct]++;
					
					} else {
						ift = infofront[-n2];
						int length=ift.next_nodo.length;
						if(ift.nindex==length)
						{
							int [] tmpior=ift.next_nodo;
							int [] tmpin=new int[length*2];
							byte [] tmpbor=ift.next_s;
							byte [] tmpbn=new byte[length*2];
							
							for(int jj=0;jj<length;jj++)
							{
								 tmpin[jj]=tmpior[jj];
								 tmpbn[jj]=tmpbor[jj];
							}
							
							ift.next_nodo=tmpin;
							ift.next_s=tmpbn;
						}

						ift.next_nodo[ift.nindex] = n1;
						ift.next_s[ift.nindex++] = edges_s[i];

					}

				}
				
				
				
				
				quadrato.ultimo_nodo = ctnodi - 1;
				
				// Parks the square in preSerialize and resolves placeholders in the squares whose
				// claimants are all done.
				aggiorna(m,quadrato, xi, yi,infofront);

			
				state.operationStep();
				yi++;
				}
			xi++;
			}
			
			// The read position after the last square is this level's end offset, saved under
			// LEVEL_BYTES plus the level below.
			endOfFileSeek=filecont.getFilePointer();
			filecont.close();


		} 
		catch (FileNotFoundException fnf) {
			State.log("errore:"+fnf.getMessage());
			return 1;
		}
		catch (IOException ioe) {
			State.log("errore:"+ioe.getMessage());
			return 1;
		}
	
		oldtime=System.currentTimeMillis();
		
		// Runs only after every square is in preSerialize and all placeholders have been replaced.
		dumpSquares();
	
		totaltime=System.currentTimeMillis()-oldtime;

		
		for (int xi = 0; xi < maxSquaresX; xi++) {
			for (int yi = 0; yi < maxSquaresY; yi++) {
				file = new File(cachedir	+ xi + "-" + yi + "-" + myLevel + ".sqr");
				totalsize+=file.length();
			}
		}
		props.setProperty(LEVEL_BYTES+myLevel, Long.toString(endOfFileSeek));
		
		try{props.store(new FileOutputStream(propfile),null);}
		catch(FileNotFoundException fnfe)
		{State.log("errore:"+fnfe.getMessage());}
		catch(IOException ioe)
		{State.log("errore:"+ioe.getMessage());}
		
		SquaresCacheManager.cacheManage(filepath);
		State.log("ok");
		state.operationEnd();
		

		System.out.println("Tempo generateSquares "+myLevel+": "+(System.currentTimeMillis()-starttime)+" tempo dumpSquares: "+totaltime);
		return 0;
	}

	/**
	 * Writes every square in preSerialize to its file and then drops the array. Only meaningful
	 * right after generateSquares, since preSerialize is null at other times.
	 */
	public void dumpSquares() throws QuabeNexFileException
	{
	
			
		for (int x = 0; x < maxSquaresX; x++)
		for (int y = 0; y < maxSquaresY; y++){
					
			serializza(preSerialize[x][y],x,y);

		}
		preSerialize=null;
		
		
	}
	
	/**
	 * The file name is x-y-level.sqr in the cache directory, the same name that deserializza and
	 * load use.
	 */
	public void serializza(Square q,int x,int y) throws QuabeNexFileException
	{
		String file=null;
		file=cachedir + x + "-" + y + "-" + myLevel + ".sqr";
		q.raw_serialize(x, y, file);
	}
	
	
	/**
	 * A leading raw marks Square's own raw format; anything else is read as a serialized Java
	 * object through a 16 MiB buffer. Every failure is rethrown as QuabeNexFileException, which
	 * load answers by regenerating.
	 */
	public Square deserializza(int x,int y) throws QuabeNexFileException
	{
		String file=null;
		Square q=null;
		file=cachedir + x + "-" + y + "-" + myLevel + ".sqr";
		
		try{
			byte[] b=new byte[3];
			FileInputStream fis=new FileInputStream(file);
			fis.read(b);
			fis.close();
			if(b[0]=='r' && b[1]=='a' && b[2]=='w')
			{
				q=new Square();
				q.raw_deserialize(x, y, file );
			}
			else{
				ObjectInputStream ois=null;
				ois = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file),(16*1024*1024)));
				q=(Square)ois.readObject();
				ois.close();
			}
				
			return q;
		}catch(FileNotFoundException fnf){throw new QuabeNexFileException("Impossible to restore file "+file);}
		catch(IOException io){throw new QuabeNexFileException("Impossible to read from file "+file);}
		catch(ClassNotFoundException cnf){throw new QuabeNexFileException("Impossible to elaborate file "+file);}
	}
	
	Square[][] preSerialize=null;
	
	/**
	 * Replaces each negative placeholder in square (x, y)'s neighbour list with the real id its
	 * InfoFrontiera received. Entries already positive are left alone, so calling it again changes
	 * nothing.
	 */
	private void readAndWrite(MultiresBitmap m, int x,int y,InfoFrontiera[] infofront) throws QuabeNexFileException
	{
		Square q=null;
		int c=0;
		q=preSerialize[x][y];

		for(int k=0;k<q.nodi_next_size;k++)
		{
			c=q.nodi_next_nodo[k];
			if(c<0){

				q.nodi_next_nodo[k]=infofront[-c].ctnodi;
			
			}
		}
	}
	
	/**
	 * Once square (xi, yi) is done, square (xi-1, yi-1) has had its neighbours along X, Y and the
	 * diagonal numbered, so its placeholders can be resolved. The extra cases handle the last row,
	 * the last column and the final square, so each square is resolved before dumpSquares.
	 */
	private void aggiorna(MultiresBitmap m, Square q, int xi, int yi,InfoFrontiera[] infofront) throws QuabeNexFileException {
		preSerialize[xi][yi]=q;
		
		if(xi > 0 && yi > 0)
			readAndWrite(m,xi-1,yi-1,infofront);
		if(xi > 0 && yi==maxSquaresY-1)
			readAndWrite(m,xi-1,yi,infofront);
		if(yi > 0 && xi==maxSquaresX-1)
			readAndWrite(m,xi,yi-1,infofront);
		if(xi==maxSquaresX-1 && yi==maxSquaresY-1)
		{
			int c=0;
			for(int k=0;k<q.nodi_next_size;k++)
			{
				c=q.nodi_next_nodo[k];
				if(c<0){
					
					q.nodi_next_nodo[k]=infofront[-c].ctnodi;
				
				}


			}

			
		}
		

	}
	
	
	/**
	 * Fetches the square containing pixel (x, y), divided by squareSize without the -2 origin
	 * shift, from the shared cache or from disk, and keeps it in squareMouse. A failed read logs a
	 * message and leaves squareMouse null.
	 */
	public void squareUnderMousePointer(int x, int y)
	{

		int xi,yi;
		xi=x/squareSize;
		yi=y/squareSize;
		
		Square q= squaresCache.get(xi, yi, myLevel);
		
		if(q==null)
		{
			try
			{
			q = deserializza(xi, yi);
			squaresCache.put(xi, yi, myLevel, q);
			}catch (QuabeNexFileException e) {
				State.log("Error loading data!");
			}
		}
		else {
			squaresCache.refresh(xi, yi, myLevel);			
		}
		
		squareMouse = q;
	}
	
	InfoSquare getInfoSquare(int node) {
		return infoSquares.getInfoSquare(node);
	}

	InfoSquare getInfoSquare(MultiresNode node) {
		return infoSquares.getInfoSquare(node);
	}


	/**
	 * Lexicographic less-than on pairs: (3,5) < (3,7) is true, (4,0) < (3,9) is false, and equal
	 * pairs give false.
	 */
	static boolean key_lt(int k1_k1,int k1_k2,int k2_k1,int k2_k2) {
		if (k1_k1 < k2_k1)
			return true;
		if (k1_k1 == k2_k1 && k1_k2 < k2_k2)
			return true;
		return false;
	}


	/**
	 * Marks each node of the current layer's history at this level with -2 in nodi_predSP. pred
	 * then no longer reports it as positive, so filtered searches skip it. Nodes whose square is
	 * outside the shortest-path window are passed over.
	 */
	void mark_from_stack() {
		InfoSquare isq=null;
		Square q =null;

		ArrayList<MultiresNode> temp=State.layers.getCurrentLayer().history().getUsedNodes();
		for(int j=0;j<temp.size();j++)
		{
			MultiresNode nodo=temp.get(j);
			if(nodo.level==myLevel)
			{
				isq = getInfoSquare(nodo);
				if (squaresSP.squares[isq.posx][isq.posy] != null) {
					q = squaresSP.squares[isq.posx][isq.posy];
					nodi_predSP[isq.posx][isq.posy][nodo.node - q.primo_nodo] = -2;
				}
				
			}
		}
	}

	/**
	 * Turns a slot into a subpixel offset. Slots below 64 give x 0; others give (slot-63)/64, so
	 * 70 gives 0.109.
	 */
	public static double decompress_coord_n_x(short pos) {
		if (pos < 64)
			return 0.0;
		else if (pos >= 64)
			return (pos - 63) / 64.0;
	
		return 0.0;
	}

	/**
	 * Slots below 64 give y slot/64, so 10 gives 0.156; others give 0.
	 */
	public static double decompress_coord_n_y(short pos) {
		if (pos < 64)
			return pos / 64.0;
		else if (pos >= 64)
			return 0.0;
		
		return 0.0;
	}

	/**
	 * Byte overload of the same mapping.
	 */
	public static double decompress_coord_n_x(byte pos) {
		if (pos < 64)
			return 0.0;
		else if (pos >= 64)
			return (pos - 63) / 64.0;

		return 0.0;
	}

	/**
	 * Byte overload of the same mapping.
	 */
	public static double decompress_coord_n_y(byte pos) {
		if (pos < 64)
			return pos / 64.0;
		else if (pos >= 64)
			return 0.0;

		return 0.0;
	}
	
	/**
	 * Level 0 only. For each node it takes the strongest edge with an even strength code, mapping
	 * s to s+128 (e.g. -28 gives 100). A neighbour inside the square's id range counts only when
	 * it lies at or beyond the node in both pixel coordinates. Other neighbours count only when
	 * their id is at least primo_nodo+base.
	 */
	public void to_raster(MultiresBitmap b, Square q)
	{

		int x1, y1, x2, y2;

		for (int base = 0; base < q.nodi_size; base++) {
			x1 = q.nodi_x[base];
			y1 = q.nodi_y[base];

			int nnext = q.nodi_nnext[base];
			int next = q.nodi_next[base];
			
			double c = 1;
			int best = 0;
			for (int ct = 0; ct < nnext; ct++) {

				int nodonext,shnodo,str;
nodonext=q.nodi_next_nodo[next + ct];
				if (nodonext<=0) {
					State.log("Warning: negative next node: "+base+" ( primo:"+ q.primo_nodo+" sum:"+(base+q.primo_nodo)+")-> "+nodonext);
					q.print();
				}
				
				if (q.nodi_next_s[next + ct] % 2 == 0) {

					if(nodonext>=q.primo_nodo && nodonext<q.ultimo_nodo)
					{
						shnodo=nodonext-q.primo_nodo;
						x2 = q.nodi_x[shnodo];
						y2 = q.nodi_y[shnodo];
						if(x2>=x1 && y2>=y1)						
						{	
							str=q.nodi_next_s[next + ct]+128;
							if(str>best)
								best=str;
							
						}
						
							
					}
					else if(nodonext>=q.primo_nodo + base)
					{
						
						str=q.nodi_next_s[next + ct]+128;
						if(str>best)
							best=str;
						
					}

				}
			}
			
			int posx=x1;
			int posy=y1;

			// Nodes in the margin outside the bitmap are skipped. The bitmap keeps the larger of
			// its unsigned value and best.
			if (posx >= 0 && posy >= 0 && posx < b.sizex[0] && posy < b.sizey[0])
			{
				int val=b.bitmap[0][posx + b.sizex[0] * posy]&0xFF;
				if(best<val)
					best=val;
				
				// Values above 127 are stored as negative bytes, so 200 is written as -56 and
				// reads back as 200 unsigned.
				if(best>127)
					best-=256;
				b.bitmap[0][posx + b.sizex[0] * posy] = (byte)best;
			}

		}
	}
	
	
	/**
	 * Filters by predecessor only while the true-edge tool is active and the current history is
	 * not starting a new area, and uses killStr 0 so edge strength counts.
	 */
	public MultiresNode select_best_node_mouse(int i1, int j1, int px, int py, int z) {
		boolean filter;

		filter=false;
		if (state.currentTool == state.trueEdgeTool
				&& !state.layers.getCurrentLayer().history().startNewArea)
			filter = true;

		return select_best_node_mouse(i1,j1,px,py,z, filter, 0);
	}

	/**
	 * Scans pixels within z (capped at 50) of (i1, j1), clipped to the image plus its two-pixel
	 * margin and to the squares loaded in squaresMouse, then divided by scaling. px and py add a
	 * fraction in 256ths. Returns null when no vectors are open, and mousePtrNode when the window
	 * is empty or a pixel's square or node base cannot be found.
	 */
	public MultiresNode select_best_node_mouse(int i1, int j1, int px, int py, int z, boolean filter, int killStr) {
		if(z>50)
			z=50;
				
		MultiresNode best = null;
		double bestv=0;

		if(!State.projectFileManager.isVectorOpened())
			return null;

		
		if(squaresMouse.startX==-1)
		{
	
			return state.mousePtrNode;
		}
	
		float sh=0;
		
		if(State.shift05)
			sh=0.5f;

			
		
		// preciso al subpixel
		double rx = i1 + (px) / 256.0;
		double ry = j1 + (py) / 256.0;
		
		
		// i1,j1 sono in coordinate dell'immagine, p sono in coordinate della
		// area
		int mx = i1 - z;
		int Mx = i1 + z + 1;
	
		int my = j1 - z;
		int My = j1 + z + 1;
	
		if (mx < -2) mx = -2;
		if (Mx > State.sizex.intValue()+2) Mx = State.sizex.intValue()+2;
		if (my < -2) my = -2;
		if (My > State.sizey.intValue()+2) My = State.sizey.intValue()+2;
	
		int refx=(squaresMouse.startX * squaresMouse.squarePixelSize)*scaling-2;
		int refy=(squaresMouse.startY * squaresMouse.squarePixelSize)*scaling-2;
		
		if (mx < refx)
			mx = refx;
		if (my < refy)
			my = refy;
		
		
		if (Mx >= (squaresMouse.squarePixelSize*(squaresMouse.endX+1))*scaling-2)
			Mx = squaresMouse.squarePixelSize*(squaresMouse.endX+1)*scaling-1-2;
		if (My >= (squaresMouse.squarePixelSize*(squaresMouse.endY+1))*scaling-2)
			My = squaresMouse.squarePixelSize*(squaresMouse.endY+1)*scaling-1-2;
	
		rx/=scaling;
	    ry/=scaling;
		i1/=scaling;
		j1/=scaling;
		mx/=scaling;
		my/=scaling;
		Mx/=scaling;
		My/=scaling;

		Square s = null;
		int sx, sy;
		
		for (int i = mx; i < Mx; i++) {
				for (int j = my; j < My; j++) {
		

						// The +2 undoes the -2 origin of the square grid; e.g. with squareSize 32,
						// pixel 30 is in square 1.
						sx = (i + 2) / squareSize;
					sy = (j + 2) / squareSize;
	
				
						s = squaresMouse.squares[sx][sy];

	
	
				if(s==null) { return state.mousePtrNode;	}
	
				int base=0;
				if(s.nodi_base.length>i-s.x)
				{
					if(s.nodi_base[i - s.x].length>j-s.y)
						base = s.nodi_base[i - s.x][j - s.y] - s.primo_nodo;
					else
						{return state.mousePtrNode;}
				}
				else
				{return state.mousePtrNode;}

				if (base < 0) {
				return state.mousePtrNode; // no vertices in that square
                 }

				// Walks the run of consecutive ids belonging to pixel (i, j) and stops at the
				// first node of another pixel.
				while (base < s.nodi_size && s.nodi_x[base] == i && s.nodi_y[base] == j) {

					double x1;
					double y1;

					// Nodes in slot 64 or above count only when i < i1+z+1, and nodes below slot
					// 64 only when their row is below My.
					if (i < i1 + z + 1 || s.nodi_pos[base] < 64)
				if (s.nodi_y[base] < My || s.nodi_pos[base] >= 64) {

						if (!filter || pred(base + s.primo_nodo) > 0) {
	
							x1 = decompress_coord_n_x(s.nodi_pos[base]);
							y1 = decompress_coord_n_y(s.nodi_pos[base]);
							x1 += s.nodi_x[base]+sh;
							y1 += s.nodi_y[base]+sh;
	
							// str becomes the node's strongest edge, (s+128)/4, in 0..63.
							double str = 0;
							for (int t = 0; t < s.nodi_nnext[base]; t++) {
								int st = s.nodi_next_s[s.nodi_next[base] + t]+128;
								st/=4;
								if(str<st)
									str=st;				
							}
	
							// With killStr 0 the score is log(str+1) plus 1/(0.1 + d²/(0.01+z²));
							// e.g. str 63 at distance 0 scores about 4.16 + 10. killStr 1 drops
							// the strength term and adds 1. The highest score wins, and its
							// coordinates are scaled back to full resolution.
							double val= (1-killStr)* Math.log(str+1 )+ killStr+1.0/((float)(0.1+((rx-x1)*(rx-x1)+(ry-y1)*(ry-y1))/(0.01+z*z)));
	
							if ( (val > 0 && best==null) || val > bestv) {
								
								x1*=scaling;
								y1*=scaling;
									
								best = new MultiresNode(myLevel, base + s.primo_nodo, x1,y1);
								bestv = val;
							}
						}
					}
					base++;
				}
									
			}
	
		}
	
		return best;
	}
	
	
	
	
	
	

	/**
	 * Uses the same filter rule as select_best_node_mouse.
	 */
	public MultiresNode select_best_node_plug(int i1, int j1, int px, int py, int z) {

		
		
		boolean filter;

		filter=false;
		if (state.currentTool == state.trueEdgeTool
				&& !state.layers.getCurrentLayer().history().startNewArea)
			filter = true;

		return select_best_node_plug(i1,j1,px,py,z, filter, 0);
	}

	/**
	 * Same window and pixel scan as select_best_node_mouse, but edge strength enters as
	 * (str/64)²/2, about 0.48 for str 63, so distance weighs more.
	 */
	public MultiresNode select_best_node_plug(int i1, int j1, int px, int py, int z, boolean filter, int killStr) {

		if(!State.projectFileManager.isVectorOpened())
			return null;

		if(z>50)
			z=50;
		
		MultiresNode best = null;
		double bestv=0;

		if(squaresMouse.startX==-1)
			return state.mousePtrNode;
		
			
		float sh=0;
		
		if(State.shift05)
			sh=0.5f;
		
		
	
		// preciso al subpixel
		double rx = i1 + (px) / 256.0;
		double ry = j1 + (py) / 256.0;
		
		
		// i1,j1 sono in coordinate dell'immagine, p sono in coordinate della
		// area
		int mx = i1 - z;
		int Mx = i1 + z + 1;
	
		int my = j1 - z;
		int My = j1 + z + 1;
	
		if (mx < -2) mx = -2;
		if (Mx > State.sizex.intValue()+2) Mx = State.sizex.intValue()+2;
		if (my < -2) my = -2;
		if (My > State.sizey.intValue()+2) My = State.sizey.intValue()+2;
	
		int refx=(squaresMouse.startX * squaresMouse.squarePixelSize)*scaling-2;
		int refy=(squaresMouse.startY * squaresMouse.squarePixelSize)*scaling-2;
		
		if (mx < refx)
			mx = refx;
		if (my < refy)
			my = refy;
		
		
		if (Mx >= (squaresMouse.squarePixelSize*(squaresMouse.endX+1))*scaling-2)
			Mx = squaresMouse.squarePixelSize*(squaresMouse.endX+1)*scaling-1-2;
		if (My >= (squaresMouse.squarePixelSize*(squaresMouse.endY+1))*scaling-2)
			My = squaresMouse.squarePixelSize*(squaresMouse.endY+1)*scaling-1-2;
	
		rx/=scaling;
	    ry/=scaling;
		i1/=scaling;
		j1/=scaling;
		mx/=scaling;
		my/=scaling;
		Mx/=scaling;
		My/=scaling;

		Square s = null;
		int sx, sy;
		
		for (int i = mx; i < Mx; i++) {
				for (int j = my; j < My; j++) {
		

						sx = (i + 2) / squareSize;
					sy = (j + 2) / squareSize;
	
				
						s = squaresMouse.squares[sx][sy];
	
	
				if(s==null) return state.mousePtrNode;	
	
				int base = s.nodi_base[i - s.x][j - s.y] - s.primo_nodo;

				while (base < s.nodi_size && s.nodi_x[base] == i && s.nodi_y[base] == j) {

					double x1;
					double y1;

					if (i < i1 + z + 1 || s.nodi_pos[base] < 64)
				if (s.nodi_y[base] < My || s.nodi_pos[base] >= 64) {


						if (!filter || pred(base + s.primo_nodo) > 0) {
	
							x1 = decompress_coord_n_x(s.nodi_pos[base]);
							y1 = decompress_coord_n_y(s.nodi_pos[base]);
							x1 += s.nodi_x[base]+sh;
							y1 += s.nodi_y[base]+sh;
	
							double str = 0;
							for (int t = 0; t < s.nodi_nnext[base]; t++) {
								int st = s.nodi_next_s[s.nodi_next[base] + t]+128;
								st/=4;
								if(str<st)
									str=st;				
							}
	

							double val= (1-killStr)*Math.pow(str/64.0,2)/2+ killStr+1.0/((float)(0.1+((rx-x1)*(rx-x1)+(ry-y1)*(ry-y1))/(0.01+z*z)));
	
							if ( (val > 0 && best==null) || val > bestv) {
								
								x1*=scaling;
								y1*=scaling;
									
								best = new MultiresNode(myLevel, base + s.primo_nodo, x1,y1);
								bestv = val;
							}
							}
					}
					base++;
				}
									
			}
	
		}
		return best;
	}	


	/**
	 * Returns the value stored in nodi_predSP for the node. It returns -1 for an id of 0 or less,
	 * for a square outside the shortest-path window, or for a square whose array is not set. The
	 * filtered searches accept only positive results.
	 */
	public int pred(int nodo) {
		if(nodo<=0)
			return -1;
		
		InfoSquare isq = getInfoSquare(nodo);
		Square q = squaresSP.squares[isq.posx][isq.posy];
		if(q==null) return -1;

		
		if (nodi_predSP[isq.posx][isq.posy] == null) // caso raro possibile..
			return -1;
		
		return nodi_predSP[isq.posx][isq.posy][nodo - q.primo_nodo];

	}
	
	/**
	 * Pairs pred(int) with a position from the shortest-path window. Returns null for another
	 * level or when the predecessor has no position there, e.g. when pred gives -1.
	 */
	public MultiresNode pred(MultiresNode nodo) {
		if(nodo.level != myLevel)
			return null;
		int prev = pred(nodo.node);
		Position p=getPosition_SP(prev);
		if(p == null) return null;
		MultiresNode temp = new MultiresNode(myLevel, prev, p.x, p.y);
		return temp;

	}



	
	/**
	 * Tries the visualization window, then the shortest-path one, then the mouse one, moving on
	 * when a result is null or has x == -1.
	 */
	public Position getPosition(int nodo)
	{
		Position p = getPosition_vis(nodo);
		if(p==null || p.x == -1)
		{
			p = getPosition_SP(nodo);
			if(p==null || p.x == -1)
			{
				p = getPosition_Mouse(nodo);
			}			
		}
		return p;
	}
	
	
	/**
	 * Full-resolution position: (pixel + slot offset + 0.5 when shift05 is set) times scaling,
	 * with px and py the scaled whole pixel. E.g. pixel 10, slot 70, scaling 2 and no shift give x
	 * = 20.22 and px = 20. Null when the owning square is not in this window.
	 */
	public Position getPosition_vis(int nodo) {
		Position p = null;
		double sh=0;
		
		if(State.shift05)
			sh=0.5f;
		
		InfoSquare isq = getInfoSquare(nodo);
		if (squaresVis.squares[isq.posx][isq.posy] == null)
			p = null; 
		else {
			
			Square qn;
			int base;
			
	
			qn = squaresVis.squares[isq.posx][isq.posy];
		
					base = nodo - qn.primo_nodo;
					p = new Position(decompress_coord_n_x(qn.nodi_pos[base]), decompress_coord_n_y(qn.nodi_pos[base]));
					p.px=(short)(qn.nodi_x[base]*scaling); // position in pixel resolution
					p.py=(short)(qn.nodi_y[base]*scaling);
					p.x*=scaling;
					p.y*=scaling;
					p.x+=(qn.nodi_x[base]+sh)*scaling;
					p.y+=(qn.nodi_y[base]+sh)*scaling;
					
					p.pos=qn.nodi_pos[base];
			
		}
		return p;
	}

	
	/**
	 * Same computation over the shortest-path window; also null for a negative id or an id that no
	 * square owns.
	 */
	public Position getPosition_SP(int nodo) {
		Position p = null;
		double sh=0;
		
		
		if(State.shift05)
			sh=0.5f;
		
		if(nodo<0) return null;
		
		InfoSquare isq = getInfoSquare(nodo);
		
		if(isq==null) return null;
		
		if (squaresSP.squares[isq.posx][isq.posy] == null)
			p = null; 
		else {
			
			Square qn;
			int base;
			
	
			qn = squaresSP.squares[isq.posx][isq.posy];
		
					base = nodo - qn.primo_nodo;
					p = new Position(decompress_coord_n_x(qn.nodi_pos[base]), decompress_coord_n_y(qn.nodi_pos[base]));
					p.px=(short)(qn.nodi_x[base]*scaling); // position in pixel resolution
					p.py=(short)(qn.nodi_y[base]*scaling);
					p.x*=scaling;
					p.y*=scaling;
					p.x+=(qn.nodi_x[base]+sh)*scaling;
					p.y+=(qn.nodi_y[base]+sh)*scaling;
					
					p.pos=qn.nodi_pos[base];
			
		}
		return p;
	}		
	
	/**
	 * Same computation over the mouse window; null for a negative id.
	 */
	public Position getPosition_Mouse(int nodo) {
		Position p = null;
		double sh=0;
		
		
		if(State.shift05)
			sh=0.5f;
		
		if(nodo<0) return null;
		
		InfoSquare isq = getInfoSquare(nodo);
		
		
		if (squaresMouse.squares[isq.posx][isq.posy] == null)
			p = null; 
		else {
			
			Square qn;
			int base;

			qn = squaresMouse.squares[isq.posx][isq.posy];
		
					base = nodo - qn.primo_nodo;
					p = new Position(decompress_coord_n_x(qn.nodi_pos[base]), decompress_coord_n_y(qn.nodi_pos[base]));
					p.px=(short)(qn.nodi_x[base]*scaling); // position in pixel resolution
					p.py=(short)(qn.nodi_y[base]*scaling);
					p.x*=scaling;
					p.y*=scaling;
					p.x+=(qn.nodi_x[base]+sh)*scaling;
					p.y+=(qn.nodi_y[base]+sh)*scaling;
					
					p.pos=qn.nodi_pos[base];
			
		}
		return p;
	}
	
}
