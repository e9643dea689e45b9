package Listeners;

import Listeners.data.KiloPixelsStatus;
import Listeners.data.TaskStatus;

import MinaFarmCommons.MessageCodes;

import java.io.File;

/**
 * Listener principale sviluppato per ridurre il numero di comunicazioni ed eventi
 */
public interface NetManagerMainListener{
  
  public void vectorsReceived(File vectors);
  
  public void kilopixelsStatus(KiloPixelsStatus kpStatus);

  public void netManagerConnected(String username, String hosts, int port);

  public void netManagerDisconnected();

  //note time<0, time=0 (boolean)
  public void farmSuspensionAdvice(int time, MessageCodes.measureUnit unit);

	public void taskStatus(TaskStatus status);
}
