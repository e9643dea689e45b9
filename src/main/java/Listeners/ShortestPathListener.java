/*
 * Callbacks marking the start and the end of a shortest-path run.
 */
package Listeners;

public interface ShortestPathListener {

  public void shortestPathStart ();
  
  public void shortestPathEnd ();

}
