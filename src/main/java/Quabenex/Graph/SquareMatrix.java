package Quabenex.Graph;

import java.nio.ByteBuffer;

import com.jogamp.opengl.GL;
import com.jogamp.opengl.glu.GLU;

/**
 * This class represents a <TT>Square Matrix</TT>.
 * A <TT>Square Matrix</TT> describes a certain resolution of the graph model
 * and is a bidimensional matrix that contains elements called
 * <TT>Square</TT> (see {@link Square}).
 * A <TT>SquareMatrix</TT> becomes useful when you only need to
 * show a particular area of the terrain. In this case, only the
 * <TT>Square</TT>s that are "visible" are loaded.
 * For each of these <TT>Squares</TT>, this class implements
 * methods to create an image of that part of the grahp (see {@link #square_img})
 * and to save that image in a texture which can be used as decal (see {@link #square_tex}). 
 * 
 * 
 * <UL>
 * 	<LI><B>public Square[][] squares</B><BR>
 *   	a bidimensional array of {@link Quabenex.Graph.Square Square} objects.</LI>
 * 	<LI><B>public byte[][][] square_img</B><BR>
 * 	 	a vector of images</LI>
 *  <LI><B>public int[][] square_tex</B> 
 *  <LI><B>public int startX</B></LI>
 *  <LI><B>public int startY</B>
 *  <LI><B>public int endX</B></LI>
 *  <LI><B>public int endY</B></LI>
 *  <LI><B>public int squares_active_size</B></LI>
 *  <LI><B>public int maxSquaresX</B></LI>
 *  <LI><B>public int maxSquaresY</B> 
 *  <LI><B>public int squarePixelSize</B></LI>
 *  <LI><B>private GLU glu</B><BR>
 * 	 	a {@link GLU OpenGL Utility module} object.</LI>
 * </UL>
 */
 public class SquareMatrix {
	 public Square	[][]squares = null;
	 
	 /** a vector of images*/
	 public byte[][][] square_img = null;
	 /** the vector of decal textures */
	 public int[][] square_tex = null;
	 
	 /** this is the starting X pixel for the part of graph to be displayed */
	 public    int startX = -1;
	 /** this is the starting Y pixel for the part of graph to be displayed */
	 public    int startY = -1;
	 /** this is the ending X pixel for the part of graph to be displayed */
	 public    int endX = -1;
	 /** this is the ending Y pixel for the part of graph to be displayed */
	 public    int endY = -1;
	 
	 public    int squares_active_size = -1; //size of the side of *each* active multigrid (a matrix in a square-shape)
	 public    int maxSquaresX = -1;
	 public    int maxSquaresY = -1;
	 public    int squarePixelSize = -1;
	 
	 private GLU	glu = new GLU();
	 

 public SquareMatrix(int gridsizex, int gridsizey, int side_active_grid, int pix_size)
 {
   int i,j;

  maxSquaresX=gridsizex;
  maxSquaresY=gridsizey;
  squares_active_size=side_active_grid;
  squarePixelSize=pix_size;
  
  squares 	= new Square    [maxSquaresX][maxSquaresY];
  square_img 	= new byte [maxSquaresX][maxSquaresY][];
  square_tex 	= new int    [maxSquaresX][maxSquaresY];

  for ( i=0; i<maxSquaresX; i++)
  for ( j=0; j<maxSquaresY; j++)
  {
     squares[i][j] 	= null;
     square_img[i][j] = null;
     // -1 marks a square with no GL texture allocated.
     square_tex[i][j] = -1;
  }    
};


void  putpixel( int px, int py,  int s, byte[] temp, int size)
{
 int pos;
 int val;

// Pixels outside the size×size image are dropped, so segments may extend past the edges.
if   (px>=0 && py>=0
  && px<size
  && py<size)
{
   // Pixel index is row-major, for example px=3, py=2, size=256 gives 3+512=515.
   pos = px+(py*size);
   // Trucco delle valanghe
   val = 0xFF & temp[pos];
   // Pixels keep the larger strength, so overlapping segments never darken one another.
   if (s<val) s=val;
   
   // Maps 0..255 onto the signed byte range, for example 200 becomes -56, which reads back as 200
   // through the mask above.
   if (s>127) s-=256;
   temp[pos] = (byte)s;
 };
}; //


void  drawline(int x0, int y0, int x1, int y1, int str, byte[] temp, int size)
{
  int           dx, dy;
  float 	m, b;

dx = x1-x0; 
dy = y1-y0;

// The start point is always drawn, so a zero-length segment still leaves one pixel.
putpixel(x0, y0, str, temp, size);

// skip vertical line
if   (dx != 0
  && Math.abs(dx) >= Math.abs(dy))
{
  
  // The loop steps one pixel along x and recomputes y from y = m·x + b, which keeps a gap-free
  // line when |dx| >= |dy|.
  m = (float)dy / (float)dx;
  b = y0 - (m * x0);
  dx = ((x1 > x0) ? 1 : -1);
   
  while (x0 != x1)
  {
         x0 = x0+dx;
         y0 = Math.round(m*x0 + b);
       putpixel( x0, y0, str, temp, size);
  };

}; 

// skip horizontal line
if   (dy != 0
  && Math.abs(dy) > Math.abs(dx))
{
  // The x and y roles are swapped here, stepping along y. The two branches' conditions exclude
  // each other, so each segment is drawn once.
  m = ((float)dx) / ((float)dy);
  b = x0 - (m * y0);
  dy = ((y1 > y0) ? 1 : -1);
  while (y0 != y1)
  {
    y0 = y0+dy;
    x0 = Math.round(m*y0 + b);

 
    putpixel( x0, y0,str, temp, size);
  };
};

};// //

// Crea la rasterizzazione dei segmenti in confine al bordo sx o top
// (left==1 significa sx, left==0 significa top)
public  void  raster_side(int si,  int sj,  int left, GraphSquared g)
{
Square q = null;
 int base, x1, y1, x2, y2, nnext, nodonext, next;
 int shnodo, ct,str;
 double px1,py1,px2,py2;
 Square qn;
 InfoSquare isq;
 int nsi, nsj, ax,ay,bx,by;
 double npx1, npy1;

/*Disegno segmenti*/
    // Segmenti di X
   
  if 
  (si>=maxSquaresX 
  || sj>=maxSquaresY
  || si<0
  || sj<0) return;
  
  q = squares[si][sj];
  if (q==null) return;
 
    // Nei nodi in questione
  for (base=0; base<q.nodi_size; base++)
  {
     x1 = 2+ q.nodi_x[base];
     y1 = 2+ q.nodi_y[base];

    // Only nodes on the square's left column (left==1) or top row (left==0) are processed; all
    // other nodes are skipped.
    if (left==1
     && (q.nodi_x[base]-(si*squarePixelSize))>0) continue;
    if (left==0 
     && (q.nodi_y[base]-(sj*squarePixelSize))>0) continue;

    nnext = q.nodi_nnext[base];
    next  = q.nodi_next[base];
    px1 = x1 + GraphSquared.decompress_coord_n_x(q.nodi_pos[base]);
    py1 = y1 + GraphSquared.decompress_coord_n_y(q.nodi_pos[base]);
    // Le coordinate sono relative al quadrato in questione
   px1 -= (si*squarePixelSize);
   py1 -= (sj*squarePixelSize);
   
   for (ct=0; ct<nnext; ct++)
    {
        // Considera l'indice del nodo alla fine del segmento
        nodonext = q.nodi_next_nodo[next+ct];
        str = q.nodi_next_s[next+ct] +128; 
        
        // Skip edge if odd or ended up in this quadrato
		if   (q.nodi_next_s[next + ct] % 2 != 0
          || (nodonext >= q.primo_nodo 
		  && nodonext < q.ultimo_nodo)) continue;
		
		    
        // find coordinates of nodonext
        isq = g.getInfoSquare(nodonext); 
        if (isq==null) continue;
        // The endpoint is looked up in the square that owns it, so that square must already be
        // loaded in squaresVis.
        qn = g.squaresVis.squares[isq.posx][isq.posy]; 
        if (qn==null) continue; 

        shnodo = nodonext-qn.primo_nodo;
        x2 = qn.nodi_x[shnodo];
        y2 = qn.nodi_y[shnodo];
        px2 = 2+x2 + GraphSquared.decompress_coord_n_x(qn.nodi_pos[shnodo]);
        py2 = 2+y2 + GraphSquared.decompress_coord_n_y(qn.nodi_pos[shnodo]);
        px2-=(si*squarePixelSize);
        py2-=(sj*squarePixelSize);
  
       // Scarta i punti che finirebbero nel sacco.
		if   ((px2 < 0.0) && (left == 0)) continue;
		if   ((py2 < 0.0) && (left == 1) ) continue;
		
        nsi = si;
        nsj = sj;
        npx1 = px1;
        npy1 = py1;
		
		// segments ending in the previous square are drawn there
		if (px2<0.0)
			{ nsi --; px2 += squarePixelSize; npx1 += squarePixelSize; }
		if (py2<0.0)
			{ nsj --; py2 += squarePixelSize; npy1 += squarePixelSize; }

        // Crea il segmento...

        ax = (int)(npx1*4);
        ay = (int)(npy1*4);
        bx = (int)(px2*4);
        by = (int)(py2*4);

       if ((square_img[nsi][nsj]) != null)  drawline(ax, ay, bx, by, str, square_img[nsi][nsj], (4*squarePixelSize));
	
    }
}
}; //


public void  raster(int si, int sj, GraphSquared g)
{
Square q;
  int ct, base, x1, y1, x2, y2, nnext, nodonext, next;
  int shnodo, str;
  double px1, py1, px2, py2;
  int ax, ay, bx, by;

  // Crea immagine vuota di 4 volte la dimensione di octree
  square_img[si][sj] = new byte[(4*squarePixelSize)*(4*squarePixelSize)];



  for (int i=0; i<(4*squarePixelSize); i++)
  for (int j=0; j<(4*squarePixelSize); j++)
  square_img[si][sj][i+(j*(4*squarePixelSize))] = 0;


   // squares[si][sj] must be non-null; it is dereferenced below without a check.
   q = squares[si][sj];
   // Nei nodi in questione
   for (base=0; base<q.nodi_size; base++)
  {
    // The node position is offset by 2 plus a decompressed fraction, then made relative to the
    // square's origin.
    x1 = 2 + q.nodi_x[base];
    y1 = 2 + q.nodi_y[base];
    nnext = q.nodi_nnext[base];
    next  = q.nodi_next[base];
    px1 = x1 + GraphSquared.decompress_coord_n_x(q.nodi_pos[base]);
    py1 = y1 + GraphSquared.decompress_coord_n_y(q.nodi_pos[base]);
     // Le coordinate sono relative al quadrato in questione
   px1-=(si*squarePixelSize);
   py1-=(sj*squarePixelSize);

    for (ct=0; ct<nnext; ct++)
    {
        // Considera l'indice del nodo alla fine del segmento
        nodonext = q.nodi_next_nodo[next+ct];
        str = q.nodi_next_s[next+ct] +128;
 
        // Skip edge if odd or didn't ended up in this quadrato
     	if   (q.nodi_next_s[next + ct] % 2 != 0
	      || nodonext < q.primo_nodo 
		  || nodonext >= q.ultimo_nodo ) continue; 

        // Node indices are global. A square holds the range [primo_nodo, ultimo_nodo), so
        // subtracting primo_nodo gives the local index.
        shnodo = nodonext-q.primo_nodo;
        x2 = q.nodi_x[shnodo];
        y2 = q.nodi_y[shnodo];
        px2 = 2+x2 + GraphSquared.decompress_coord_n_x(q.nodi_pos[shnodo]);
        py2 = 2+y2 + GraphSquared.decompress_coord_n_y(q.nodi_pos[shnodo]);
        px2-=(si*squarePixelSize);
        py2-=(sj*squarePixelSize);

        // Crea il segmento...
        ax = (int)(px1*4);
        ay = (int)(py1*4);
        bx = (int)(px2*4);
        by = (int)(py2*4);
        drawline(ax, ay, bx, by, str, square_img[si][sj], (4*squarePixelSize));
    }
  }

}; //

/**
 *  Inizializza la textuser di si,sj a partire dall'immagine derivata dal octree
 */
public void  recalc_tex(int si, int sj, GL gl, int force)
{
  int 	s;
  int[] temp = new int[1];

    // The texture side matches the 4× image side.
    s = 4*squarePixelSize;

    // Se force è 1 allora non uso la textuser cache

    // Se textuser già creata faccio un semplice update e non serve
    // altro
    if   (force != 1
	  && square_tex[si][sj] != -1)
    {
    	if(square_img[si][sj] != null) {
            // Aggiorno la textuser con glTexSubImage!
    		gl.glBindTexture(GL.GL_TEXTURE_2D, square_tex[si][sj]);
	        // Do a partial update
    		gl.glTexSubImage2D(GL.GL_TEXTURE_2D, 0, 0, 0, s, s, GL.GL_ALPHA, GL.GL_UNSIGNED_BYTE, ByteBuffer.wrap(square_img[si][sj]));
    	}
    }
    // Se textuser ancora da creare la creo e basta
    else 
    {
    	if ((square_img[si][sj]) != null) {
    		// The old texture is deleted before a new one is generated, so its id is not leaked.
    		if (square_tex[si][sj] != -1) {
    			temp[0] = square_tex[si][sj];
    			gl.glDeleteTextures(1, temp, 0);
    		}
    		gl.glGenTextures(1, temp, 0);
    		square_tex[si][sj] = temp[0];
    	    gl.glBindTexture(GL.GL_TEXTURE_2D, square_tex[si][sj]);
                      gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR_MIPMAP_NEAREST);
                      gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_NEAREST);
                      gl.glTexParameteri(GL.GL_TEXTURE_2D,GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE );
                      gl.glTexParameteri(GL.GL_TEXTURE_2D,GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE );
                      // Mipmaps are built because the minification filter samples mipmap levels.
                      // This requires a current GL context.
                      glu.gluBuild2DMipmaps(GL.GL_TEXTURE_2D,GL.GL_ALPHA, s, s, GL.GL_ALPHA, GL.GL_UNSIGNED_BYTE, ByteBuffer.wrap(square_img[si][sj]));
    	}
    }

}; //
 }
