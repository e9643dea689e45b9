/*
 * Task callbacks whose names pair requests with results: requireTaskKill with taskKilled or
 * failedTaskKill, requireTaskStatus with taskStatusEvolved, and requireImageNamesAndDates with
 * taskImageNamesAndDates. taskElaborationError reports an error cause for a task id.
 */
package Listeners;

import Listeners.data.TaskImageNamesAndDates;
import Listeners.data.TaskStatus;

import MinaFarmCommons.MessageCodes;

import NetManager.RRManager.RRConstants;

/**
 * Listener per la creazione e letture di Task
 */
public interface NetManagerTaskListener
{
 	public void requireTaskKill(String taskId);

  //-killEvent kill: accepted, refused, notRetrieved
	public void taskKilled(RRConstants.killEvent kill, String taskId);

  /**
   * Carries no task id, unlike taskKilled; only a cause and a free-text description.
   */
  public void failedTaskKill(MessageCodes.failureCauses cause, String description);
  
  public void taskElaborationError(String errorCause, String taskId);

  public void taskStatusEvolved(TaskStatus status);
  
  public void requireTaskStatus();
  
  public void taskImageNamesAndDates(TaskImageNamesAndDates images);
  
  public void requireImageNamesAndDates();
  
}
