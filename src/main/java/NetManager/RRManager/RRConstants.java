/*
 * Holds four nested enums of constants for the manager. The declaration order of state fixes the
 * ordinals that the manager's state lookup table indexes, so reordering them moves those entries.
 */
package NetManager.RRManager;

public class RRConstants
{
  public enum state
  {
    STATE_AUTHENTICATION_WAIT, 
    STATE_PROMPT
  }
  
  public enum transferStatus
  {
    FILE_NOT_TRANSFER, 
    FILE_RECEIVING, 
    FILE_RESTORE_RECEIVING, 
    FILE_SENDING, 
    FILE_RESTORE_SENDING
  }
  
  public enum killEvent
  {
    NON_TRANSFERING, 
    UPLOADING, 
    RESTORE_UPLOADING, 
    DOWNLOADING, 
    RESTORE_DOWNLOADING
  }
  
  public enum internalError
  {
    LOST_FILENAME_FOR_SUSPENDEND_UPLOADING_TASK, 
    LOST_FILENAME_FOR_SUSPENDEND_DOWNLOADING_TASK
  }
}
