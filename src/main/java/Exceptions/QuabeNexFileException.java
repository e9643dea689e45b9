package Exceptions;

/**
 * Eccezione rilanciata dalle funzioni di IO Quabenex, quindi dal PathManager
 * nel tentativo di copiare un'immagine.
 */
public class QuabeNexFileException extends Exception {
  
  public QuabeNexFileException(){
    super();
  }
  
  public QuabeNexFileException(String msg){
    super(msg);
  }
  
}
