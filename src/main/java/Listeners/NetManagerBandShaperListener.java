/*
 * Callbacks reporting new integer upload and download values for band shaping.
 */
package Listeners;

public interface NetManagerBandShaperListener
{
	
	public void netManagerBandShaperUploadValueChanged(int value);
	
	public void netManagerBandShaperDownloadValueChanged(int value);
	
}
