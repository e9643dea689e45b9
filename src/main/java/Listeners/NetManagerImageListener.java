/*
 * Callbacks for chunked transfers, uploading an image file and downloading vectors. Each transfer
 * has a start call that gives the total length and the chunk size. A restart variant adds an
 * existing file id or task id. Both transfers report completion and failure, and uploads can also
 * be rejected or aborted; each of these outcomes except completion carries a MessageCodes failure
 * cause.
 */
package Listeners;

import MinaFarmCommons.MessageCodes;

import java.io.File;

public interface NetManagerImageListener
{
//Classe:RRImageManager

  public void startImageUpload(String filePath, File file, long lengthToUpload, int chunkSize);

	public void restartImageUpload(String filePath, File file, long lengthToUpload, long fileId, int chunkSize);

  public void imageUploadRejected(String filePath, File file, MessageCodes.failureCauses cause);

  public void imageUploadAborted(String filePath, File file, MessageCodes.failureCauses cause);

  public void imageUploadCompleted(String filePath, File file);

  public void imageUploadFailed(String filePath, File file, MessageCodes.failureCauses cause);


  public void startVectorsDownload(String target, String path, long lengthToRecv, int chunkSize);

  /**
   * Unlike startVectorsDownload, the first String here is a virtual path, and a taskId is added
   * before the chunk size.
   */
  public void restartVectorsDownload(String virtualPath, String target, long lengthToRecv, long taskId, int chunkSize);

  public void vectorsDownloadFailed(String imageUri, File file, MessageCodes.failureCauses cause);

  public void vectorsDownloadCompleted(String imageUri, File file);

  
}
