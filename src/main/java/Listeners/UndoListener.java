/*
 * Undo notifications: refresh the undo list display, last undo, an undo count, reset and redo.
 */
package Listeners;

public interface UndoListener {
  
  public void updateDisplayUndoList();
  
  public void lastUndo();
  
  public void nUndo(int nUndo);
  
  public void updateReset();
  
  public void updateRedo();
  
}
