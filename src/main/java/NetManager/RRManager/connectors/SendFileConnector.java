package NetManager.RRManager.connectors;

import MinaFarmCommons.FarmMessage;
import MinaFarmCommons.MessageCodes;

import NetManager.NetManagerLogger;
import NetManager.RRManager.QuabenexRRManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.zip.CRC32;

/**
 * This class is used  as connector for the client to send a file  to the farm side. 
 * It contains the whole tree of state that manages all possible situation in a client-side
 * fashion.
 */
public class SendFileConnector extends AbstractConnector {

    /**
     * Current state: 31 idle, 11 transmitting chunks, 21 waiting for the final outcome,
     * 71 waiting for the interruption to be accepted.
     */
    public int servState;
    private InputStream is;
    long length;
    byte[] bytes;
    int offset = 0;
    int numRead = 0;
    /**
     * This is the zip file that will be sent to farm to upload
     */
    public File fileToSend;
    /**
     * This file is the file that the user wanted to upload  (or a catalog)
     */
    public File originalFile;
    /**
     * This id is associated with a SendFileConnector task  after a positive creation send request identification
     */
    private String idTask = null;
    /**
     * This field contains the obj that will check the  CRC of the	bytes file that will be sent.
     */
    private CRC32 crc = null;

    /**
     * Constructor it building the super AbstractConnector class with the instance on the main loader class
     * that can be reused.It sets the initial state to the idle state.
     */
    public SendFileConnector(QuabenexRRManager rrMan) {
        super(rrMan);
        servState = 31;
        crc = new CRC32();
    }

    /**
     * Ends the transfer only when the killed task is the one this connector holds; a null id never
     * matches. Returns to idle and closes the stream, and returns true only when it acted.
     */
    public boolean taskKilled(String task) {
        if (task != null) {
            if (task.equals(idTask)) {
                servState = 31;
                idTask = null;
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    NetManagerLogger.log("probs closing file to send!");
                }
                return true;
            }
        }

        return false;
    }

    /* (non-Javadoc)
     * @see NetManager.RRManager.connectors.AbstractConnector	#manage(MinaFarmCommons.FarmMessage)
	 */
    @Override
    public FarmMessage manage(FarmMessage fm) {
        FarmMessage output = null;

        // Messages arriving in a state not listed, or not expected in that state, are ignored and
        // produce a null reply.
        switch (servState) {
            case 31:
                switch (fm.message) {
                    case TASK_CREATION_ACCEPTED:
                        // The task id must be stored first; the upload notice and the per-task
                        // maps below are keyed by it.
                        idTask = fm.args;
                        // 16384 is the chunk size and matches the read buffer allocated in
                        // fileReadInit.
                        state.startImageUpload(idTask, originalFile, fileToSend.length(), 16384);
                        NetManagerLogger.log("file accepted by Farm.The task id assigned is " + idTask);
                        servState = 11;
                        rrMan.insertUploadingFileByTask(idTask, originalFile.getPath());
                        java.util.Date date = new java.util.Date();
                        DateFormat df = DateFormat.getDateInstance();
                        // Date.toString() has the form "EEE MMM dd HH:mm:ss zzz yyyy", so field 3
                        // is the HH:mm:ss time, appended to the locale-formatted date.
                        String[] now = date.toString().split(" ");
                        rrMan.insertCreationDateByTask(idTask, df.format(date) + " " + now[3]);
                        rrMan.refreshTaskFileNamesAndDates();
                        // The connector is reused across uploads, so the checksum is cleared
                        // before the first chunk of this file.
                        crc.reset();
                        try {
                            // If the file cannot be opened, a kill is requested and no reply is
                            // sent; taskKilled then returns the connector to idle.
                            fileReadInit(fileToSend);
                        } catch (IOException e1) {
                            NetManagerLogger.log("probs opening  file to send!");
                            rrMan.requireTaskKill(idTask);
                            return null;
                        }
                        output = new FarmMessage();
                        output.message = MessageCodes.messages.CHUNK_SEND;
                        output.args = null;
                        try {
                            // The first chunk goes out as the reply to the acceptance. An empty
                            // file gives null at once, so the transfer ends with a checksum of 0.
                            output.data = getBytesFromFile();
                        } catch (IOException ioe) {
                            NetManagerLogger.log("probs reading file to send!");
                            rrMan.requireTaskKill(idTask);
                            return null;
                        }
                        // Null marks end of file: send the final checksum as a decimal string and
                        // wait for the farm's verdict.
                        if (output.data == null) {
                            output.message = MessageCodes.messages.FILE_SEND_TRANSMITTED;
                            output.args = Long.toString(crc.getValue());
                            output.data = null;
                            servState = 21;
                        } else {
                            // The CRC must be updated before the next read, because a full chunk
                            // is the shared buffer that the next read overwrites.
                            crc.update(output.data);
                        }
                        break;
                    // Any message other than an acceptance counts as a rejection. Its args must
                    // name a failureCauses constant, or valueOf throws.
                    default: //TASK_CREATION REJECTED
                        NetManagerLogger.log("file not accepted by Farm.");
                        // No task was assigned, so the zip is discarded and the connector stays
                        // idle.
                        fileToSend.delete();
                        servState = 31;
                        MessageCodes.failureCauses cause = MessageCodes.failureCauses.valueOf(fm.args);
                        state.imageUploadRejected(null, originalFile, cause);
                        switch (cause) {
                            case INSUFFICIENT_FILES:
                                state.insufficientFilesOnImageSending(originalFile);
                                break;
                            case INSUFFICIENT_KILOPIXELS:
                                state.insufficientKilopixelOnImageSending(originalFile);
                                break;
                            default:
                                break;
                        }
                        rrMan.completedFileSending();
                        break;
                }
                break;
            case 11:
                switch (fm.message) {
                    case CHUNK_SEND_OK:
                        output = new FarmMessage();
                        output.message = MessageCodes.messages.CHUNK_SEND;
                        output.args = null;
                        try {
                            output.data = getBytesFromFile();
                        } catch (IOException e) {
                            NetManagerLogger.log("probs reading file to send!");
                            rrMan.requireTaskKill(idTask);
                            return null;
                        }
                        if (output.data == null) {
                            output.message = MessageCodes.messages.FILE_SEND_TRANSMITTED;
                            output.args = Long.toString(crc.getValue());
                            output.data = null;
                            servState = 21;
                        } else {
                            crc.update(output.data);
                        }
                        break;
                    // The farm aborted mid-transfer: the stream is closed, the zip is deleted and
                    // the task id is released.
                    case FILE_SEND_ABORTED:
                        rrMan.removeUploadingFileByTask(idTask);
                        servState = 31;
                        state.imageUploadAborted(idTask, originalFile, MessageCodes.failureCauses.valueOf(fm.args));
                        try {
                            is.close();
                        } catch (IOException e) {
                            NetManagerLogger.log("probs closing file to send!");
                        }

                        fileToSend.delete();
                        idTask = null;
                        break;
                }
                break;
            // Any message in this state ends the transfer, and the cleanup below runs whatever the
            // outcome.
            case 21:
                switch (fm.message) {
                    case FILE_SEND_COMPLETED:
                        NetManagerLogger.log("File successfully sent!");
                        rrMan.removeUploadingFileByTask(idTask);
                        state.imageUploadCompleted(idTask, originalFile);
                        break;
                    case FILE_SEND_FAILED:
                        NetManagerLogger.log("File " + originalFile.getName() + "unsuccessfully sent! Cause:" + fm.args);
                        state.imageUploadFailed(idTask, originalFile, MessageCodes.failureCauses.valueOf(fm.args));
                        break;
                }
                servState = 31;
                rrMan.completedFileSending();
                try {
                    is.close();
                } catch (IOException e) {
                    NetManagerLogger.log("probs closing file to send!");
                }

                fileToSend.delete();
                idTask = null;

                break;
            // The stream is closed on any message, but the connector only returns to idle once the
            // interrupt is accepted.
            case 71:
                if (fm.message.equals(MessageCodes.messages.FILE_SEND_INTERRUPT_ACCEPTED)) {
                    NetManagerLogger.log("File sending successfully interrupted!");

                    servState = 31;
                    rrMan.completedFileSending();
                    idTask = null;
                }
                try {
                    is.close();
                } catch (IOException e) {
                    NetManagerLogger.log("probs closing file to send!");
                }
                break;
            default:
                break;

        }
        return output;
    }

    /**
     * This method initializes all the data structures for the initialization of the read from file phase
     *
     * @param file the file to send to init the  system
     * @throws IOException
     *		if there were problems in initialization of the reading structure
     */
    public void fileReadInit(File file) throws IOException {
        is = new FileInputStream(file);
        // Get the size of the file
        length = file.length();
        bytes = new byte[16384];
    }

    /**
     * This method returns a byte array. This will be pared to buffer  size except
     * for the last one which could be smaller
     *
     * @return the  chunk to send or null if the end of the file was reached
     * @throws IOException
     */
    public byte[] getBytesFromFile() throws IOException {

        // read may return fewer bytes than the buffer holds before the end, and -1 only at end of
        // file. Each short read becomes a shorter chunk.
        numRead = is.read(bytes);
        if (numRead < 0) {
            return null;
        }
        offset += numRead;
        // Short reads are copied to an array of exact size. A full read returns the shared buffer
        // itself, so callers must use it before calling again.
        if (numRead < bytes.length) {
            byte[] res = new byte[numRead];
            System.arraycopy(bytes, 0, res, 0, numRead);
            return res;
        } else {
            return bytes;
        }

    }

    /**
     * This method empties the task that was looked for the setting to the beginning situation
     */
    public void resetTask() {
        // Only the id is cleared; the state and the open stream are left as they are.
        idTask = null;
    }
}
