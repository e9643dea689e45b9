package Quabenex.XML;

/**
 * Tutte le costanti per il caricamento e
 * il salvataggio di un progetto.
 */
public class XMLConstants {
  
  public static final String IS_NULL = "isNull";
  public static final String LENGTH = "length";
  public static final String VERSION = "version";
  public static final String PROJECT_VERSION = "1.1";
  public static final String TYPE = "type";
  
  //ad un elemento della lista viene aggiunto al suo nome questa stringa
  public static final String LIST_ITEM_SUFFIX = "Item";

}
