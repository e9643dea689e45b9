package Listeners;

import java.io.File;

/**
 * Listener dei problemi non gestibile dalla Gui
 * si rappresenta il problema con un chiara descrizione
 */
public interface ProblemNotificationListener {
  
  public static enum NotificationError {
    IO,
    FileNotFound,
    IllegalVersion,
    CorruptedContent,
  }
  
  // si riferisce ad un progetto che non si è riuscito a caricare
  public void corruptedProjectFile (File projectFile, NotificationError cause);
  
  // si riferisce ad un progetto che caricato corettamente non riesce a trovare l'immagine di riferimento
  public void missingImageFile (File project, File image);
  
  public void missingRealEdgeFile (File project, File realEdge);
  
  // non riesce a salvare un'immagine chiesta da mp/fish perchè l'immagine è più grande di quello che è stato richiesto
  public void insufficientKilopixelOnImageSending (File sendingImage);
  
  // non riesce a salvare un'immagine chiesta da mp/fish perchè la coda di immagini nell'hd non ha spazio sufficiente
  public void insufficientFilesOnImageSending (File sendingImage);
  
  public void relocateRealEdges(String projectsPath);
  
}
