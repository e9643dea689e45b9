package NetManager.NetManager;

import Quabenex.State;

import Listeners.StartInternalThreadsListener;

import MinaFarmCommons.FarmMessage;
import MinaFarmCommons.MinaFarmCommonsConstants;

import NetManager.NetManagerLogger;
import NetManager.RRManager.QuabenexRRManager;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

/**
 * This class is the IOHandler for the Mina code. It handles all incoming
 * messages. It feeds these messages to the "state manager" and dispatches
 * replies back to Quabenex.
 */
public class FarmIoHandler extends IoHandlerAdapter implements StartInternalThreadsListener {
    private QuabenexRRManager rrMan;
    private FarmMessage answer;

    private boolean live = true;
    private Thread rateThread;
    private IoSession session;

    private State state;

    /**
     * Empty constructor.
     */
    public FarmIoHandler() {}

    /**
     * Constructor, this registers with the state for internal thread startup
     * and creates the thread that reports the transfer rates.
     *
     * @param rrManager the object to dispatch messages to
     */
    public FarmIoHandler(QuabenexRRManager rrManager) {
        rrMan = rrManager;
        state = State.getState();
        state.addStartInternalThreadsListener(this);

        // periodically report the session's throughput to the state
        this.rateThread = new Thread(new Runnable() {
            public void run() {
                while(live) {
                    double up,down;
                    if(session == null || !session.isConnected()) {
                        up = down = 0;

                    } else {
                        session.updateThroughput(System.currentTimeMillis(), false);
                        up = session.getWrittenBytesThroughput();
                        down = session.getReadBytesThroughput();
                    }

                    state.netManagerTransferRates(up,down);
                    try{
                        Thread.sleep(250);
                    }catch(InterruptedException ie) {};
                }
            }
        });
        this.rateThread.setDaemon(true);
    }

    public void startInternalThreads() {
        rateThread.start();
    }

    /**
     * This is a callback function, used whenever Quabenex sends a message to
     * the NetManager. 
     *
     * This function dispatches the messages to the QuabenexRRManager and sends 
     * any answers directly back to Quabenex.
     *
     * @param ioSession the session to send replies/messages to
     * @param message the message that was sent to us
     * @throws Exception on errors
     */
    @Override
    public void messageReceived(IoSession ioSession, Object message) throws Exception {

        // we don't check for a connection STATE here, but rather an actual
        // connection.
        if(!rrMan.isConnected()){
            ioSession.close();
            return;
        }

        // actually handle our reply
        if(message != null){
            FarmMessage fm = (FarmMessage)message;
        
            // log this, making sure not to log sent/receive ok messages.
            // they're spammy
            switch(fm.message) {
                case CHUNK_RECEIVE_OK:
                case CHUNK_RECEIVE_RESTORE_OK:
                case CHUNK_SEND_OK:
                case CHUNK_SEND_RESTORE_OK:
                    break;
                default:    
                    NetManagerLogger.log(" received message: \"" + fm.message + "\"");
                    if(fm.args != null){
                        NetManagerLogger.log(" received args: \"" +
                                        fm.args.replaceAll(
                                            MinaFarmCommonsConstants.MESSAGE_PRIMARY_SEPARATOR, "; ")
                                        .replaceAll(
                                            MinaFarmCommonsConstants.MESSAGE_SECONDARY_SEPARATOR, ", ") 
                                        + "\"");
                    } else {
                        NetManagerLogger.log(" received args: \"null\"");
                    }
                break;
            }


            if((answer = rrMan.dispatch(fm)) != null){
                ioSession.write(answer);
            }
        }
    }
    /**
     * When the Quabenex connection has an exception, we log it along with its
     * stack trace.
     *
     * @param ioSession the session on which the error occured
     * @param cause the cause of the error
     * @throws Exception on errors
     */
    @Override
    public void exceptionCaught(IoSession ioSession, Throwable cause) throws Exception {
        NetManagerLogger.log("Quabenex error:" + ioSession.toString());
        NetManagerLogger.log("Quabenex network oops!" + cause.getMessage() + " " + cause.getLocalizedMessage() );
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        cause.printStackTrace(pw);
        State.log("Stack: " + sw.toString());

    }

    /**
     * Called when a message was sent; this only defers to the default
     * behaviour.
     *
     * @param ioSession the session through which the messages were sent
     * @param message the message that was sent (unused)
     * @throws Exception on errors
     */

    @Override
    public void messageSent(IoSession ioSession, Object message) throws Exception {
        super.messageSent(ioSession, message);
    }

    /**
     * When a session closes, we call the state manager's remoteDisconnect to
     * indicate that it'll now need to wait for a new connection to give it
     * data.
     *
     * @param ioSession the sesion on which we closed
     * @throws Exception on errors
     */
    @Override
    public void sessionClosed(IoSession ioSession) throws Exception {
        rrMan.remoteDisconnect();
        session = null;
        super.sessionClosed(ioSession);
        ioSession.close();
    }

    @Override
    public void sessionCreated(IoSession ioSession) throws Exception {
        super.sessionCreated(ioSession);
        session = ioSession;
    }

    @Override
    public void sessionIdle(IoSession ioSession, IdleStatus status) throws Exception {
        super.sessionIdle(ioSession, status);
    }

    @Override
    public void sessionOpened(IoSession ioSession) throws Exception {
        super.sessionOpened(ioSession);
    }

    /**
     * Simply returns this handler's state manager
     *
     * @return this handler's state manager
     */
    public QuabenexRRManager getStateManager() {
        return rrMan;
    }
}
