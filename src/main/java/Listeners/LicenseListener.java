/*
 * Single no-argument callback signalling that a license was accepted.
 */
package Listeners;

public interface LicenseListener
{
	public void licenseAccepted(); 
	
}
