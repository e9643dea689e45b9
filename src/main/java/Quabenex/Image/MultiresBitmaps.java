/*
 * Holds up to five multiresolution bitmap layers in a static array shared with the tiling code.
 * That code calls alloc_new_texture when it needs another texture slot, then update_texture to
 * upload one sector to that slot. Most project and menu callbacks do nothing, and closing a
 * project resets all static state.
 */
package Quabenex.Image;

import Quabenex.ProjectReturnValue;
import Quabenex.State;

import Listeners.MarkListener;
import Listeners.MenuListener;
import Listeners.ProjectListener;

import java.io.File;
import java.io.IOException;

import com.jogamp.opengl.GL;

public class MultiresBitmaps implements MenuListener, MarkListener, ProjectListener{
  public static  int sizex=0,sizey=0;
  /**
   * Loops run over b[0] to b[n_b-1], so every slot below the highest added index must hold a
   * bitmap before textures are allocated.
   */
  static int n_b=0; //numero di bitmap gia' allocate
  public static final int nlev=4;
  static final int N_MAX_TEXTURES=256;
  static int n_curr_textures=0;

  public static MultiresBitmap[] b;
  public State state=null;

  public MultiresBitmaps(){
    // The update and fill code uses index 0 as the image, 3 as the mask and 4 as the preview.
    b=new MultiresBitmap[5];
    State.log("Allocate bitmaps");
 }

  /**
   * Zeroing n_curr_textures makes the next texture search start from an empty pool.
   */
  public void reset(){
    b=new MultiresBitmap[5];
    sizex=0;
    sizey=0;
    n_b=0; //numero di bitmap gia' allocate
    n_curr_textures=0;
  }

  public void add_bitmap(int idx, int sizex, int sizey, int bytes){
    State.log("New bitmap: "+idx);
    b[idx]=null;
    b[idx]=new MultiresBitmap(sizex, sizey, bytes);
    // This tests the parameter, which shadows the static field. Only when it is 0 are the shared
    // sizes taken from level 0 of the new bitmap.
    if (sizex==0){
      MultiresBitmaps.sizex=b[idx].sizex[0];
      MultiresBitmaps.sizey=b[idx].sizey[0];
    }

    //increment the number of layers
    if (n_b<idx+1)
      n_b=idx+1;

    //if it is the preview, set its content to 0 (black)
    if (idx==4)
      state.fill(0);

  }

  public void add_bitmap(int idx, String filename) throws IOException{
    State.log("New bitmap: "+idx);
    b[idx]=new MultiresBitmap(filename);

    // Loading from a file always overwrites the shared sizes with that image's level 0.
    sizex=b[idx].sizex[0];
    sizey=b[idx].sizey[0];


    //increments the number of layers
    if (n_b<idx+1)
      n_b=idx+1;
  }


 /**
  * Each layer gains one texture, so a texture index means the same slot in every layer. The
  * counter bounds the indices that the tiling code scans.
  */
 public static void alloc_new_texture(GL gl){
    for (int i=0;i<n_b;i++){
      b[i].alloc_new_texture(gl);
    }
    n_curr_textures++;
  }


  // texn: # della texture da usare,
  // sel_hier: livello della gerarchia, secx,secy: settore da caricare
  public static void update_texture(GL gl, int texn, int sel_hier, int secx, int secy){
   if (!State.previewGaussian){
    for (int i=0;i<n_b;i++){

      // In mode 4, only the image and preview layers are uploaded. Otherwise the image is combined
      // with the mask in b[3], except in transparency modes 4 and 5.
      if (State.currentQuabenexMode==4){ //vectors
        if(i == 0)b[i].update_texture(gl, texn, sel_hier, secx, secy);
        if(i == 4)b[i].update_texture(gl, texn, sel_hier, secx, secy);

      } else{
        if (i==0 && (State.transparencyMode ==4 || State.transparencyMode==5)) //simple blend / blend and preview
          b[i].update_texture(gl, texn, sel_hier, secx, secy);
        else if (i==0){
            b[0].update_texture(gl, texn, sel_hier, secx, secy, b[3]);//3 is the mask
        }else{
          b[i].update_texture(gl, texn, sel_hier, secx, secy);
      }
    }
    }

  }
  else{
       //draw preview
       b[0].update_texture_preview(gl, texn, sel_hier, secx, secy, b[4]);//4 is the mask
      }

  }

  //Funzioni per l'uso singolo come classe Img....
  public void loadProj(File chosen){
  }

  public void loadImg(File chosen) {
  }

   public void loadVec(File chosen) {
  }

   public void closeImg() {
  }

   public void closeProj() {
    reset();
  }

  public void exitQuabenex() {
  }

  public void set_save_img(boolean b){
  }

  /**
   * Fills affect only the preview layer, b[4].
   */
  public void fill(int col){
    b[4].fill(col);
  }
  public void fill(int col, int mx, int my, int Mx, int My){
    b[4].fill(col, mx, my, Mx, My);
  }


  public void updateMP(Double d){
  }

  /**
   * The load and save callbacks return code 0 without reading or writing anything.
   */
  public  ProjectReturnValue loadImage(String imageFileName) {
    return new ProjectReturnValue(0);
  }  
  public  ProjectReturnValue loadVectors(String vectorFileName) {
    return new ProjectReturnValue(0);
  } 
  public  ProjectReturnValue loadImageAndVectors(String imageFileName, String vectorFileName) {
    return new ProjectReturnValue(0);
  } 
  public  ProjectReturnValue loadProject(String projectFileName) {
    return new ProjectReturnValue(0);
  } 
  public ProjectReturnValue saveProject() {
    return new ProjectReturnValue(0);
  } 
  public ProjectReturnValue saveProjectAs(String projectName) {
    return new ProjectReturnValue(0);
  } 
  public  ProjectReturnValue close() {
    reset();
    return new ProjectReturnValue(0);
  } 
  
}
