package Listeners;

/**
 * Listener per notificare i transfer rates a Start
 */
public interface NetManagerTransferRatesListener
{
	public void netManagerTransferRates(double rateUp, double rateDown);
}
