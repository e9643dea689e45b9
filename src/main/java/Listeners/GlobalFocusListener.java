package Listeners;

/**
 * Listener per i problemi di focus,
 * esistono dei sottoinsiemi di componenti, che appaiono separati
 * all'utente ma in realtà sono una cosa sola ad esempio i tab di livelli
 * e la zona di disegno sono lo stesso componente, non può essere quindi
 * utilizzato l'evento gained o lost della componentListener quando
 * si lavora con una componentVectorial, è per questo che bisogna utilizzare
 * questa interfaccia.
 */
public interface GlobalFocusListener {
  
  public void globalFocusGained ();
  
  public void globalFocusLost ();
  
}
