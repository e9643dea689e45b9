/*
 * Loads a JPG through State.imageUtils into an array of 8-bit samples, reordering each pixel from
 * the source's B,G,R byte order to R,G,B and flipping the rows vertically. The second constructor
 * wraps an existing pixel array as is.
 */
package Quabenex.Image;

import Quabenex.State;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.IOException;

// immagine (inclusa eventualmente una trasparenza) rgb con 8 bit per ogni componente

public class Img {
  public byte[] pixels;
  public int width,height,bytes;

  public Img(String filename) throws IOException{
    BufferedImage bufferImg;

    bufferImg = State.imageUtils.readJPG(filename);

    //Accede ai dati:
    byte[]temp = ((DataBufferByte)(bufferImg.getRaster().getDataBuffer())).getData();
    width=bufferImg.getWidth();
    height=bufferImg.getHeight();
    bytes=(bufferImg.getRaster().getNumBands());

    // The source is read at 3 bytes per pixel, while the destination stride is the raster's band
    // count. For example, with width 2, height 2 and 3 bands, pixel x=1,y=1 reads source bytes
    // 11,10,9 and writes destination bytes 3..5 in row 0.
    int srcBytes=3;

    byte cr,cg,cb;
    int tot;
    tot=width*height*bytes;
    pixels=new byte[tot];

    //bisogna scambiare i dati in modo corretto...
    for (int y=height-1;y>=0;y--){
      for (int x=0;x<width;x++){
        cr=temp[srcBytes*(x+y*width)+2];   //R
	cg=temp[srcBytes*(x+y*width)+1];   //G
	cb=temp[srcBytes*(x+y*width)+0];   //B
	pixels[bytes*(x+(height-1-y)*width)+0]=cr; //R
	pixels[bytes*(x+(height-1-y)*width)+1]=cg; //G
	pixels[bytes*(x+(height-1-y)*width)+2]=cb; //B
      }
    }
  }

  public Img(byte[] pixels, int width,int height, int b){
    this.height=height;
    this.width=width;
    this.pixels=pixels;
    bytes=b;
    State.log("Create image "+width+"x"+height);
  }

  public int getHeight(){
    return height;
  }

  public byte[] getPixels(){

    return pixels;
  }

  public int getWidth(){
    return width;
  }



}
