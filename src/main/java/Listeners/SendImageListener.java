/*
 * Callbacks for sending ExtendedFile images. They send an image, revoke one or all, report an
 * enqueued image's authentication status, and request or receive the enqueued images as a
 * LinkedList.
 */
package Listeners;

import Listeners.data.ExtendedFile;

import java.util.LinkedList;

public interface SendImageListener {
  
  public void sendImage (ExtendedFile sendingFile);
  
  public void enqueuedImageWithAuthenticationStatus(ExtendedFile sendingFile, boolean authentication); 
  
  public void revokeSendImage (ExtendedFile sendingFile);
  
  public void revokeAllSendImages();
  
  public void requireEnqueuedImages();
  
  public void enqueuedImages (LinkedList <ExtendedFile> images);
  
}
