/*
 * Decodes JPEG files into 3-band sRGB BufferedImages by reading the raw raster and converting its
 * samples by hand, and writes padded JPEG copies and black-and-white BMP masks whose width and
 * height are rounded up to multiples of 16. readJPG and getIconfromJPG share the same decoding
 * steps. write_jpg_without_mask and write_full_bmp_mask call readJPG on a source file, while
 * write_jpg_masked and write_bmp_mask take their pixels and sizes from the shared State.m.b
 * arrays. Every writer targets ApplicationConstants.NETMANAGER_MASKED_IMAGES_DIR plus the last
 * path component of the given filename. byte2number and number2byte convert between signed Java
 * bytes and 0..255 values throughout.
 */
package Quabenex.Image;

import Quabenex.State;
import Quabenex.SwingControls.MyJOptionPane;

import lanraRo.ApplicationConstants;
import lanraRo.Language;

import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.PixelGrabber;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageInputStream;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Groups static decoding helpers with instance methods that write output files; the instance
 * methods keep no fields, so they depend only on their arguments, the files they read and the
 * shared State.
 */
public class ImageUtils {
	
	/**
	 * Returns a 3-band, 8-bit-per-sample opaque sRGB image of the JPEG at filename, opened through
	 * ResourceRetriever. readRaster gives the samples without colour conversion, so the method
	 * converts them itself by band count: 4 bands are inverted and recombined with the fourth band
	 * as a scale, 3 bands are recombined with YCbCr-style coefficients, and 1 band is copied into
	 * all three outputs. Band counts other than 1, 3 or 4 end in UnsupportedOperationException.
	 */
	public static BufferedImage readJPG(String filename) throws IOException {
		
		BufferedImage bufferedImage = null;

		
		// Readers are tried in the order ImageIO lists them; the loop stops at the first whose
		// canReadRaster is true, because readRaster below needs that capability.
		Iterator<?> readers = ImageIO.getImageReadersByFormatName("JPEG");
	    ImageReader reader = null;
	    while(readers.hasNext())
	    {
	    	
	        reader = (ImageReader)readers.next();
	        if(reader.canReadRaster())
	        {
	            break;
	        }
	    }
	    
	    // The stream from ResourceRetriever is wrapped in an ImageInputStream; both are closed by
	    // this method once the raster has been read.
	    InputStream resource = ResourceRetriever.getResourceAsStream(filename);
	    ImageInputStream input = ImageIO.createImageInputStream(resource);
	    reader.setInput(input);
	    
	    try {
	    	
	    	throw new Exception();

	    } catch (Exception e) {
	        //We now have a "raw" image - create a standard image based on its number of bands
	        Raster raster;
	        try {
	            // Only image 0 is read; the finally block releases the reader and both streams
	            // whether or not readRaster throws, so none of them may be used after this point.
	            raster = reader.readRaster(0, null);
	        } finally {
	            reader.dispose();
	            input.close();
	            resource.close();
	        }

	        final int imageType;
	        // Each of the three chosen types is byte-backed, which the DataBufferByte casts below
	        // rely on; the intermediate image only holds the raw bands until they are read back as
	        // a flat byte array.
	        switch(raster.getNumBands())
	        {
	            case 1:
	                imageType = BufferedImage.TYPE_BYTE_GRAY;
	                break;
	            case 3:
	                imageType = BufferedImage.TYPE_3BYTE_BGR;
	                break;
	            case 4:
	                imageType = BufferedImage.TYPE_4BYTE_ABGR;
	                break;
	            default:
	                throw new UnsupportedOperationException();
	        }
	        // setRect copies the decoded samples band for band into the new raster, which has the
	        // same width and height as the decoded one.
	        bufferedImage = new BufferedImage(raster.getWidth(), raster.getHeight(), imageType);
	        bufferedImage.getRaster().setRect(raster);

	        if (bufferedImage == null) {
	            throw new IOException("file not found");
	        }
	        
	        byte[] temp=null;
	        int twidth=0,theight=0;
	        int tot=0;
	        byte[] tpixels=null;


	        // Four interleaved bytes per pixel are read at 4*(x+y*width); offsets 3, 2 and 1 are
	        // inverted with 255-v, the two chroma-position values are centred by subtracting 127,
	        // and offset 0 scales the result by v/255. Worked pixel: bytes (255,128,128,0) at
	        // offsets 0..3 give iy=255 and icb=icr=0, so each channel is 255 and stays 255 after
	        // 255*255/255.
	        if(bufferedImage.getRaster().getNumBands()==4) {
	    		temp = ((DataBufferByte) bufferedImage.getRaster().getDataBuffer()).getData();
	        	twidth=bufferedImage.getWidth();
	        	theight=bufferedImage.getHeight();
	        	tot = twidth*theight*(3);
	        	tpixels = new byte[tot];
	        	
	        	int x,y,tr,tb,tg;
	        	
	        	// Rows run bottom to top, but each pixel is written to the index it was read from,
	        	// so the visiting order does not change the output.
	        	for(y=theight-1;y>=0;y--) { //y=theight-1 (only if normal)   y=0 if inverted
	        		for(x=0;x<twidth;x++) {
	        		
	        			int iy,icb,icr,ick;
	        		
	        			iy  = ImageUtils.byte2number(temp[ 4*(x+y*twidth) +3]);
	        			icb = ImageUtils.byte2number(temp[ 4*(x+y*twidth)+2]);
	        			icr = ImageUtils.byte2number(temp[4*(x+y*twidth)+1]);
	        			ick = ImageUtils.byte2number(temp[4*(x+y*twidth)+0]);

	        			iy=255-iy;
	        			icb=255-icb;
	        			icr=255-icr;
	        			icb=icb-127;
	        			icr=icr-127;
	        		
	        			tr = (int) (iy + 1.402*icr);
	        			tg = (int) (iy - 0.34414*icb-0.71414*icr);
	        			tb = (int) (iy + 1.772*icb);
	        		
	        			
	        			// Integer division comes after the multiply, so 128*200/255 gives 100
	        			// rather than 0.
	        			tr = ick*tr/255;
	        			tg = ick*tg/255;
	        			tb = ick*tb/255;
	        		
	        			// Results are clamped to 0..255 before packing, since the coefficients can
	        			// push a channel below 0 or above 255.
	        			if(tr>255)tr=255;
	        			if(tr<0)tr=0;
	        			if(tg>255)tg=255;
	        			if(tg<0)tg=0;
	        			if(tb>255)tb=255;
	        			if(tb<0)tb=0;  
	        	
	        			// Values above 127 are shifted into the signed byte range; 200 becomes
	        			// -56, the byte with the same bit pattern as unsigned 200.
	        			if(tr>127) tr=tr-256;
	        			if(tg>127) tg=tg-256;
	        			if(tb>127) tb=tb-256;
	        	
	        			byte cr=(byte)tr;
	        			byte cg=(byte)tg;
	        			byte cb=(byte)tb;	
	        		
	        			tpixels[3*(x+y*twidth)+2]=cr;   // r
	        			tpixels[3*(x+y*twidth)+1]=cg;   // g
	        			tpixels[3*(x+y*twidth)+0]=cb;   // b	
	        			
	        			
	        		}
	        	}

	        }
	        
	        // Three bytes per pixel at 3*(x+y*width) are combined with the YCbCr-to-RGB factors
	        // 1.402, 0.34414, 0.71414 and 1.772, with 128 subtracted from the two bytes used as
	        // chroma. A pixel whose three bytes are all 128 therefore yields 128 in every output
	        // channel.
	        if(bufferedImage.getRaster().getNumBands()==3) {
	        	
	    		temp = ((DataBufferByte) bufferedImage.getRaster().getDataBuffer()).getData();
	        	twidth=bufferedImage.getWidth();
	        	theight=bufferedImage.getHeight();
	        	tot = twidth*theight*(3);
	        	tpixels = new byte[tot];
	        	
	        	int x,y,tr,tb,tg;

	        	for(y=theight-1;y>=0;y--) { //y=theight-1 (only if normal)   y=0 if inverted
	        		for(x=0;x<twidth;x++) {
	        		
	        			int ir,ig,ib;
	        		
	        			ir  = ImageUtils.byte2number(temp[ 3*(x+y*twidth) +2]);
	        			ig = ImageUtils.byte2number(temp[ 3*(x+y*twidth)+1]);
	        			ib = ImageUtils.byte2number(temp[3*(x+y*twidth)+0]);
	       			
	        			tb = (int) (ir + 1.402*(ib-128));
	        			tg = (int) (ir - 0.34414*(ig-128)-0.71414*(ib-128));
	        			tr = (int) (ir + 1.772*(ig-128));
	        		
	        			if(tr>255)tr=255;
	        			if(tr<0)tr=0;
	        			if(tg>255)tg=255;
	        			if(tg<0)tg=0;
	        			if(tb>255)tb=255;
	        			if(tb<0)tb=0;  
	        	
	        			if(tr>127) tr=tr-256;
	        			if(tg>127) tg=tg-256;
	        			if(tb>127) tb=tb-256;
	        	
	        			byte cr=(byte)tr;
	        			byte cg=(byte)tg;
	        			byte cb=(byte)tb;	
	        		
	        			tpixels[3*(x+y*twidth)+0]=cr;   // r
	        			tpixels[3*(x+y*twidth)+1]=cg;   // g
	        			tpixels[3*(x+y*twidth)+2]=cb;   // b	
	        			
	        		}
	        	}
	    		
	        	
	        }
	        
	        

	        // A gray image has one byte per pixel; each value is repeated three times, so gray 90
	        // becomes the triple (90, 90, 90).
	        if(bufferedImage.getRaster().getNumBands()==1) {
	    		temp = ((DataBufferByte) bufferedImage.getRaster().getDataBuffer()).getData();
	        	twidth=bufferedImage.getWidth();
	        	theight=bufferedImage.getHeight();
	        	tot = twidth*theight*(3);
	        	tpixels = new byte[tot];
	        	for(int i=0;i<twidth*theight;i++) {
	        		tpixels[3*i+0]=temp[i];
	        		tpixels[3*i+1]=temp[i];
	        		tpixels[3*i+2]=temp[i];
	        	}
	        }

	        // The result is rebuilt on tpixels as an opaque sRGB image with three interleaved
	        // 8-bit bands and no alpha, so callers get 3 bands whatever the file's band count was.
	        ColorSpace cs=ColorSpace.getInstance(ColorSpace.CS_sRGB);
	        int[] nBits = {8,8,8};
	        ColorModel cm=new ComponentColorModel(cs, nBits, false, true, ComponentColorModel.OPAQUE, DataBuffer.TYPE_BYTE);
	        SampleModel sm=cm.createCompatibleSampleModel(twidth, theight);
	        DataBufferByte db=new DataBufferByte(tpixels, twidth*theight);
	        WritableRaster r=Raster.createWritableRaster(sm, db, null);
	        bufferedImage=new BufferedImage(cm,r,false,null);

	        
	        State.log("Image dim "+bufferedImage.getWidth()+" "+bufferedImage.getHeight()+ " "+bufferedImage.getRaster().getNumBands());
	        
	        return bufferedImage;
	    }
	
	}
	
    /**
     * Reports whether the image's colour model has an alpha channel. For a BufferedImage the model
     * is read directly; otherwise a PixelGrabber with forceRGB false grabs the 1x1 area at the
     * origin, which is enough to learn the source's own colour model without converting pixels.
     */
    public static boolean hasAlpha(Image image) {
        // If buffered image, the color model is readily available
        if (image instanceof BufferedImage) {
            BufferedImage bimage = (BufferedImage)image;
            return bimage.getColorModel().hasAlpha();
        }

        // Use a pixel grabber to retrieve the image's color model;
        // grabbing a single pixel is usually sufficient
         PixelGrabber pg = new PixelGrabber(image, 0, 0, 1, 1, false);
        try {
            pg.grabPixels();
        } catch (InterruptedException e) {
        }

        // Get the image's color model
        ColorModel cm = pg.getColorModel();
        return cm.hasAlpha();
    }
    
    /**
     * Returns the argument itself when it is already a BufferedImage; otherwise paints it at the
     * origin into a new byte-backed image, TYPE_4BYTE_ABGR when hasAlpha finds an alpha channel
     * and TYPE_3BYTE_BGR otherwise.
     */
    public static BufferedImage toBufferedImage(Image image) {
        if (image instanceof BufferedImage) {
            return (BufferedImage)image;
        }
        // This code ensures that all the pixels in the image are loaded
        image=(new ImageIcon(image)).getImage();

           // Determine if the image has transparent pixels
           boolean hasAlpha = hasAlpha(image);

           BufferedImage bimage = null;
           GraphicsEnvironment.getLocalGraphicsEnvironment();

           if (bimage == null) {
               // Create a buffered image using the default color model
               int type = BufferedImage.TYPE_3BYTE_BGR;
               if (hasAlpha) {
                   type = BufferedImage.TYPE_4BYTE_ABGR;
               }
               // getWidth(null) and getHeight(null) are known here because constructing the
               // ImageIcon above waits for the image to finish loading.
               bimage = new BufferedImage(image.getWidth(null), image.getHeight(null), type);
           }

           // Copy image to buffered image
           Graphics g = bimage.createGraphics();

           // Paint the image onto the buffered image
           g.drawImage(image, 0, 0, null);
           // Disposing the Graphics releases its resources once painting is done; bimage keeps the
           // painted pixels.
           g.dispose();

           return bimage;
        }
    
    /**
     * Decodes the JPEG the same way as readJPG and wraps the 3-band result in an ImageIcon. It
     * differs in where channels land: the 4-band path stores its red result at offset 0 and blue
     * at offset 2, the reverse of readJPG, and the 3-band path assigns the 1.402 and 1.772
     * formulas to the opposite outputs, so the two methods can give different colours for one
     * file.
     */
    public static ImageIcon getIconfromJPG(String filename) throws IOException {
		
		BufferedImage bufferedImage = null;

		
		Iterator<?> readers = ImageIO.getImageReadersByFormatName("JPEG");
	    ImageReader reader = null;
	    while(readers.hasNext())
	    {
	    	
	        reader = (ImageReader)readers.next();
	        if(reader.canReadRaster())
	        {
	            break;
	        }
	    }
	    
	    InputStream resource = ResourceRetriever.getResourceAsStream(filename);
	    ImageInputStream input = ImageIO.createImageInputStream(resource);
	    reader.setInput(input);
	    
	    try {
	    	
	    	throw new Exception();

	    } catch (Exception e) {
	        //We now have a "raw" image - create a standard image based on its number of bands
	        Raster raster;
	        try {
	            raster = reader.readRaster(0, null);
	        } finally {
	            reader.dispose();
	            input.close();
	            resource.close();
	        }

	        final int imageType;
	        switch(raster.getNumBands())
	        {
	            case 1:
	                imageType = BufferedImage.TYPE_BYTE_GRAY;
	                break;
	            case 3:
	                imageType = BufferedImage.TYPE_3BYTE_BGR;
	                break;
	            case 4:
	                imageType = BufferedImage.TYPE_4BYTE_ABGR;
	                break;
	            default:
	                throw new UnsupportedOperationException();
	        }
	        bufferedImage = new BufferedImage(raster.getWidth(), raster.getHeight(), imageType);
	        bufferedImage.getRaster().setRect(raster);

	        if (bufferedImage == null) {
	            throw new IOException("file not found");
	        }
	        
	        byte[] temp=null;
	        int twidth=0,theight=0;
	        int tot=0;
	        byte[] tpixels=null;


	        if(bufferedImage.getRaster().getNumBands()==4) {
	    		temp = ((DataBufferByte) bufferedImage.getRaster().getDataBuffer()).getData();
	        	twidth=bufferedImage.getWidth();
	        	theight=bufferedImage.getHeight();
	        	tot = twidth*theight*(3);
	        	tpixels = new byte[tot];
	        	
	        	int x,y,tr,tb,tg;
	        	
	        	// Same inversion, centring and v/255 scaling as the 4-band step in readJPG, with
	        	// the same clamping and signed-byte packing.
	        	for(y=theight-1;y>=0;y--) { //y=theight-1 (only if normal)   y=0 if inverted
	        		for(x=0;x<twidth;x++) {
	        		
	        			int iy,icb,icr,ick;
	        		
	        			iy  = ImageUtils.byte2number(temp[ 4*(x+y*twidth) +3]);
	        			icb = ImageUtils.byte2number(temp[ 4*(x+y*twidth)+2]);
	        			icr = ImageUtils.byte2number(temp[4*(x+y*twidth)+1]);
	        			ick = ImageUtils.byte2number(temp[4*(x+y*twidth)+0]);

	        			iy=255-iy;
	        			icb=255-icb;
	        			icr=255-icr;
	        			icb=icb-127;
	        			icr=icr-127;
	        		
	        			tr = (int) (iy + 1.402*icr);
	        			tg = (int) (iy - 0.34414*icb-0.71414*icr);
	        			tb = (int) (iy + 1.772*icb);
	        		
	        			
	        			tr = ick*tr/255;
	        			tg = ick*tg/255;
	        			tb = ick*tb/255;
	        		
	        			if(tr>255)tr=255;
	        			if(tr<0)tr=0;
	        			if(tg>255)tg=255;
	        			if(tg<0)tg=0;
	        			if(tb>255)tb=255;
	        			if(tb<0)tb=0;  
	        	
	        			if(tr>127) tr=tr-256;
	        			if(tg>127) tg=tg-256;
	        			if(tb>127) tb=tb-256;
	        	
	        			byte cr=(byte)tr;
	        			byte cg=(byte)tg;
	        			byte cb=(byte)tb;	
	        		
	        			// Offset 0 is the first band of the sRGB colour model built below, so the
	        			// red result is placed there.
	        			tpixels[3*(x+y*twidth)+0]=cr;   // r
	        			tpixels[3*(x+y*twidth)+1]=cg;   // g
	        			tpixels[3*(x+y*twidth)+2]=cb;   // b	
	        			
	        			
	        		}
	        	}
	        }

	        
	        if(bufferedImage.getRaster().getNumBands()==3) {
	        	int x,y,tr,tb,tg;
	    		temp = ((DataBufferByte) bufferedImage.getRaster().getDataBuffer()).getData();
	        	twidth=bufferedImage.getWidth();
	        	theight=bufferedImage.getHeight();
	        	tot = twidth*theight*(3);
	        	tpixels = new byte[tot];
	        	
	        	for(y=theight-1;y>=0;y--) { //y=theight-1 (only if normal)   y=0 if inverted
	        		for(x=0;x<twidth;x++) {
	        		
	        			int ir,ig,ib;
	        		
	        			ir  = ImageUtils.byte2number(temp[ 3*(x+y*twidth) +2]);
	        			ig = ImageUtils.byte2number(temp[ 3*(x+y*twidth)+1]);
	        			ib = ImageUtils.byte2number(temp[3*(x+y*twidth)+0]);
	       			
	        			tr = (int) (ir + 1.402*(ib-128));
	        			tg = (int) (ir - 0.34414*(ig-128)-0.71414*(ib-128));
	        			tb = (int) (ir + 1.772*(ig-128));
	        		
	        			if(tr>255)tr=255;
	        			if(tr<0)tr=0;
	        			if(tg>255)tg=255;
	        			if(tg<0)tg=0;
	        			if(tb>255)tb=255;
	        			if(tb<0)tb=0;  
	        	
	        			if(tr>127) tr=tr-256;
	        			if(tg>127) tg=tg-256;
	        			if(tb>127) tb=tb-256;
	        	
	        			byte cr=(byte)tr;
	        			byte cg=(byte)tg;
	        			byte cb=(byte)tb;	
	        		
	        			tpixels[3*(x+y*twidth)+0]=cr;   // r
	        			tpixels[3*(x+y*twidth)+1]=cg;   // g
	        			tpixels[3*(x+y*twidth)+2]=cb;   // b	
	        			
	        		}
	        	}
	    		
	        	
	        }
	        
	        

	        // Gray input is copied unchanged into all three bands, as in readJPG.
	        if(bufferedImage.getRaster().getNumBands()==1) {
	    		temp = ((DataBufferByte) bufferedImage.getRaster().getDataBuffer()).getData();
	        	twidth=bufferedImage.getWidth();
	        	theight=bufferedImage.getHeight();
	        	tot = twidth*theight*(3);
	        	tpixels = new byte[tot];
	        	for(int i=0;i<twidth*theight;i++) {
	        		tpixels[3*i+0]=temp[i];
	        		tpixels[3*i+1]=temp[i];
	        		tpixels[3*i+2]=temp[i];
	        	}
	        }

	        ColorSpace cs=ColorSpace.getInstance(ColorSpace.CS_sRGB);
	        int[] nBits = {8,8,8};
	        ColorModel cm=new ComponentColorModel(cs, nBits, false, true, ComponentColorModel.OPAQUE, DataBuffer.TYPE_BYTE);
	        SampleModel sm=cm.createCompatibleSampleModel(twidth, theight);
	        DataBufferByte db=new DataBufferByte(tpixels, twidth*theight);
	        WritableRaster r=Raster.createWritableRaster(sm, db, null);
	        bufferedImage=new BufferedImage(cm,r,false,null);

	        
	        State.log("Image dim "+bufferedImage.getWidth()+" "+bufferedImage.getHeight()+ " "+bufferedImage.getRaster().getNumBands());

	        // The icon wraps the decoded image; the file's streams were already closed after the
	        // raster was read.
	        return new ImageIcon(bufferedImage);
	    }
	
	}
    
    /**
     * Copies the bytes of in to out in 1024-byte chunks; read returns the count actually filled,
     * so only that many bytes are written each pass, and -1 ends the loop at end of file.
     * FileOutputStream creates or truncates out first, and both streams are closed in the finally
     * block even when a read or write throws, after which the exception is rethrown.
     */
    public static void copyFile(File in, File out) throws Exception {
        FileInputStream fis  = new FileInputStream(in);
        FileOutputStream fos = new FileOutputStream(out);
        
        try {
            byte[] buf = new byte[1024];
            int i = 0;
            while((i=fis.read(buf))!=-1) {
              fos.write(buf, 0, i);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (fis != null) fis.close();
            if (fos != null) fos.close();
        }
    }
	
	//Questa funzione salva l'immagine con le dimensioni portate a multipli di 16
	public File write_jpg_without_mask(File source, String filename) {
		
		 // Saves source as a JPEG whose width and height are rounded up to multiples of 16, named
		 // after the last path component of filename inside the masked-images directory; null is
		 // returned when reading, copying or writing fails or a size limit is exceeded.
		 String img_dir=ApplicationConstants.NETMANAGER_MASKED_IMAGES_DIR;
		
		 File originalFile = new File(filename);
		 File file = new File(img_dir+originalFile.getName());
		 final BufferedImage originalJpg;
		 
		 try {
		  // readJPG opens its argument through ResourceRetriever, so the absolute path of source
		  // is passed rather than the File.
		  originalJpg = readJPG(source.getAbsolutePath());
		 } catch(IOException e) {
			 State.log("Errore: non si trova il file " + source.getAbsolutePath());
			 return null;
		 }
		 
		 if (originalJpg == null)
			 return null;
			 
		 int h = originalJpg.getHeight();
		 int w = originalJpg.getWidth();
			 
		 DataBuffer db = originalJpg.getRaster().getDataBuffer();
		 DataBufferByte dataBuffer = (DataBufferByte)db;
		 byte[] originalData = dataBuffer.getData();
		 int bytes = originalJpg.getRaster().getNumBands();
		 
		 final int osx = w;
		 final int osy = h;
		 // Rounds up to the next multiple of 16: 1000 % 16 = 8 adds 8 to give 1008, while for 1024
		 // the outer % 16 turns the added 16 into 0 so it stays 1024.
		 final int sx = osx + (16 - (osx % 16)) % 16; //faccio in modo che le dimensioni sx e sy siano dei multipli di 16
		 final int sy = osy + (16 - (osy % 16)) % 16;
		 
		 final int size = sx * sy;
		 
		 // 31457280 is 30 * 1024 * 1024 padded pixels, matching the 30 placed in the message;
		 // larger images are refused with a dialog before anything is written.
		 if (size > 31457280) {
			 
			 State.getState();
			 MyJOptionPane.showMessageDialog(State.gui,
					 				    Language.mpSizeExceeded
				 	 				    		.replace("${image}", source.getName())
				 	 				    		.replace("${MB}", "50")
				 	 				    		.replace("${MP}", "30"),
					  				   Language.warning, JOptionPane.INFORMATION_MESSAGE);
			 
			 
			 return null;
		 }
		 
		 if ((w == sx) && (h == sy)) {//se le dimensioni dell'immagine sono già multiple di 16 basta solamente copiare il file sulla cartella maskedImages
			
			 State.log("Copy direct:" + file.getAbsolutePath());
			 
			 try {
				 
				 // The source bytes are copied unchanged, so the output keeps the file's own
				 // encoding instead of being recompressed at the quality set below.
				 ImageUtils.copyFile(source, file);
				 
			 } catch (Exception e) {
				 State.log("Problem copying the file");
				 return null;
			 }
			 
		 }else { // altrimenti devo procedere allo scrivere un dato
			 
			 int[] srcData;

			 // The padded image is int-backed TYPE_INT_RGB, so each pixel is one packed int in
			 // srcData and writing to srcData changes prova directly.
			 BufferedImage prova= new BufferedImage(sx, sy, BufferedImage.TYPE_INT_RGB);
			 srcData = ((DataBufferInt)prova.getRaster().getDataBuffer()).getData();

			 
			for (int i = 0; i < sx; i++)//scrivo l'immagine pixel per pixel
				
				for (int j = 0; j < sy; j++) { 
					if ((i < osx) && (j<osy)) {
								
						// readJPG always returns three bands, so bytes is 3 here. Source row
						// osy-1-j and target row sy-1-j both count from the bottom, so source row
						// k lands on row k+(sy-osy): with osy=1000 and sy=1008, source row 0 goes
						// to row 8, rows 0 to 7 stay black, and so do columns from osx on.
						int r=ImageUtils.byte2number(originalData[ (i+(osy-1-j)*osx)*bytes + 0]);
						int g=ImageUtils.byte2number(originalData[ (i+(osy-1-j)*osx)*bytes + 1]);
						int b=ImageUtils.byte2number(originalData[ (i+(osy-1-j)*osx)*bytes + 2]);

						int temp; // rgb
						// Packing gives b*65536 + g*256 + r, so the byte at offset 2 lands in bits
						// 16-23 and the byte at offset 0 in bits 0-7 of the TYPE_INT_RGB pixel.
						temp = b;
						temp = temp*256 +	g;
						temp = temp*256 + 	r;
						
						srcData[i+(sy-1-j)*sx] = temp; //valore per il pixel
					} else {
							 
						srcData[i+(sy-1-j)*sx] = 0;
					}                
				}

			
			
			 try{
				 
				// The first registered JPEG writer is used; explicit compression mode must be set
				// before setCompressionQuality may be called.
				Iterator<?> iter = ImageIO.getImageWritersByFormatName("jpeg");
				ImageWriter writer = (ImageWriter)iter.next();
			          
				ImageWriteParam iwp = writer.getDefaultWriteParam();
				iwp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
				iwp.setCompressionQuality(0.92f); //imposto la qualità dell'immagine a quasi 1 (1 sarebbe senza compressione)
		
				FileImageOutputStream output = new FileImageOutputStream(file);
				writer.setOutput(output);
		          
			    IIOImage image=new IIOImage(prova, null, null);
	            writer.write(null, image, iwp); 
	            output.close();
	              
			 } catch (IOException e){
				 
			      State.log("Error: Cannot write file");
			      return null;
			 }
				 
		 }
		 
		 State.log("Save ok:" + file.getAbsolutePath());
		 
		 // 52428800 is 50 * 1024 * 1024 bytes, the 50 placed in the message; a larger result shows
		 // the same dialog as the pixel limit and returns null.
		 if (file.length() > 52428800) { //check if the file is upper than 50MB
			 
			 //it is a problem
			 
			 State.getState();
			 MyJOptionPane.showMessageDialog(State.gui,
				    								Language.mpSizeExceeded
	 	 				    								.replace("${image}", source.getName())
	 	 				    								.replace("${MB}", "50")
	 	 				    								.replace("${MP}", "30"),
	 				    								Language.warning, JOptionPane.INFORMATION_MESSAGE);
			 
			 return null;
		 }
		 
		 return file;
	}
	
	//Questa funzione crea una maschera bianca dell'intera immagine, con il bordo aggiunto nero
	public File write_full_bmp_mask(File source, String filename) {
		
		 // Writes a BMP mask with the padded size of source, white where a source pixel exists and
		 // black in the padding; the source is decoded only for its width and height.
		 String img_dir=ApplicationConstants.NETMANAGER_MASKED_IMAGES_DIR;
		
		 File originalFile = new File(filename);
		 File mask = new File(img_dir+originalFile.getName());
		 final BufferedImage originalJpg;
		 
		 try {
			 originalJpg = readJPG(source.getAbsolutePath());
		 } catch(IOException e) {
			 State.log("Errore: non si trova il file " + source.getAbsolutePath());
			 return null;
    	}
		 
		 // originalJpg is non-null here because readJPG either returns a newly built image or
		 // throws.
		 int h = originalJpg.getHeight();
		 int w = originalJpg.getWidth();
		 
		 final int osx = w;
		 final int osy = h;
		 final int sx = osx + (16 - (osx % 16)) % 16; //faccio in modo che le dimensioni sx e sy siano dei multipli di 16
		 final int sy = osy + (16 - (osy % 16)) % 16;
		 
		 int r, g, b, temp;
		 int[] srcData;

		 BufferedImage prova= new BufferedImage(sx, sy, BufferedImage.TYPE_INT_RGB);
		 srcData = ((DataBufferInt)prova.getRaster().getDataBuffer()).getData();

		 
		for (int i = 0; i < sx; i++)//scrivo l'immagine pixel per pixel
			
			for (int j = 0; j < sy; j++) { 
				// Rows are written from the bottom with sy-1-j, so the black padding occupies the
				// top sy-osy rows and the columns from osx on: for a 1000x1000 source, rows 0 to 7
				// and columns 1000 to 1007 are black.
				if ((i < osx) && (j<osy)) {
							
					r =255; //colore bianco
					g =255;
					b =255;
			
				} else {
					
					r = 0;
					g = 0;
					b = 0;			
				}
				// All three channels are equal in each branch, so the packing order does not
				// matter here; white packs to 16777215 and black to 0.
				temp = r; // rgb
				temp = temp*256 +	g;
				temp = temp*256 + 	b;
					
				srcData[i+(sy-1-j)*sx] = temp; //valore per il pixel
				                       
			}

		
		
		 try{
			 
			// The first registered BMP writer is used with its default parameters, so no
			// compression setting is needed.
			Iterator<?> iter = ImageIO.getImageWritersByFormatName("bmp");
			ImageWriter writer = (ImageWriter)iter.next();
		          
	
			FileImageOutputStream output = new FileImageOutputStream(mask);
			writer.setOutput(output);
		          
		    IIOImage image=new IIOImage(prova, null, null);
            writer.write(image); 
            output.close();
              
		 } catch (IOException e){
		      State.log("Error: Cannot write file");
		 }
			 
		 State.log("Save ok:" + originalFile.getAbsolutePath());
		 State.log("Save ok:" + mask.getAbsolutePath());
		 
		 return mask;
	}
	
	/**
	 * Builds a JPEG from the shared State data at the padded size of State.m.b[0]: pixels whose
	 * byte in State.m.b[4].bitmap[0] equals 127 take their colour from State.m.b[0].bitmap[0], and
	 * every other pixel and all padding are black. The file goes to the masked-images directory
	 * under the last path component of filename.
	 */
	public File write_jpg_masked(String filename) {
		
		String img_dir=ApplicationConstants.NETMANAGER_MASKED_IMAGES_DIR;
		File originalFile = new File(filename);
		File file = new File(img_dir+originalFile.getName()); //io prendo l'output dal MultiresBitmap
		
		
		// Only level 0 of sizex, sizey and bitmap is used; the same indices also address
		// State.m.b[4].bitmap[0] at one byte per pixel, so both arrays must cover an osx by osy
		// grid.
		final int osx = State.m.b[0].sizex[0];
		final int osy = State.m.b[0].sizey[0];
		final int sx = osx + (16 - (osx % 16)) % 16;//faccio in modo che le dimensioni sx e sy siano dei multipli di 16
		final int sy = osy + (16 - (osy % 16)) % 16;
		
		int r, g, b, temp;
		int[] srcData;
		
		BufferedImage prova= new BufferedImage(sx, sy, BufferedImage.TYPE_INT_RGB);
		srcData = ((DataBufferInt)prova.getRaster().getDataBuffer()).getData();
		
		// by is the number of bytes per pixel in State.m.b[0].bitmap[0]; only the first three
		// bytes of each pixel are read.
		int by=State.m.b[0].bytes;

		
		for (int i = 0; i < sx; i++)//scrivo l'immagine pixel per pixel
			
			for (int j = 0; j < sy; j++) { 
				if ((i < osx) && (j<osy)) {
					
					
					// Source index i+j*osx reads row j from the start of the array while the
					// target row is sy-1-j, so the picture is flipped vertically: source row 0
					// becomes the bottom row sy-1, and the padding rows end up at the top.
					if( ImageUtils.byte2number(State.m.b[4].bitmap[0][i+j*osx])==127 ) {
					
						r = ImageUtils.byte2number(State.m.b[0].bitmap[0][(i+j*osx)*by + 0]);
						g = ImageUtils.byte2number(State.m.b[0].bitmap[0][(i+j*osx)*by + 1]);
						b = ImageUtils.byte2number(State.m.b[0].bitmap[0][(i+j*osx)*by + 2]);
					
					} else {
					
						r = 0; //colore nero
						g = 0;
						b = 0;
					}
					
				} else {
						
					r = 0;
					g = 0;
					b = 0;
				}
				// The byte at offset 0 goes to bits 16-23, the red position of TYPE_INT_RGB; for
				// example (200, 100, 50) packs to 200*65536 + 100*256 + 50 = 13132850.
				temp = r; // rgb
				temp = temp*256 +	g;
				temp = temp*256 + 	b;
				
				srcData[i+(sy-1-j)*sx] = temp; //valore per il pixel
		                             
			}
		
		try{
			// Same first JPEG writer and explicit 0.92 quality as write_jpg_without_mask.
			Iterator<?> iter = ImageIO.getImageWritersByFormatName("jpeg");
			ImageWriter writer = (ImageWriter)iter.next();
			
			ImageWriteParam iwp = writer.getDefaultWriteParam();
			iwp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			iwp.setCompressionQuality(0.92f); //imposto la qualità dell'immagine a quasi 1 (1 sarebbe senza compressione)
			
			FileImageOutputStream output = new FileImageOutputStream(file);
			writer.setOutput(output);
	        	  
			IIOImage image=new IIOImage(prova, null, null);
			writer.write(null, image, iwp); 

			output.close();
			    
		} catch (IOException e){
			 State.log("Error: Cannot write file");
		}
		
		State.log("Save ok:" + file.getAbsolutePath());
		
		return file;
	}
	
	/**
	 * Writes a BMP with the same padded size, vertical flip and 127 test as write_jpg_masked, but
	 * kept pixels become white instead of taking their colour, and everything else, padding
	 * included, is black.
	 */
	public File write_bmp_mask(String filename) {
		
		 String img_dir=ApplicationConstants.NETMANAGER_MASKED_IMAGES_DIR;
		 File originalFile = new File(filename);
		 File mask = new File(img_dir+originalFile.getName()); //io prendo l'output dal MultiresBitmap
	 
		 final int osx = State.m.b[0].sizex[0];
		 final int osy = State.m.b[0].sizey[0];
		 final int sx = osx + (16 - (osx % 16)) % 16;//faccio in modo che le dimensioni sx e sy siano dei multipli di 16
		 final int sy = osy + (16 - (osy % 16)) % 16;
		 
		 int r, g, b, temp;
		 int[] srcData;
		 
		 BufferedImage prova = new BufferedImage(sx, sy, BufferedImage.TYPE_INT_RGB);
		 srcData = ((DataBufferInt)prova.getRaster().getDataBuffer()).getData();
		 int by = State.m.b[0].bytes;
		 
		 
		 for (int i = 0; i < sx; i++)//scrivo l'immagine pixel per pixel
			
			 for (int j = 0; j < sy; j++) { 
				 if ((i < osx) && (j<osy)) {
					 
					 // Only the exact value 127 counts as kept; 126 or 128 give black.
					 if( (ImageUtils.byte2number(State.m.b[4].bitmap[0][i+j*osx]))==127 ) {
						 
						 r =255; //colore bianco
						 g =255;
						 b =255;
					 } else {
						 
						 r = 0; //colore nero
						 g = 0;
						 b = 0;
					 }
					 
				 } else {
					 
					 r = 0;
					 g = 0;
					 b = 0;
				 }
				 
				 temp = r; // rgb
				 temp = temp*256 +	g;
				 temp = temp*256 + 	b;
				 
				 srcData[i+(sy-1-j)*sx] = temp; //valore per il pixel 
			 }
		 
		 try {
			 
			 // The first registered BMP writer is used with its default parameters.
			 Iterator<?> iter = ImageIO.getImageWritersByFormatName("bmp");
			 ImageWriter writer = (ImageWriter)iter.next();
			
			 FileImageOutputStream output = new FileImageOutputStream(mask);
			 writer.setOutput(output);
	        	  
			 IIOImage image = new IIOImage(prova, null, null);
			 writer.write(image); 
			 output.close();
			 
		 } catch (IOException e){
			 
			 State.log("Error: Cannot write file");
		 }
		 
		 State.log("Save ok:" + originalFile.getAbsolutePath());
		 State.log("Save ok:" + mask.getAbsolutePath());
		 
		 return mask;
	}
	
	/**
	 * Clamps n to 0..255 and returns the byte with that unsigned value: -5 gives 0, 200 gives -56
	 * and 300 gives -1, which byte2number maps back to 0, 200 and 255.
	 */
	public static byte number2byte(int n) {
	
		if(n<0) n=0;
		if(n>255) n=255;
	
		if(n>127) n=n-256;
	
		return (byte) n;
	}

	/**
	 * Masking with 0xFF undoes sign extension, so byte -56 becomes 200 and every result lies in
	 * 0..255.
	 */
	public static int byte2number(byte b) {
	
		return b&0x000000FF;
	}
}
