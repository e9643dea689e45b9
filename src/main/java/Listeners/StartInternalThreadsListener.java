/*
 * Single no-argument callback to start internal threads.
 */
package Listeners;

public interface StartInternalThreadsListener {
  
  public void startInternalThreads ();
  
}
