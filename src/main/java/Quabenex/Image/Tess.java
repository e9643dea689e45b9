package Quabenex.Image;

import Quabenex.State;

import com.jogamp.opengl.GL;

//posso usare anche un altro indice della b...
//in modo da caricare un altro flusso video...
public class Tess {
  /**
   * qx,qy is the first visible sector and Qx,Qy is one past the last; -1 makes the next update see
   * a change.
   */
  public int curr_hier=0,
             qx=-1,qy=-1,
             Qx=-1,Qy=-1;
  public int[][] mappa_hier; //mappa di quel livello di hier...

  public int n_mappa_hier_x=-1,n_mappa_hier_y=-1;
  public static final int hier_quad_size=256;

  /**
   * Shared lock with updateViewTex, which runs from both the display and load threads.
   */
  public synchronized void reset(int x, int y){
    qx=-1;qy=-1;
    Qx=-1;Qy=-1;
    // The +1 covers a partial sector: x=600 gives 3 sectors, and x=512 also gives 3.
    n_mappa_hier_x=x/hier_quad_size+1;
    n_mappa_hier_y=y/hier_quad_size+1;
    // -1 marks a sector with no texture slot.
    mappa_hier=new int[n_mappa_hier_x][n_mappa_hier_y];


    for (int i=0;i<n_mappa_hier_x;i++){
      for (int j=0;j<n_mappa_hier_y;j++){
        mappa_hier[i][j]=-1;
      }
    }
  }

  //libera lo slot della texture...
  synchronized void tex_dispose(int i, int j, GL gl){
	  if (mappa_hier[i][j]>=0){

	  }
      // Only frees the slot for the search in updateViewTex to reuse.
      mappa_hier[i][j]=-1;
  }

    //chiamare alla prima volta per forza (gia' che mx ecc. sono ancora a zero?)
    //dal threaddisplay come se fosse display...
    //dal threadload...
    //NB: va richiamato quando w,h cambiano.... per cui forza...
    public synchronized void updateViewTex(int forceUpload, int forceReload, int mx, int my, int Mx, int My, GL gl) {

            if (forceReload==1){
            	// With the count at 0, the search finds no slot, so sectors allocate new textures.
            	MultiresBitmaps.n_curr_textures=0;

            }

            // Level is floor(log2 zoom): zoom 3 gives 1 and zoom 0.5 gives -1.
            int nuovolivello_hier = (int)Math.floor(Math.log(State.zoom)/Math.log(2));

            //le coordinate spaziali sono invariate, la texture e' piu'
            //piccola (per cui si allarga meno)
            int lato=hier_quad_size;
            int potenza;
            if (nuovolivello_hier>0){
              potenza=(1<<nuovolivello_hier);
            }
            else potenza=1;
            // Sector side in image pixels is 256*2^level, e.g. 1024 at level 2; negative levels
            // stay at 256.
            lato*=potenza;


            int nqx=mx/lato;
            int nqy=my/lato;
            // Exclusive bound: Mx=700 with side 256 gives 3, covering sectors 0..2.
            int nQx=Mx/lato+1;
            int nQy=My/lato+1;





            // Nothing is reloaded unless forced or the level or the visible range changed.
            if (forceUpload==1 || nuovolivello_hier!=curr_hier || nqx!=qx || nqy!=qy || nQx!=Qx || nQy!=Qy) {
              int sel_hier=nuovolivello_hier;
              if (nuovolivello_hier<0) sel_hier=0;
              // Only logs; the upload still goes ahead at this level.
              if (sel_hier>=MultiresBitmaps.nlev) State.log("Error: hierarchy");

              //se il livello e' lo stesso e il contenuto dell'immagine
              //non e' cambiato (ad es. se ho aperto un nuovo flusso video) allora
              //         non faccio neanche il cleanup... riutilizzo tutte le texture
              //aggiornando solamente i pixel con i nuovi frame
              //percio' pulisco solo se e' cambiato il livello zoom

              if (forceUpload==1 || nuovolivello_hier!=curr_hier){
                for (int i=0;i<n_mappa_hier_x;i++){
                  for (int j=0;j<n_mappa_hier_y;j++){
                    tex_dispose(i, j, gl);
                  }
                }
              }

              //effettua il cleanup dei rettangoli che non sono piu nel filo...
              for (int secx=0;secx<n_mappa_hier_x;secx++){
                for (int secy=0;secy<n_mappa_hier_y;secy++){
                  if (!(nqx<=secx && secx<nQx &&
                         nqy<=secy && secy<nQy   ))
                  {
                    tex_dispose(secx, secy, gl);
                  }
                }
              }





              for (int secx=nqx;secx<nQx;secx++){
                for (int secy=nqy;secy<nQy;secy++){

                  if ((nuovolivello_hier!=curr_hier) ||   (mappa_hier[secx][secy]<0)){
                    //ricerca una che e' sparata oppure ne crea una nuova...

                    //rettangolo nuovo/diverso... se non ne ho una libera devo generarla...
                    int idx=-1;
                    int[] map=new int[MultiresBitmaps.N_MAX_TEXTURES];
                    // If no slot is free, each layer gets a new one and the scan repeats; the new
                    // slot is unused, so the second pass ends.
                    do{
                    for (int i=0;i<MultiresBitmaps.n_curr_textures;i++){
                      map[i]=0; //tutte le texture partono non usate
                    }

                    //la texture e' usato?
                    for (int i=0;i<n_mappa_hier_x;i++){
                      for (int j=0;j<n_mappa_hier_y;j++){
                        if (mappa_hier[i][j]>=0)
                          map[mappa_hier[i][j]]=1;
                      }
                    }
                    //scegli una texture inutilizzata...
                    for (int i=0;i<MultiresBitmaps.n_curr_textures && idx==-1;i++){
                      if (map[i]==0){
                        idx=i;
                      }
                    }

                    if (idx==-1){
                      //non ho nessuna texture disponibile...
                      MultiresBitmaps.alloc_new_texture(gl);
                    }
                  }while (idx==-1);

                    // Recorded before the upload so later sectors in this pass see the slot as
                    // taken.
                    mappa_hier[secx][secy]=idx;
                    //carica un nuovo rettangolo...
                    MultiresBitmaps.update_texture(gl, idx, sel_hier, secx, secy);


                    }

                }
              }


              // Saving the view means a repeat call with the same view does nothing.
              curr_hier=nuovolivello_hier;
              qx=nqx;qy=nqy;
              Qx=nQx;Qy=nQy;

            }
          }

  }
