package Listeners;

import Listeners.data.KiloPixelsStatus;

/**
 * Listener per la mediazione con l'Acquisto dei KiloPixels
 */
public interface NetManagerKiloPixelsListener
{
	public void requireKilopixelsStatus();  
	
	//note: status.megapixelsBought (long indica il min acquistabile)
  public void kilopixelsStatusEvolved(KiloPixelsStatus status);
}
