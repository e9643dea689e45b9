package Listeners.data;

/**
 * Classe usata per la mediazione e l'Acquisto dei KiloPixels
 */
public class KiloPixelsStatus
{
	//Acquisto Kilopixels localMode
	public long megapixelsAvailableAsLong;
	
	public String megapixelsBought;
	
	public String megapixelsLocked;
	
	public String megapixelsAvailable;

	public String megapixelsFree;
	
}
