/*
 * Throttles a MINA session's traffic in both directions. Outgoing writes and incoming messages
 * whose type is not on a fixed pass-through list are held in two queues, while the listed control
 * and file-transfer messages go straight to the next filter. The constructor starts two background
 * threads. Each takes one queued item at a time, hands it to the next filter and session captured
 * on the first call, then pauses for an interval derived from the configured rate. A disconnect
 * message in either direction halts upload forwarding until reset restores the flag and clears the
 * captured session and queues.
 */
package NetManager.NetManager;

import MinaFarmCommons.FarmMessage;

import org.apache.mina.core.filterchain.IoFilter;
import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.core.write.WriteRequest;

public class ShaperFilter extends IoFilterAdapter {
    
    // Outgoing messages
    private IoFilter.NextFilter nfupload = null;
    private IoSession iosupload = null;
    /**
     * Shared with the upload thread; every access is inside a block synchronized on this queue,
     * whose monitor also serves wait and notify.
     */
    private final HighSpeedQueue<WriteRequest> uploadingMessages = new HighSpeedQueue<WriteRequest>();
    /**
     * Only its reciprocal feeds the pause, so a larger value shortens the interval between queued
     * writes.
     */
    private int uploadRate = 30000;
    
    // Incoming messages
    private IoFilter.NextFilter nfdownload = null;
    private IoSession iosdownload = null;
    private final HighSpeedQueue<FarmMessage> downloadingMessages = new HighSpeedQueue<FarmMessage>();
    private int downloadRate = 30000;
    
    // Flow control
    private int sleepTimeMillisUp = 0;
    private int sleepTimeNanosUp = 0;
    private int sleepTimeMillisDw = 0;
    private int sleepTimeNanosDw = 0;
    /**
     * Cleared by a disconnect message in either direction; while false the upload thread leaves
     * queued writes in place, and only reset sets it back.
     */
    private boolean canTransmit = true;

    /**
     * Scales the download pause; the default 16384 makes it match the upload pause's fixed 16.384
     * factor.
     */
    private int incomingChunkSize = 16384;
    
    public ShaperFilter() {
        setUploadRate(uploadRate);
        setDownloadRate(downloadRate);
        Thread up = new Thread(new Runnable(){
            @Override
            public void run() {
                while(true) {
                    synchronized(uploadingMessages) {
                        // The condition is re-checked after each wake-up; wait releases the
                        // monitor so filterWrite can enqueue meanwhile.
                        while(uploadingMessages.isEmpty())
                            try { uploadingMessages.wait(); } catch (InterruptedException ie) { }
                        // If the flag is off or the session is missing or disconnected, nothing is
                        // dequeued, so the item is retried after the next pause.
                        if(canTransmit && iosupload != null && iosupload.isConnected())
                            nfupload.filterWrite(iosupload, uploadingMessages.dequeue());
                    }


                    // Sleeping outside the synchronized block keeps producers from blocking during
                    // the pause; interruptions are ignored and the loop never ends.
                    try { Thread.sleep(sleepTimeMillisUp, sleepTimeNanosUp); } catch(InterruptedException ie) { }
                }
            }
        });
        up.start();
        Thread down = new Thread(new Runnable(){
            @Override
            public void run() {
                while(true) {
                    synchronized(downloadingMessages) {
                        while(downloadingMessages.isEmpty())
                            try { downloadingMessages.wait(); } catch (InterruptedException ie) { }
                        // Until messageReceived has captured a session, items stay queued.
                        if(iosdownload != null)
                            nfdownload.messageReceived(iosdownload, downloadingMessages.dequeue());
                    }

                    try { Thread.sleep(sleepTimeMillisDw, sleepTimeNanosDw); } catch(InterruptedException ie) { }
                }
            }
        });
        down.start();
    }
    
    @Override
    public void filterWrite(IoFilter.NextFilter nf, IoSession ios, WriteRequest wr) {
        // Every written message must be a FarmMessage, or the cast throws.
        FarmMessage fm = (FarmMessage)wr.getMessage();
        // Only the first call's next filter and session are kept; queued writes from later calls
        // with another session still go through these.
        if(nfupload == null) nfupload = nf;
        if(iosupload == null) iosupload = ios;
        switch(fm.message) {
            // Queueless messages
            case DISCONNECT_REQUEST:
                // Falls through, so the disconnect request itself is forwarded immediately while
                // later queued writes stop flowing.
                canTransmit = false;
            case PASSWORD_REQUEST:
            case LOGIN_REQUEST:
            case QUEUES_STATUS_REQUEST:
            case TASKS_FILENAMES_REQUEST:
            case KILOPIXELS_STATUS_REQUEST:
            case FILE_SEND:
            case FILE_SEND_TRANSMITTED:
            case FILE_SEND_INTERRUPT:
            case FILE_SEND_RESTORE:
            case FILE_SEND_RESTORE_TRANSMITTED:
            case FILE_SEND_RESTORE_INTERRUPT:
            case FILE_RECEIVE:
            case FILE_RECEIVE_INTERRUPT:
            case CHUNK_RECEIVE:
            case CRC_VALUE_MISMATCH:
            case CRC_VALUE_OK:
            case DECOMPRESS_ERROR:
            case DECOMPRESS_RESTORE_ERROR:
            case FILE_RECEIVE_RESTORE:
            case FILE_RECEIVE_RESTORE_INTERRUPT:
            case FILE_RECEIVE_RESTORE_RESTART:
            case CHUNK_RECEIVE_RESTORE:
            case CRC_VALUE_RESTORE_MISMATCH:
            case CRC_VALUE_RESTORE_OK:
            case TASK_KILL:
            case TRACKING_SEND:
                nf.filterWrite(ios, wr);
                break;
            // Queued messages
            default:
                synchronized(uploadingMessages) {
                    uploadingMessages.enqueue(wr);
                    uploadingMessages.notify();
                }
                break;
        }
    }
    
    @Override
    public void messageReceived(IoFilter.NextFilter nf, IoSession ios, Object om) {
        FarmMessage fm = (FarmMessage)om;
        if(nfdownload == null) nfdownload = nf;
        if(iosdownload == null) iosdownload = ios;
        switch(fm.message) {
            // Queueless messages
            case DISCONNECTED:
                // Falls through to immediate delivery; only the upload thread checks this flag, so
                // queued incoming messages keep flowing.
                canTransmit = false;
            case LOGIN_ACCEPT:
            case AUTHENTICATION_ACCEPTED:
            case AUTHENTICATION_REJECTED:
            case KILOPIXELS_STATUS_INFO:
            case DECOMPRESS_ERROR_RECEIVED:
            case DECOMPRESS_RESTORE_ERROR_RECEIVED:
            case TASK_KILL_DONE:
            case TASK_KILL_FAILED:
            case TASK_CREATION_ACCEPTED:
            case TASK_CREATION_REJECTED:
            case FILE_SEND_COMPLETED:
            case FILE_SEND_FAILED:
            case FILE_SEND_ABORTED:
            case FILE_SEND_INTERRUPT_ACCEPTED:
            case CHUNK_SEND_OK:
            case FILE_SEND_RESTORE_ABORTED:
            case FILE_SEND_RESTORE_CONTINUATION:
            case FILE_SEND_RESTORE_FROM_BEGINNING:
            case FILE_SEND_RESTORE_COMPLETED:
            case FILE_SEND_RESTORE_FAILED:
            case FILE_SEND_RESTORE_INTERRUPT_ACCEPTED:
            case CHUNK_SEND_RESTORE_OK:
            case FILE_RECEIVE_STATUS:
            case FILE_RECEIVE_TRANSMITTED:
            case FILE_RECEIVE_INTERRUPT_ACCEPTED:
            case FILE_RECEIVE_FAILED:
            case FILE_RECEIVE_COMPLETED:
            case FILE_RECEIVE_RESTORE_TRANSMITTED:
            case FILE_RECEIVE_RESTORE_FAILED:
            case FILE_RECEIVE_RESTORE_INTERRUPT_ACCEPTED:
            case FILE_RECEIVE_RESTORE_COMPLETED:
            case QUEUES_STATUS_INFO:
            case TASKS_FILENAMES_INFO:
            case SERVER_SUSPENSION_ADVICE:
            case TASK_ELABORATION_ERROR:
            case TRACKING_FAILED:
            case TRACKING_OK:
                nf.messageReceived(ios, om);
                break; 
            // Queued messages
            default:
                synchronized(downloadingMessages) {
                    downloadingMessages.enqueue(fm);
                    downloadingMessages.notify();
                }
                break;
        }
    }
    
    public void setUploadRate(int rate) {
        uploadRate = rate;
        // Example at rate 30000: 1e9/30000 is about 33333.33, and times 16.384 gives about
        // 546133.3. Truncated plus one, that is 546134 nanoseconds, stored as 0 ms and 546134 ns.
        long nanos = 1 + (long)((1000000000.0/rate)*16.384);
        sleepTimeNanosUp = (int) (nanos % 1000000);
        sleepTimeMillisUp = (int) (nanos / 1000000);
    }
    
    public void setDownloadRate(int rate) {
        downloadRate = rate;
        // Same formula with incomingChunkSize/1000 as the factor; at 16384 it equals the upload
        // case, and halving the chunk size halves the pause.
        long nanos = 1 + (long)((1000000000.0/rate)*(incomingChunkSize/1000.0));
        sleepTimeNanosDw = (int) (nanos % 1000000);
        sleepTimeMillisDw = (int) (nanos / 1000000);
    }

    public void setIncomingChunkSize(int cs) {
        incomingChunkSize = cs;
        // Recomputes the download pause so the new chunk size applies from the next sleep.
        setDownloadRate(downloadRate);
    }
    
    public void clearUploadQueue() {
        // Drops pending writes without touching the captured session or the transmit flag.
        synchronized(uploadingMessages) { uploadingMessages.clear(); }
    }

    public void reset() {
        // Clearing these lets the next filterWrite and messageReceived calls capture a new chain
        // and session.
        nfupload = null;
        nfdownload = null;
        iosupload = null;
        iosdownload = null;
        synchronized(uploadingMessages) { uploadingMessages.clear(); }
        synchronized(downloadingMessages) { downloadingMessages.clear(); }
        canTransmit = true;
    }
    
}
