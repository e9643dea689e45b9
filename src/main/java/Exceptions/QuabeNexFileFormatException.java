package Exceptions;

/**
 * Eccezione rilanciata dalle funzioni di IO Quabenex, quindi dal PathManager
 * nel tentativo di leggere un file progetto.
 * Funge da wrapper delle eccezioni rilanciate dalla funzione getElement delle
 * classi XMLProjectComponent
 */
public class QuabeNexFileFormatException extends Exception {
  
  public QuabeNexFileFormatException(){
    super();
  }
  
  public QuabeNexFileFormatException(String msg){
    super(msg);
  }
  
}
