package Listeners;

import MinaFarmCommons.MessageCodes;

/**
 * Listener per ridefinire il NetManager in chunk+lightstatus, transferRates, bandShaper(+ok,&-250)
 */
public interface NetManagerChunkListener
{

    public void chunkReceived(MessageCodes.messages message); //not null;

    public void chunkSended(MessageCodes.messages message); //not null

}
