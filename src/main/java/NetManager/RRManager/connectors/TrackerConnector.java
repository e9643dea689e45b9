package NetManager.RRManager.connectors;

import Quabenex.Loader;

import MinaFarmCommons.FarmMessage;
import MinaFarmCommons.MessageCodes;

import NetManager.RRManager.QuabenexRRManager;

import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * This class is a connector for the tracking of the NetManager. It incorporates the sending
 * of the tracking file to the Farm side when required.
 * 
 */
public class TrackerConnector extends AbstractConnector{ 

	
	/**
	 * Simple Constructor it builds the super AbstractConnector class with the instance on the main loader class
	 * that can be reused
	 */
	public TrackerConnector(QuabenexRRManager rrMan)
	{
		super(rrMan);
	}
	
	
	/**
	 * Builds the message carrying the zipped tracking data, or null if it could not be built.
	 */
	public FarmMessage startTrack(){


            FarmMessage output =null;
            try {
                    ByteArrayOutputStream baos=new ByteArrayOutputStream();
                    ZipOutputStream zos=new ZipOutputStream(baos);
                    zos.setLevel(9);
                    ZipEntry ze=new ZipEntry("track");
                    zos.putNextEntry(ze);
                    
                    zos.write(Loader.tracker.getTracking().getBytes());
                    zos.flush();
                    zos.close();
                    output = new FarmMessage();
                    output.message = MessageCodes.messages.TRACKING_SEND;
                    output.data=baos.toByteArray();
            } catch (Exception e) {

            }
            return output;
	}




	/*
	 * (non-Javadoc)
	 * @see NetManager.RRManager.connectors.AbstractConnector#manage(MinaFarmCommons.FarmMessage)
	 */
	@Override
	public FarmMessage manage(FarmMessage fm) {
		return null;
	}
	



}
