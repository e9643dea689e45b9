/*
 * Uncaught-exception handler that writes the exception message, the thread's description and its
 * full stack trace to State.log as three separate entries.
 */
package Quabenex.Threads;

import Quabenex.State;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogThread implements java.lang.Thread.UncaughtExceptionHandler {
	
    private State state = null;
    public LogThread(State state) {
    	this.state = state;
    }
  boolean stop = false;
  public void uncaughtException(Thread t, Throwable e) {
	  

	// - tipo ecezione
	State.log("Exception: " + e.getMessage());
	// - nome thread
	State.log("In thread: " + t.toString());
	  
    // - stack
	StringWriter sw = new StringWriter();
	// The trace is printed into a StringWriter so it can be logged as a single string.
	PrintWriter pw = new PrintWriter(sw);
	e.printStackTrace(pw);
	State.log("Stack: " + sw.toString());
	  
      
  }
}
