/*
 * Keeps an image as four resolution levels of interleaved byte pixels, with level 0 at full size
 * and each later level about half the one before it. subSample rebuilds levels 1 to 3 from level
 * 0. Most methods that write level 0, such as clear, calc_derivata and calc_gauss, call it at the
 * end, so the levels stay in step. Other methods compute edge maps, blurs and gradients from a
 * source bitmap into this one. The update_texture family copies one 256x256 tile of a chosen level
 * into an OpenGL texture through a static staging buffer that every instance shares.
 */
package Quabenex.Image;

import Quabenex.State;
import Quabenex.Tools.Vector2d;

import Listeners.MarkListener;

import java.io.IOException;
import java.nio.ByteBuffer;

import com.jogamp.opengl.GL;

public class MultiresBitmap implements MarkListener
{
    /**
     * Shared application state from State.getState(); deriche uses it to report progress steps.
     * Only the sized constructor assigns it.
     */
    private State state;
    
    /**
     * Indexed as bitmap[level][(x + y*sizex[level])*bytes + channel], with rows stored one after
     * another and channels interleaved per pixel.
     */
    public byte[][] bitmap;
    /**
     * Gradient direction and strength for level 0 only, one entry per pixel at x + y*sizex[0].
     * Only the file constructor fills them.
     */
    public byte[] gradientAng=null;    
    public short[] gradientStr=null;
    public int[] sizex, sizey;
    public int bytes=0;
    /**
     * OpenGL texture names indexed by texture slot; -1 marks a slot with no texture allocated yet.
     */
    public int[] texture = new int[256];
    
    /**
     * Static RGBA staging buffer for one 256x256 tile, shared by every instance; each
     * update_texture call clears it and refills it before uploading.
     */
    static final byte[] img_buf = new byte[256*256*4];


    /**
     * Allocates all four levels as zero-filled arrays. Each level is sized half the previous one
     * plus one, so 640x480 gives 321x241, then 161x121, then 81x61.
     */
    public MultiresBitmap(int sizex, int sizey, int bytes) 
    {
    	state = State.getState();
    	
    	State.log("Constructing bitmap "+sizex + "x"+sizey+"x"+bytes);
        this.bytes=bytes;

        bitmap = new byte[4][];
        this.sizex = new int[4];
        this.sizey = new int[4];
        
        int initx=sizex;
        int inity=sizey;

        for(int i=0; i<4; i++)
        {
            bitmap[i] = new byte[initx*inity*bytes];
            this.sizex[i]=initx;
            this.sizey[i]=inity;
            initx = initx/2 +1;
            inity = inity/2 +1;
        }

        // -1 in every slot tells callers that no GL texture exists there until alloc_new_texture
        // fills it.
        for(int i=0; i<256; i++) texture[i] = -1;
            
        for (int i = 0; i<sizex*sizey*bytes; i++)
            bitmap[0][i]=0;
    }
 
    /*Constructs a MultiresBitmap loading a standard image*/
    MultiresBitmap(String filename) throws IOException 
    {    		          			
    	State.log("Loading file: "+filename);
        // Img supplies the pixels, width, height and channel count. The analysis below reads byte
        // offsets 0 to 2 of each pixel, so it expects at least three channels.
        Img img = new Img(filename); 
        bytes = img.bytes;
        
        bitmap = new byte[4][];
        sizex = new int[4];
        sizey = new int[4];
        
        int initx=img.width;
        int inity=img.height;

        for(int i=0; i<4; i++)
        {
            bitmap[i] = new byte[initx*inity*bytes];
            sizex[i]=initx;
            sizey[i]=inity;
            State.log("Ok img: "+sizex[i]+" "+sizey[i]+" "+bytes);
            initx = initx/2 +1;
            inity = inity/2 +1;
        }
 
        // The level-0 array allocated in the loop is replaced by the loaded pixel array, so level
        // 0 keeps exactly the file's size and layout.
        bitmap[0] = img.pixels;

        for(int i=0; i<256; i++) texture[i] = -1;
        
        double x2=0,y2=0;
        byte cr,cg,cb;

        int maxr=1,minr=255;
        int maxg=1,ming=255;
        int maxb=1,minb=255;

        // Finds per-channel minimum and maximum over level 0 for the diagnostic print only. The
        // starting values 1 and 255 make an all-zero channel report max 1 rather than 0.
        for (int i = 0; i<sizex[0]*sizey[0]; i++)
        {
            int val = bitmap[0][bytes*i+0]&0xff;
            if(val>maxr) maxr=val;
            if(val<minr) minr=val;
            val = bitmap[0][bytes*i+1]&0xff;
            if(val>maxg) maxg=val;
            if(val<ming) ming=val;
            val = bitmap[0][bytes*i+2]&0xff;
            if(val>maxb) maxb=val;
            if(val<minb) minb=val;
        }
        System.out.println("MAX: "+maxr + " " + maxg + " " + maxb + " Min: "+minr + " " + ming + " " + minb);

        int maxl=1,minl=255;
        int maxc=1,minc=255;
        int maxc1=1,minc1=255;

        for (int i = 0; i<sizex[0]*sizey[0]; i++) 
        {
            double coefr,coefb;
            cr = bitmap[0][bytes*i+0];
            cg = bitmap[0][bytes*i+1];
            cb = bitmap[0][bytes*i+2];
          
            // These are the YCbCr weights for the blue-difference (Cb) and red-difference (Cr)
            // chroma of each pixel, scaled by 1/256.
            coefb = -0.168736*(cr&0xff) -0.331264*(cg&0xff) +0.5*(cb&0xff);
            coefr = 0.5*(cr&0xff) -0.418688*(cg&0xff) -0.081312*(cb&0xff);
            
            coefb/=256.0;
            coefr/=256.0;

            // Folds each chroma vector into the half-plane where Cb is non-negative, so opposite
            // hues add up instead of cancelling in the sum.
            if(coefb<0)
            {
                coefb=-coefb;
                coefr=-coefr;
            }

            x2+=coefb;
            y2+=coefr;
        }
                 
        // Normalises the summed chroma vector to unit length. A zero sum, such as a fully grey
        // image, leaves it at (0,0), and atan2 then yields 0.
        double r=Math.sqrt(x2*x2+y2*y2);
        if(r!=0.0)
        {
            x2/=r;
            y2/=r;
        }

        double ang=Math.atan2(y2,x2);

        // Dominant chroma direction
        double cosang=Math.cos(ang);
        double sinang=Math.sin(ang);
        double cos1ang=Math.cos(ang+1.57075);
        double sin1ang=Math.sin(ang+1.57075);

        System.out.println("Ang: "+cosang+" "+sinang);

        // Must run before the gradient pass so levels 1 to 3 are filled from the loaded level 0.
        // It also resets sizex and sizey for those levels to plain halves.
        subSample();

        System.out.println("Start grad");

        // Runs for level 0 only, which matches gradientAng and gradientStr being sized from
        // sizex[0] and sizey[0].
        for(int i=0; i<1; i++)
        {
            initx = sizex[i];
            inity = sizey[i];

            System.out.println("Lev "+i+" "+initx+" "+inity);

            // creo strutture per gradiente
            gradientAng=new byte[initx*inity];
            gradientStr=new short[initx*inity];
            // Stops one short of the last column and row because calcGradChan reads the pixels at
            // px+1 and py+1. The last column and row keep gradient 0.
            for(int x=0; x<initx-1; x++)
                for(int y=0; y<inity-1; y++)
                    calcGradLev(i, x, y);
            State.log("Ok grad: "+sizex[i]+" "+sizey[i]+" "+bytes);      
        }

        Angle a=new Angle(0.0);
    }
	
    /**
     * Estimates the gradient of one channel from the 2x2 block whose top-left corner is (px,py).
     * It returns the unit direction and puts the magnitude in norm. The stride of 3 assumes three
     * bytes per pixel.
     */
    Vector2d calcGradChan(int lev, int px, int py, int chan)
    {
        double lw;
        double dx=0,dy=0;
        double w;

        // Example: with corners TL=0, TR=100, BL=0 and BR=100, dx = -0+100-0+100 = 200 and dy =
        // -0-100+0+100 = 0. The result is direction (1,0) with norm 200.
        lw=bitmap[lev][chan+3*(px+py*sizex[lev])]&0xff;
        dx+=-lw;
        dy+=-lw;

        lw=bitmap[lev][chan+3*(px+1+py*sizex[lev])]&0xff;
        dx+=+lw;
        dy+=-lw;

        lw=bitmap[lev][chan+3*(px+(py+1)*sizex[lev])]&0xff;
        dx+=-lw;
        dy+=+lw;

        lw=bitmap[lev][chan+3*(px+1+(py+1)*sizex[lev])]&0xff;
        dx+=+lw;
        dy+=+lw;            
		
        // A flat block gives w = 0. The division is then skipped, so the result is (0,0,0) rather
        // than NaN.
        w=Math.sqrt(dx*dx+dy*dy);

        if(w!=0.0)
        {
            dx/=w;
            dy/=w;
        }          

        return new Vector2d(dx,dy,w);
    }
 
    /**
     * Combines the gradients of the three colour channels into a single direction and strength for
     * pixel (px,py). Coordinates outside the level return a zero vector.
     */
    Vector2d calcGrad(int lev, int px, int py)
    {
        Vector2d g1,g2,g3,g;
        if(px>=sizex[lev] || py>=sizey[lev] || px<0 || py<0)
            return new Vector2d(0,0,0);

        g1=calcGradChan(lev,px,py,0);
        g2=calcGradChan(lev,px,py,1);
        g3=calcGradChan(lev,px,py,2);           

        // A gradient direction and its negation describe the same edge. Channels 1 and 2 are
        // flipped to agree with channel 0 before summing, so an edge that rises in one channel and
        // falls in another does not cancel.
        if((g1.x*g2.x+g1.y*g2.y)<0.0)
        {
            g2.x*=-1.0;
            g2.y*=-1.0;
        }

        if((g1.x*g3.x+g1.y*g3.y)<0.0)
        {
            g3.x*=-1.0;
            g3.y*=-1.0;
        }

        // Scales each unit direction back up by its magnitude, so the channel with the stronger
        // edge dominates the sum.
        g1.x*=g1.norm;
        g2.x*=g2.norm;
        g3.x*=g3.norm;

        g1.y*=g1.norm;
        g2.y*=g2.norm;
        g3.y*=g3.norm;            

        double coef1 = 1.0,coef2 = 1.0;

        g1.x += coef1*g2.x + coef2*g3.x;
        g1.y += coef1*g2.y + coef2*g3.y;
 		
        // The summed vector is normalised again. Its length becomes the combined strength that
        // calcGradLev stores.
        double w=Math.sqrt(g1.x*g1.x+g1.y*g1.y);

        if(w!=0.0)
        {
            g1.x/=w;
            g1.y/=w;
        }          
        g1.norm=w;
        return g1;
    }
	
    /**
     * Stores the combined gradient of one pixel in the level-0 gradient arrays. The strength is
     * truncated to a short, and Angle.getAngle quantises the direction to a byte.
     */
    void calcGradLev(int lev, int px, int py)
    {
        Vector2d g;
        g = calcGrad(lev,px,py);            
        this.gradientAng[px+py*this.sizex[lev]]=Angle.getAngle(g.x,g.y); 
        this.gradientStr[px+py*this.sizex[lev]]=(short)g.norm;         
    }    

    /**
     * Zeroes every channel of level 0, then rebuilds the lower levels from it.
     */
    public void clear() 
    {
        for (int i = 0; i<sizex[0]*sizey[0]*bytes; i++)
            bitmap[0][i]=0;  
        subSample();      
    }

    /**
     * Counts level-0 pixels whose first channel byte equals exactly 127. No other level or channel
     * is checked.
     */
    public int countPixelMarked() 
    {
        int mx=0,my=0;
        int Mx=sizex[0],My=sizey[0];
        int ct=0;
        for(int i=mx; i<Mx; i++)
        for(int j=my; j<My; j++)
        {
            if(bitmap[0][(i+j*Mx)*bytes]==127)
            {
                ct++;
            }
        }
        return ct;
    }

    /* Fill the rectangle on level 0 and the halved rectangle on each further level */
    public void fill(int col, int mx, int my, int Mx, int My)
    {
        // The rectangle is inclusive on both ends and is clamped to level 0 only. The same bounds
        // are then halved for each further level, so 10..21 becomes 5..10, then 2..5, then 1..2.
        if(mx<0) mx=0;
        if(my<0) my=0;

        if(Mx>=sizex[0]) Mx=sizex[0]-1;
        if(My>=sizey[0]) My=sizey[0]-1;

        for(int l=0; l<4; l++)
        {
            for(int i=mx; i<=Mx; i++)
            for(int j=my; j<=My; j++)
            for(int z=0; z<bytes; z++)
            {
                int temp=col;
             
                if(temp<0) temp=0;
                if(temp>255) temp=255;

                // Stores 0..255 in a signed byte with the same bit pattern. For example, 200
                // becomes -56 (0xC8), and reading it back with &0xff gives 200. The whole class
                // uses this conversion.
                if(temp>127) temp-=256;
                bitmap[l][(i + j*sizex[l])*bytes + z] = (byte) (temp);
            }

            mx/=2;
            my/=2;
            Mx/=2;
            My/=2;
        }
    }

    /**
     * Sets every channel of every pixel on all four levels to col, clamped to 0..255. Each level
     * uses its own sizex[l] and sizey[l] as the row stride.
     */
    public void fill(int col)
    {
        int initx = sizex[0];
        int inity = sizey[0];
        
        for(int l=0; l<4; l++)
        {
            initx = sizex[l];
            inity = sizey[l];
            for(int i=0; i<initx; i++)
            for(int j=0; j<inity; j++)
            for(int z=0; z<bytes; z++)
            {
                int temp=col;
             
                if(temp<0) temp=0;
                if(temp>255) temp=255;

                if(temp>127) temp-=256;
                bitmap[l][(i + j*initx)*bytes + z] = (byte) (temp);
            }
        }
    }

    /**
     * Builds each level from the one above by averaging 2x2 blocks per channel. For example, 10,
     * 20, 30 and 41 average to 101/4 = 25.
     */
    public void subSample() 
    {
        int initx = sizex[0];
        int inity = sizey[0];

        for(int l=1; l<4; l++)
        {
            int prevx=initx;
            int prevy=inity;
            
            // Sizes here are the floor of half, so a 641-wide level 0 gives 320, 160, 80. This
            // overwrites the half-plus-one sizes set by the constructors, and the arrays keep
            // their original lengths.
            initx = initx/2;
            inity = inity/2;
                       
            sizex[l]=initx;
            sizey[l]=inity;

            for(int i=0; i<initx; i++)
            for(int j=0; j<inity; j++)
            {                
                if(i*2+1<prevx && j*2+1<prevy)
                {
                    for(int z=0; z<bytes; z++)
                    {
                        int temp1 = bitmap[l-1][(i*2+0 + (j*2+0)*prevx)*bytes + z]&0xff;
                        int temp2 = bitmap[l-1][(i*2+1 + (j*2+0)*prevx)*bytes + z]&0xff;
                        int temp3 = bitmap[l-1][(i*2+0 + (j*2+1)*prevx)*bytes + z]&0xff;
                        int temp4 = bitmap[l-1][(i*2+1 + (j*2+1)*prevx)*bytes + z]&0xff;  
                        int temp  = (temp1+temp2+temp3+temp4)/4;

                        if(temp<0) temp=0;
                        if(temp>255) temp=255;

                        if(temp>127) temp-=256;
                        bitmap[l][(i + j*initx)*bytes + z] = (byte) (temp);
                    }   
                }
                else
                {
                    for(int z=0; z<3; z++)
                    {
                        bitmap[l][(i + j*initx)*bytes + z] = (byte) 0;
                    }
                }
            }
        }
    }

    /**
     * Creates one GL texture for the slot named by MultiresBitmaps.n_curr_textures and allocates
     * 256x256 storage, RGBA for three or more bytes per pixel and alpha-only for one. The initial
     * pixels come from whatever img_buf currently holds.
     */
    public void alloc_new_texture(GL gl)
    {
        int texIndex = MultiresBitmaps.n_curr_textures;

        if (texIndex > 256)
            State.log("Error: Too many textures!");
        
        int[] temp=new int[1];

        // A current GL context is needed here. The generated name is stored in this bitmap's own
        // texture array under the shared slot index.
        gl.glGenTextures(1, temp, 0);  // Create The Texture
        this.texture[texIndex] = temp[0];    // Set texture ID

        gl.glBindTexture(GL.GL_TEXTURE_2D, this.texture[texIndex]);

        // Generate The Texture
        gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR);
        gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_NEAREST);
        gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE);
        gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE);
        if (this.bytes >= 3)
        gl.glTexImage2D(GL.GL_TEXTURE_2D, 0, GL.GL_RGBA, 256, 256, 0, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, ByteBuffer.wrap(img_buf));
        if (this.bytes == 1)
        gl.glTexImage2D(GL.GL_TEXTURE_2D, 0, GL.GL_ALPHA, 256, 256, 0, GL.GL_ALPHA, GL.GL_UNSIGNED_BYTE, ByteBuffer.wrap(img_buf));

    }
    
    /**
     * Uploads one 256x256 tile of level sel_hier into texture slot texn. Tile (secx,secy) covers
     * pixels x from 256*secx to 256*secx+255 and y from 256*secy to 256*secy+255.
     */
    public void update_texture(GL gl, int texn, int sel_hier, int secx, int secy)
    {
    	gl.glBindTexture(GL.GL_TEXTURE_2D, texture[texn]);

        // Generate The Texture
        int s = 256;
        for(int i=0;i<s*s*4; i++) img_buf[i]=0;
        
        for(int i=(s*secx); i<(s*(secx+1)); i++)
        for(int j=(s*secy); j<(s*(secy+1)); j++)
        {
            // Position inside the tile. For secx=1 and secy=2, source pixel (300,600) maps to idx
            // = 44 + 88*256.
            int idx=(i-(s*secx)) + (j-(s*secy))*s;
            // Texels past the right or bottom edge of the level stay zero, so partial edge tiles
            // are padded with transparent black.
            if(i<sizex[sel_hier] && j<sizey[sel_hier])
            {
                int idx1 = i + j*sizex[sel_hier];

                if(this.bytes==3)
                {
                    img_buf[ idx*4+0 ]=this.bitmap[sel_hier][ idx1*bytes+0 ];
                    img_buf[ idx*4+1 ]=this.bitmap[sel_hier][ idx1*bytes+1 ];
                    img_buf[ idx*4+2 ]=this.bitmap[sel_hier][ idx1*bytes+2 ];
                    img_buf[ idx*4+3 ]=(byte)255;  
                }

                if(this.bytes==1)
                {
                    // With one byte per pixel the buffer is packed one byte per texel, matching
                    // the GL_ALPHA upload below.
                    img_buf[ idx ]=this.bitmap[sel_hier][ idx1 ];
                }
            }
            else
            {
                if(this.bytes==3)
                {
                    img_buf[ idx*4+0 ]=(byte)0;
                    img_buf[ idx*4+1 ]=(byte)0;
                    img_buf[ idx*4+2 ]=(byte)0;                
                    img_buf[ idx*4+3 ]=(byte)0;
                }

                if(this.bytes==1)
                {
                    img_buf[ idx ]=(byte)0;
                }
            }
        }
       
        if (this.bytes >= 3)
        gl.glTexSubImage2D(GL.GL_TEXTURE_2D, 0, 0 , 0, 256, 256, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, ByteBuffer.wrap(img_buf));
        if(this.bytes == 1)
        gl.glTexSubImage2D(GL.GL_TEXTURE_2D, 0, 0 , 0, 256, 256, GL.GL_ALPHA, GL.GL_UNSIGNED_BYTE, ByteBuffer.wrap(img_buf));

    }
    
    /*Overloading that takes the alpha channel from the src Bitmap*/
    public void update_texture(GL gl, int texn, int sel_hier, int secx, int secy, MultiresBitmap src)
    {
    	// Same tiling as the other update_texture, but the colour comes from this bitmap and alpha
    	// comes from the first level of src, read at one byte per pixel with src's own row width.
    	gl.glBindTexture(GL.GL_TEXTURE_2D, texture[texn]);

        // Generate The Texture
        int s = 256;
        for(int i=0;i<s*s*4; i++) img_buf[i]=0;
        
        for(int i=(s*secx); i<(s*(secx+1)); i++)
        for(int j=(s*secy); j<(s*(secy+1)); j++)
        {
            int idx=(i-(s*secx)) + (j-(s*secy))*s;
            if(i<sizex[sel_hier] && j<sizey[sel_hier])
            {
                int idx1 = i + j*sizex[sel_hier];

                img_buf[ idx*4+0 ]=this.bitmap[sel_hier][ idx1*bytes+0 ];
                img_buf[ idx*4+1 ]=this.bitmap[sel_hier][ idx1*bytes+1 ];
                img_buf[ idx*4+2 ]=this.bitmap[sel_hier][ idx1*bytes+2 ];
                
                int tt = (int)src.bitmap[sel_hier][i + j*src.sizex[sel_hier]]&0xff;
                // In transparency mode 2, alpha is pulled toward opaque by
                // State.selectionTransparency. With 0.25 and a mask value of 100, tt = 25 +
                // 191.25, which truncates to 216.
                if(State.transparencyMode==2)
                    tt = (int)(State.selectionTransparency * tt + 
                    		(1.0f-State.selectionTransparency) * 255.0f);
                if(tt>255) tt=255;
                if(tt<0) tt=0;
                if(tt>127) tt-=256;

                img_buf[ idx*4+3 ]=(byte)tt; 
            }
            else
            {
                img_buf[ idx*4+0 ]=(byte)0;
                img_buf[ idx*4+1 ]=(byte)0;
                img_buf[ idx*4+2 ]=(byte)0;                
                img_buf[ idx*4+3 ]=(byte)0;
            }

            if(this.bytes==1)
            {
                img_buf[ idx ]=(byte)0;
            }
        }
        if (this.bytes >= 3)
        	gl.glTexSubImage2D(GL.GL_TEXTURE_2D, 0, 0 , 0, 256, 256, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, ByteBuffer.wrap(img_buf));
        
    }  

    /*RGB*/
    public void update_texture_preview(GL gl, int texn, int sel_hier, int secx, int secy, MultiresBitmap src)
    {
    	// Builds an RGB preview from the first channel of src. Values above 128 become red, values
    	// below 128 become cyan, and exactly 128 becomes black. src is read with this bitmap's
    	// byte stride and row width.
    	gl.glBindTexture(GL.GL_TEXTURE_2D, texture[texn]);

        // Generate The Texture
        int s = 256;
        for(int i=0;i<s*s*4; i++) img_buf[i]=0;
        
        for(int i=(s*secx); i<(s*(secx+1)); i++)
        for(int j=(s*secy); j<(s*(secy+1)); j++)
        {
            int idx=(i-(s*secx)) + (j-(s*secy))*s;
            if(i<sizex[sel_hier] && j<sizey[sel_hier])
            {
                int idx1 = i + j*sizex[sel_hier];

                int d=(int)src.bitmap[sel_hier][ idx1*bytes+0 ]&0xff;
                int c1=0,c2=0;
                // For example, d=192 gives red 128, d=64 gives cyan 128, and d=0 gives 256, which
                // is clamped to 255. Because d stops at 255, red reaches at most 254.
                if(d>128)
                {
                    c1=(d-128)*2;
                }
                if(d<128)
                {
                    c2=256-d*2;
                }
                
                if(c1>255) c1=255;
                if(c1<0) c1=0;
                if(c1>127) c1-=256;

                if(c2>255) c2=255;
                if(c2<0) c2=0;
                if(c2>127) c2-=256;

                img_buf[ idx*4+0 ]=(byte)c1;
                img_buf[ idx*4+1 ]=(byte)c2;
                img_buf[ idx*4+2 ]=(byte)c2;                
                img_buf[ idx*4+3 ]=(byte)255;  
            }
            else
            {
                img_buf[ idx*4+0 ]=(byte)0;
                img_buf[ idx*4+1 ]=(byte)0;
                img_buf[ idx*4+2 ]=(byte)0;                
                img_buf[ idx*4+3 ]=(byte)0;
            }

            if(this.bytes==1)
            {
                img_buf[ idx ]=(byte)0;
            }
        }
       
        if (this.bytes >= 3)
        gl.glTexSubImage2D(GL.GL_TEXTURE_2D, 0, 0 , 0, 256, 256, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, ByteBuffer.wrap(img_buf));
        

    }

    /**
     * Writes an edge-strength map into channel 0 of this one-byte bitmap. Each output is |a1-a2| +
     * |a3-a1|, where a1, a2 and a3 are the channel averages of b at the pixel, its right neighbour
     * and its lower neighbour. b is indexed with this bitmap's width, so both must share level-0
     * dimensions.
     */
    public void calc_derivata(MultiresBitmap b)
    {
        if(bytes!=1)
        {
        	State.log("Color depth is wrong!");
        }
        int lato=sizex[0];

        for(int i=0; i<(sizex[0]); i++)
        for(int j=0; j<(sizey[0]); j++)
        {                
            // The last column and last row have no right or lower neighbour, so they are set to 0.
            if(i<(sizex[0]-1) && j<(sizey[0]-1))
            {
               int a1=0,a2=0,a3=0,temp;
               for(int z=0; z<b.bytes; z++)
               {
                    a1+=b.bitmap[0][(i + j*sizex[0])*b.bytes + z]&0xFF;
                    a2+=b.bitmap[0][(i+1 + j*sizex[0])*b.bytes + z]&0xFF;
                    a3+=b.bitmap[0][(i + (j+1)*sizex[0])*b.bytes + z]&0xFF;
                }
                a1/=b.bytes;
                a2/=b.bytes;
                a3/=b.bytes;

                // Example: with a1=100, a2=60 and a3=130, temp is 40+30 = 70. Sums above 255
                // saturate at 255.
                temp = Math.abs(a1-a2) + Math.abs(a3-a1);

                if(temp>255) temp=255;
                if(temp>127) temp-=256;
                bitmap[0][(i + j*sizex[0])*bytes] = (byte)temp;
            }
            else
                bitmap[0][(i + j*sizex[0])*bytes] = (byte)0;

        }
        subSample();
    }

    /**
     * Writes a signed horizontal difference, centred on 128, into channel 0. Only the right
     * neighbour feeds it; a3 is summed but not used in the result.
     */
    public void calc_derivata_x(MultiresBitmap b)
    {
        if(bytes!=1)
        {
        	State.log("Color depth is wrong!");
        }

        for(int i=0; i<(sizex[0]); i++)
        for(int j=0; j<(sizey[0]); j++)
        {                
            if(i<(sizex[0]-1) && j<(sizey[0]-1))
            {
               int a1=0,a2=0,a3=0,temp;
               for(int z=0; z<b.bytes; z++)
               {
                    a1+=b.bitmap[0][(i + j*sizex[0])*b.bytes + z]&0xFF;
                    a2+=b.bitmap[0][(i+1 + j*sizex[0])*b.bytes + z]&0xFF;
                    a3+=b.bitmap[0][(i + (j+1)*sizex[0])*b.bytes + z]&0xFF;
                }
                a1/=b.bytes;
                a2/=b.bytes;
                a3/=b.bytes;

                // (a1-a2)/2 lies in -127..127, so the output spans 1..255. For example, a1=60 and
                // a2=100 give 128-20 = 108, darker than mid-grey where brightness rises to the
                // right.
                temp = 128+(a1-a2)/2;

                if(temp>255) temp=255;
                if(temp>127) temp-=256;
                bitmap[0][(i + j*sizex[0])*bytes] = (byte)temp;
            }
            else
                bitmap[0][(i + j*sizex[0])*bytes] = (byte)0;

        }
        subSample();
    }

/*
* sigma is the "size" of the blur 
* axe 0:x, 1:y
* b the startup bitmap
* channel is the channel to blur and put in the current MultiresBitmap
*/
	void deriche(float sigma, int axe, MultiresBitmap b, int channel)
	{
		this.deriche(sigma,axe,b,channel,0.0);
	}
	
	/**
	 * Recursive Deriche smoothing along one axis of level 0. It reads one channel of b and writes
	 * the same channel of this. A non-zero scale stretches the result around 128 instead of using
	 * the default conversion.
	 */
	void deriche(float sigma, int axe, MultiresBitmap b, int channel, double scale)
	{
		float nsigma;

        if(b.bytes<channel)
        {
            State.log("Error: Blur on non existing channel");
        }
        if(this.bytes<channel)
        {
        	State.log("Error: Blur on non existing channel");
        }

        boolean green=true;

	    // Negative sigma is treated as 0, and nsigma then keeps a floor of 0.1, so alpha1 stays
	    // finite.
	    if(sigma<0)
	    	sigma=0;
	    
	    nsigma=(sigma<0.1)?0.1f:sigma;
		
	    float alpha1 = 1.695f/nsigma;
	    float alpha2 = alpha1;
		
	    float ema = (float)Math.exp(-alpha1);
	    float ema2 = (float)Math.exp(-2*alpha2);
		
	    float b1 = -2*ema;
	    float b2 = ema2;
		
	    float a0 = 0.0f;
	    float a1 = 0.0f;
	    float a2 = 0.0f;
	    float a3 = 0.0f;
		
	    float coefp = 0.0f;
	    float coefn = 0.0f;

	    // Normalisation gives a0+a1+a2+a3 = k(1+2*alpha*e-e^2) and 1+b1+b2 = (1-e)^2. So coefp +
	    // coefn = 1, and a constant row passes through unchanged.
	    float k = (1-ema)*(1-ema)/(1+2*alpha2*ema-ema2);
		
	    a0 = k;
	    a1 = k*(alpha2-1)*ema;
	    a2 = k*(alpha2+1)*ema;
	    a3 = -k*ema2;

	    // These are the steady-state outputs of the forward and backward recursions for a constant
	    // input. They seed each pass as if the edge pixel continued forever, which keeps image
	    // borders from darkening.
	    coefp = (a0+a1)/(1+b1+b2);
	    coefn = (a2+a3)/(1+b1+b2);

	    switch(axe)
	    {
	        case 0: // orizzontale
	            // Applico il filtro anti-aliasing sull'asse X
	        	{
	                int N=sizex[0];
	                int off=1; // offset relativo al pixel
	                float[] Y=new float[N];
					
	                for(int y=0;y<sizey[0];y++) 
	                {
	                    // Reports one progress step per 16 rows. This lines up with the step count
	                    // calc_gauss announces beforehand.
	                    if(y%16 == 0)
	                        state.operationStep();
	                    int ptrX=0+y*sizex[0];// Indice del pixel input
	                    int ptrY=0;// Indice del pixel output
 
	                    // forward pass
	                    float ya;
	                    float yb=0;
	                    float yc;
	                    float yp=0;
					
	                    float xa;
	                    float xb=0;
	                    float xc;
	                    float xp=0;
	                    if(green){
	                        xp = b.bitmap[0][b.bytes*ptrX + channel] &0xff;
	                        yb = coefp*xp;
	                        yp = yb;
	                    }
					
	                    // Causal pass: each output uses the current and previous input and the two
	                    // previous outputs. The outputs are kept in Y for the backward pass to add
	                    // to.
	                    for(int m=0;m<N;m++)
	                    {
	                    	xc = b.bitmap[0][b.bytes*ptrX + channel] &0xff;
	                        ptrX+=off;
	                        float f =  a0*xc + a1*xp - b1*yp - b2*yb;
	                        Y[ptrY++]=f;
	                        yc = f;
	                        xa=xb; xb=xp; xp=xc;
	                        ya=yb; yb=yp; yp=yc;
	                    }
					
	                    // backaward pass
	                    float yn,ya2;
	                    float yc2;
					
	                    float xn,xa2;
	                    float xc2;
					
	                    yn=0;
	                    ya2=0;
	                    xn=0;
	                    xa2=0;
						
	                    if(green){
	                        xn = b.bitmap[0][b.bytes*(ptrX-off) + channel] & 0xff;
	                        xa2 = xn;
	                        yn = coefn*xn;
	                        ya2 = yn;
	                    }
	                    for(int n=N-1;n>=0;n--)
	                    {
	                    	// Anticausal pass from the last pixel back to the first. Each input
	                    	// byte is read before the same position is written, so b may be this
	                    	// same bitmap, as in the vertical pass of calc_gauss.
	                    	xc2 = b.bitmap[0][b.bytes*(ptrX-=off) + channel] &0xff;                    	
	                        yc2 = a2*xn + a3*xa2 - b1*yn - b2*ya2;
	                        xa2=xn;
	                        xn = xc2;
	                        ya2=yn;
	                        yn  = yc2;
	                        ptrY--;
	                        // The final value is the sum of the causal and anticausal parts,
	                        // clamped to 0..255 before conversion.
	                        float res=Y[ptrY] + yc2;
	                        if(res>255.0) res=255.0f;
	                        if(res<0.0) res=0.0f;

	                        int conv;
	                        // With scale 0 the value is truncated as is. Otherwise it is stretched
	                        // around 128; scale 2 turns 160 into 192.
	                        if(scale==0.0)
	                            conv=(int)(res);
	                        else
	                            conv=(int)((res-128.0f)*scale + 128.0);
	                        if(conv<0) conv=0;
	                        if(conv>255) conv=255;
	                        if(conv>127) conv-=256;
	                        this.bitmap[0][(this.bytes*ptrX + channel)]=(byte) conv;
	                    }
	                }
	        	}
				break;
			
	        case 1: // verticale
	            {
	                int N=sizey[0];
	                int off=sizex[0]; // offset
	                float[] Y=new float[N];
					
	                for(int x=0;x<sizex[0];x++) 
	                {
	                    // Same structure as the horizontal case, stepping by one row width (off =
	                    // sizex[0]) to walk down a column.
	                    if(x%16 == 0)
	                    state.operationStep();

	                    int ptrX=x + 0*sizex[0];// Indice del pixel input
	                    int ptrY=0;// Indice del pixel output
					
	                    // forward pass
	                    float ya;
	                    float yb=0;
	                    float yc;
	                    float yp=0;
					
	                    float xa;
	                    float xb=0;
	                    float xc;
	                    float xp=0;
					
	                    if(green){
	                        xp = b.bitmap[0][b.bytes*ptrX + channel] & 0xff;
	                        yb = coefp*xp;
	                        yp = yb;
	                    }
	                    for(int m=0;m<N;m++)
	                    {
	                    	xc = b.bitmap[0][b.bytes*ptrX + channel] & 0xff;
	                        ptrX+=off;
	                        float f = a0*xc + a1*xp - b1*yp - b2*yb;
	                        Y[ptrY++]=f;
	                        yc = f;
	                        xa=xb; xb=xp; xp=xc;
	                        ya=yb; yb=yp; yp=yc;
	                    }
					
	                    // backaward pass
	                    float yn,ya2;
	                    float yc2;
					
	                    float xn,xa2;
	                    float xc2;
	                    yn=0;
	                    ya2=0;
	                    xn=0;
	                    xa2=0;
						
	                    if(green){
	                        xn = b.bitmap[0][b.bytes*(ptrX-off) + channel] & 0xff;
	                        xa2 = xn;
	                        yn = coefn*xn;
	                        ya2 = yn;
	                    }
	                    for(int n=N-1;n>=0;n--)
	                    {
	                        xc2 = b.bitmap[0][b.bytes*(ptrX-=off) + channel] & 0xff;
	                        yc2 = a2*xn + a3*xa2 - b1*yn - b2*ya2;
	                        xa2=xn;
	                        xn = xc2;
	                        ya2=yn;
	                        yn  = yc2;
	                        ptrY--;
	                        float res=Y[ptrY] + yc2;
	                        if(res>255.0) res=255.0f;
	                        if(res<0.0) res=0.0f;

	                        int conv;
	                        // Unlike the horizontal case, scale 0 applies a power curve with
	                        // exponent State.contractExpand: res is divided by 235, so outputs
	                        // above 235 clip to 255 whenever the exponent is positive.
	                        if(scale==0.0)
	                        {
	                            conv=(int)(255.0*Math.pow((res/235.0),State.contractExpand));
	                        }
	                        else
	                        {
	                            conv=(int)((res-128.0f)*scale + 128.0);
	                        }
	                        if(conv<0) conv=0;
	                        if(conv>255) conv=255;
	                        if(conv>127) conv-=256;

	                        this.bitmap[0][(this.bytes*ptrX + channel)]=(byte)conv;
	                    }
	                }
	            }
	            break;
			
	        default:
	            break;
	    }
	}

	/**
	 * Blurs each channel of b into this bitmap: a horizontal pass from b, then a vertical pass in
	 * place on this. It then rebuilds the lower levels and ends the progress operation.
	 */
	public void calc_gauss(float sigma, MultiresBitmap b)
	{
        // Announces the total progress steps up front. For a 512x256 three-channel image this is
        // 3*(32+16) = 144, matching 16 horizontal and 32 vertical steps per channel.
        int passi=b.bytes*((sizex[0]/16)+(sizey[0]/16));
        state.operationStartSmooth(passi);

        this.deriche(sigma, 0, b, 0);
		// The vertical pass must read this, not b, so that it smooths the output of the horizontal
		// pass and the two passes form a 2D blur.
		this.deriche(sigma, 1, this, 0); // Secondo passaggio		

        if(b.bytes>1)
        {
            this.deriche(sigma, 0, b, 1);
            this.deriche(sigma, 1, this, 1); // Secondo passaggio		

        }

        if(b.bytes>2)
        {
            this.deriche(sigma, 0, b, 2);
            this.deriche(sigma, 1, this, 2); // Secondo passaggio
        }

        // Level 0 changed, so levels 1 to 3 are rebuilt before the display restarts.
        subSample();
        state.operationEnd();
        State.quabenex.redisplay_restart();
	}

    /* Blur for preview; a non-zero scale stretches the result around 128 */
    public void calc_gauss_preview(float sigma, MultiresBitmap b,double scale)
    {
        // Same per-channel two-pass blur as calc_gauss, with scale passed through. It announces no
        // step total, does not end the operation or redisplay, and leaves levels 1 to 3 untouched.
        this.deriche(sigma, 0, b, 0,scale);
        this.deriche(sigma, 1, this, 0,scale); // Secondo passaggio

        if(b.bytes>1)
        {
            this.deriche(sigma, 0, b, 1,scale);
            this.deriche(sigma, 1, this, 1,scale); // Secondo passaggio
        }

        if(b.bytes>2)
        {
            this.deriche(sigma, 0, b, 2,scale);
            this.deriche(sigma, 1, this, 2,scale); // Secondo passaggio
        }
        
    }

    /**
     * Writes the sum of b's channels divided by 3 into channel 0 of this bitmap. For a
     * three-channel pixel 30, 60, 90 this gives 60. b is indexed with this bitmap's width.
     */
    public void to_bw(MultiresBitmap b)
    {
        for(int i=0; i<(sizex[0]); i++)
        for(int j=0; j<(sizey[0]); j++)
        {                
           int a1=0,temp;
           for(int z=0; z<b.bytes; z++)
           {
                a1+=b.bitmap[0][(i + j*sizex[0])*b.bytes + z]&0xFF;
            }
            a1/=3;

            if(a1>255) a1=255;
            if(a1>127) a1-=256;
            bitmap[0][(i + j*sizex[0])*bytes] = (byte)a1;

        }
    }
    
    /**
     * Does nothing with progress.
     */
    public void updateMP(Double progress) {
    }
}
