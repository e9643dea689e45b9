package Listeners;

import NetManager.RRManager.RRConstants;

/**
 * Listener per gli errori interni al NetManager
 */
public interface NetManagerErrorListener
{
	//La stringa è testuale
	public void internalGeneratedError(RRConstants.internalError error, String causeDescription);
}
