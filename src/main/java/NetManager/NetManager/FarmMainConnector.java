package NetManager.NetManager;

import MinaFarmCommons.FarmMessage;
import MinaFarmCommons.MessageCodes;

import NetManager.NetManagerLogger;
import NetManager.RRManager.QuabenexRRManager;

import java.net.InetSocketAddress;
import java.nio.channels.UnresolvedAddressException;

import org.apache.mina.core.future.CloseFuture;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.filter.ssl.SslFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * This class manages connection between the Net Manager and Quabenex. It manages
 * secure connections, and basic message sending. This forms the "lower level"
 * of the NetManager, and the RRManager forms the "higher level", by directly
 * manipulating this class' functions.
 *
 * NOTE: This class doesn't know anything about application state, that's the
 * state manager's job.
 */
public class FarmMainConnector {

    NioSocketConnector connector;
    IoSession session;
    FarmIoHandler farmHandler;
    ShaperFilter sf = null;

    private ConnectFuture cf;

    /**
     * Default constructor. 
     *
     * @param rrMan this needs to be the quabenex state manager
     */
    public FarmMainConnector(QuabenexRRManager rrMan){
        // set up the mina connector and SSL filters
        connector = new NioSocketConnector();
        SslFilter ssl = SslFilterGenerator.generateClientSslFilter();

        // When the generator returns no filter, the chain is built without an SSL stage.
        if( ssl != null){
            connector.getFilterChain().addLast("SSL",ssl);
        }

        // set up object serialization, limited to the farm message types
        ObjectSerializationCodecFactory codecFactory =
            new ObjectSerializationCodecFactory();
        // Decoding only accepts these class names and patterns: the enum and String cover the
        // message and args fields, and "[B" the byte array data. A new field type in FarmMessage
        // must be listed here or its messages will not decode.
        codecFactory.accept(
            FarmMessage.class.getName(),
            MessageCodes.messages.class.getName(),
            FarmMessage.class.getPackage().getName() + ".*",
            "java.lang.Enum",
            "java.lang.String",
            "[B");
        // In MINA, reads pass these filters in the order they were added and writes pass them in
        // reverse. SSL therefore sits nearest the socket and handles serialized bytes, while the
        // shaper sits nearest the handler and sees FarmMessage objects.
        connector.getFilterChain().
            addLast("object serialization filter",
            new ProtocolCodecFilter(codecFactory));
        
        //set up shaper filter
        
        sf = new ShaperFilter();
        connector.getFilterChain().addLast("Shaper filter",sf);
        
        // create the Io handler for this connection
        farmHandler = new FarmIoHandler(rrMan);
        connector.setHandler(farmHandler);
    }

    public FarmIoHandler getHandler(){
        return this.farmHandler;
    }

    /**
     * This connects to the specified host on the specified port.
     * NOTE: This will allow UnresolvedAddresException errors to propagate
     *      for the moment, as this will indicate that there is no network.
     *      
     *
     * @param address the address  to connet to
     * @param port the port to connect to
     * @return true if connected
     * @throws InterruptedException if we were interrupted
     * @throws UnresolvedAddressException if we have no connection
     */
    public boolean connect(String address, int port) throws InterruptedException, UnresolvedAddressException{
        /* connect into the mina network */
        InetSocketAddress insa = new InetSocketAddress(address, port);
        this.cf = connector.connect(insa);
        // Blocks until the attempt either succeeds or fails.
        cf.await();
        if(cf.isConnected()){
            // The session is only replaced on success, so a failed attempt leaves any earlier
            // session in place.
            session = cf.getSession();
        }

        return cf.isConnected();
    }

    /**
     * closes a session
     */
    public void close(){
        if(session != null){
            // Pending writes are flushed before the session closes. The session field is not
            // cleared afterwards.
            CloseFuture csf = session.closeOnFlush();
            try {
                csf.await();
            }catch(InterruptedException ie){
                // An interrupt is only logged, and close returns without waiting further.
                NetManagerLogger.log("probs closing session!");
            }
        }
    }

    /**
     * This function wraps the message in a FarmMessage and sends it down a pipe
     * to the mina lower level.
     *
     * @param message the message to send
     * @param args the arguments to that message
     * @param data the data to send
     */
    public void sendMessage(MessageCodes.messages message, String args, byte[]data){

        FarmMessage fm = new FarmMessage();
        
        fm.message = message;
        fm.args = args;
        fm.data = data;
            
        // get the current session's pipe and write down it.
        IoSession iosession = this.cf.getSession();
        // Uses the session of the latest connect attempt, so connect must have succeeded first.
        // The write is queued and this returns without waiting for it to be sent.
        iosession.write(fm);

    }
    /**
     * Sets the target max upload rate. 
     *
     * @param rate the target maximum upload rate
     */
    public void setUploadRate(int rate) {
        sf.setUploadRate(rate);
    }

    /**
     * Sets the target max download rate.
     *
     * @param rate the target maximum download rate
     */
    public void setDownloadRate(int rate) {
        sf.setDownloadRate(rate);
    }

    /**
     * Sets the maximum useable size of the incoming chunk.
     *
     * @param chunkSize the size of the incoming chunk
     */
    public void setIncomingChunkSize(int chunkSize) {
        sf.setIncomingChunkSize(chunkSize);
    }

    /**
     * Drops the upload chunks still waiting in the shaper (those of a killed upload).
     */
    public void clearUploadQueue() {
        sf.clearUploadQueue();
    }

    /**
     * Resets the shaper filter.
     */
    public void resetShaper() {
        sf.reset();
    }
}
