/*
 * Streams a local file to the farm in 16,384-byte chunks and keeps a CRC32 of what was sent, so
 * the receiver can check it and a broken upload can resume. manage runs a state machine in
 * servState: 31 is idle and starts or resumes, 12 sends one chunk per acknowledgement, 21 waits
 * for the final outcome, and 71 waits for an interruption to be accepted. getBytesFromFile reads
 * the next chunk from the stream held in is. That stream, together with offset and the CRC,
 * carries over from one call to the next. When the file runs out, the reply becomes a transmitted
 * message carrying the CRC as decimal text.
 */
package NetManager.RRManager.connectors;

import Quabenex.State;
import Quabenex.SwingControls.MyJOptionPane;

import MinaFarmCommons.FarmMessage;
import MinaFarmCommons.MessageCodes;
import MinaFarmCommons.MinaFarmCommonsConstants;

import NetManager.NetManagerLogger;
import NetManager.RRManager.QuabenexRRManager;

import lanraRo.Language;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

import javax.swing.JOptionPane;

public class RestoreSendFileConnector extends AbstractConnector {

    /**
     * Protocol state. It starts at 31, and the end of a transfer returns it to 31.
     */
    public int servState;
    /**
     * Stream on fileToSend shared across calls. Each chunk continues from where the previous read
     * stopped.
     */
    private InputStream is;
    long length;
    /**
     * Reusable read buffer whose length sets the chunk size. A full read hands back this very
     * array.
     */
    byte bytes[] = new byte[16384];
    /**
     * Bytes read since the stream was last opened, including bytes skipped over on resume.
     */
    int offset = 0;
    int numRead = 0;
    /**
     * fileToSend is the file that is streamed and then deleted when the transfer ends.
     * originalFile is only reported to the state and shown in the failure dialog.
     */
    public File fileToSend;
    public File originalFile;
    /**
     * CRC32 of every byte read since the stream was last opened.
     */
    private CRC32 crc = null;
    public String idTask = null;

    public RestoreSendFileConnector(QuabenexRRManager rrMan) {
        super(rrMan);
        this.servState = 31;
        this.crc = new CRC32();
    }

    /**
     * Only the current task can be killed. It returns the connector to idle and closes the stream,
     * but leaves fileToSend on disk.
     */
    public boolean taskKilled(String task) {
        if (task != null && task.equals(this.idTask)) {
            this.servState = 31;
            this.idTask = null;
            try {
                if (this.is != null) {
                    this.is.close();
                }
            } catch (IOException ex) {
                NetManagerLogger.log("probs closing file to send!");
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public FarmMessage manage(FarmMessage fm) {
        FarmMessage output = null;
        switch (this.servState) {
            case 12: // sending chunks
                switch (fm.message) {
                    // Each acknowledgement is answered with the next chunk. A read failure asks
                    // the manager to kill the task and returns null.
                    case CHUNK_SEND_RESTORE_OK: {
                        output = new FarmMessage();
                        output.message = MessageCodes.messages.CHUNK_SEND_RESTORE;
                        output.args = null;
                        try {
                            output.data = this.getBytesFromFile();
                        } catch (IOException ex) {
                            NetManagerLogger.log("probs reading file to send!");
                            this.rrMan.requireTaskKill(this.idTask);
                            return null;
                        }
                        // Null data means end of stream. The reply becomes the transmitted message
                        // with the CRC, and the connector waits in 21.
                        if (output.data == null) {
                            output.message = MessageCodes.messages.FILE_SEND_RESTORE_TRANSMITTED;
                            output.args = Long.toString(this.crc.getValue());
                            output.data = null;
                            this.servState = 21;
                        } else {
                            // The CRC is updated only with bytes actually sent. For a 40,000-byte
                            // file the chunks are 16384, 16384 and 7232 bytes, and the fourth call
                            // sends the CRC of all 40,000.
                            this.crc.update(output.data);
                        }
                        break;
                    }
                    case FILE_SEND_RESTORE_ABORTED:{
                        this.rrMan.removeUploadingFileByTask(this.idTask);
                        this.servState = 31;
                        // args must name a failureCauses constant; valueOf throws for any other
                        // text.
                        this.state.imageUploadAborted(this.idTask,this.originalFile,MessageCodes.failureCauses.valueOf(fm.args));
                        try {
                            this.is.close();
                        } catch (IOException ex) {
                            NetManagerLogger.log("probs closing file to send!");
                        }
                        this.fileToSend.delete();
                        this.idTask = null;
                        break;
                    }
                }
                break;
            case 21: // file transmitted, waiting for the final outcome
                switch (fm.message) {
                    case FILE_SEND_RESTORE_COMPLETED:
                        NetManagerLogger.log("File successfully sent!");
                        this.rrMan.removeUploadingFileByTask(this.idTask);
                        this.state.imageUploadCompleted(this.idTask,this.originalFile);
                        break;
                    case FILE_SEND_RESTORE_FAILED:
                        
                        NetManagerLogger.log("File unsuccessfully sent! Cause:" + fm.args);
                        MyJOptionPane.showMessageDialog(State.gui, "File "+this.originalFile.getName()+"unsuccessfully sent! Cause:" + fm.args, Language.warning, JOptionPane.ERROR_MESSAGE);
                        this.state.imageUploadFailed(this.idTask,this.originalFile,MessageCodes.failureCauses.valueOf(fm.args));
                        break;
                }
                // Every message in this state, handled or not, ends the transfer. The connector
                // goes back to idle, the manager is told, the stream is closed, fileToSend is
                // deleted and the task is cleared.
                this.servState = 31;
                this.rrMan.completedFileSending();
                try {
                    this.is.close();
                }catch (IOException ex) { NetManagerLogger.log("probs closing file to send!"); }
                this.fileToSend.delete();
                this.idTask = null;
                break;
            case 31: // idle, waiting for a transfer to start or resume
                output = null;
                switch (fm.message) {
                    case FILE_SEND_RESTORE_CONTINUATION: {
                        // args are "seek<separator>crc": how many bytes the receiver already
                        // holds, and their CRC.
                        String[] res = fm.args.split(MinaFarmCommonsConstants.MESSAGE_PRIMARY_SEPARATOR);
                        this.servState = 12;
                        output = new FarmMessage();
                        NetManagerLogger.log("Upload restore accepted. Start point: "+res[0]+", crc initial: "+res[1]);
                        int remoteseek = Integer.parseInt(res[0]);
                        long remotecrc = Long.parseLong(res[1]);
                        // To resume, the first remoteseek bytes are read again to rebuild the CRC.
                        // For remoteseek 40000 the reads are 16384 and 16384. With 7232 left,
                        // byteToRead shrinks to 7232, so no byte past the seek point is consumed.
                        int byteToRead = 16384;
                        int distance = remoteseek;
                        this.state.restartImageUpload(this.idTask, this.originalFile, this.fileToSend.length(), remoteseek, byteToRead);
                        this.crc.reset();
                        try {
                            this.is = new FileInputStream(this.fileToSend);
                        } catch (FileNotFoundException fnfe) {
                            NetManagerLogger.log("probs opening file to send!");
                            this.rrMan.requireTaskKill(this.idTask);
                            return null;
                        }
                        this.offset = 0;
                        while (this.offset < remoteseek) {
                            this.numRead = 0;
                            if(distance < 16384){
                                byteToRead = distance;
                            }
                            try {
                                this.numRead = is.read(this.bytes, 0, byteToRead);
                            } catch (IOException ioe) {
                                NetManagerLogger.log("probs reading file to send!");
                                break;
                            }
                            // If the file ends before the seek point, the loop stops, and the
                            // comparison below runs on fewer bytes.
                            if (this.numRead < 0) {
                                break;
                            }
                            this.crc.update(this.bytes, 0, this.numRead);
                            distance -= this.numRead;
                            this.offset += this.numRead;
                        }
                        // Equal CRCs mean the receiver's prefix matches the local file, so sending
                        // goes on from the current stream position.
                        if (remotecrc == this.crc.getValue()) {
                            output.message = MessageCodes.messages.FILE_SEND_RESTORE_CONTINUE;
                            output.args = null;
                            try {
                                output.data = this.getBytesFromFile();
                            } catch (IOException ex) {
                                NetManagerLogger.log("probs reading file to send!");
                                this.rrMan.requireTaskKill(this.idTask);
                                return null;
                            }
                            if (output.data == null) {
                                output.message = MessageCodes.messages.FILE_SEND_RESTORE_TRANSMITTED;
                                output.args = Long.toString(crc.getValue());
                                output.data = null;
                                this.servState = 21;
                            } else {
                                this.crc.update(output.data);
                            }
                        } else { // the CRCs differ: restart from the beginning
                            // The stream is reopened so sending starts again at byte 0 with a
                            // cleared CRC. The reply is a restart that carries the first chunk.
                            try {
                                is.close();
                            } catch (IOException ioe) {
                                NetManagerLogger.log("probs closing file to send!");
                            }
                            try {
                                this.is = new FileInputStream(fileToSend);
                            } catch (FileNotFoundException fnfe) {
                                NetManagerLogger.log("probs opening file to send!");
                            }
                            this.crc.reset();
                            this.offset = 0;
                            output.message = MessageCodes.messages.FILE_SEND_RESTORE_RESTART;
                            output.args = null;
                            try {
                                output.data = this.getBytesFromFile();
                            } catch (IOException ex) {
                                NetManagerLogger.log("probs reading file to send!");
                                this.rrMan.requireTaskKill(this.idTask);
                                return null;
                            }
                            if (output.data == null) {
                                output.message = MessageCodes.messages.FILE_SEND_RESTORE_TRANSMITTED;
                                output.args = Long.toString(crc.getValue());
                                output.data = null;
                                this.servState = 21;
                            } else {
                                this.crc.update(output.data);
                            }
                        }
                        break;
                    }
                    case FILE_SEND_RESTORE_FROM_BEGINNING: {
                        // A start from zero reports a restart at offset 0 with 16,384-byte chunks.
                        // It then closes any earlier stream, reopens the file, and sends the first
                        // chunk.
                        this.state.restartImageUpload(this.idTask, this.originalFile, this.fileToSend.length(), 0L, 16384);
                        this.servState = 12;
                        output = new FarmMessage();
                        try {
                            if(this.is != null){
                                is.close();
                            }
                        } catch (IOException ioe) {
                            NetManagerLogger.log("probs closing file to send!");
                        }
                        try {
                            this.is = new FileInputStream(fileToSend);
                        } catch (FileNotFoundException fnfe) {
                            NetManagerLogger.log("probs opening file to send!");
                        }
                        this.crc.reset();
                        this.offset = 0;
                        output.message = MessageCodes.messages.FILE_SEND_RESTORE_RESTART;
                        output.args = null;
                        try {
                            output.data = this.getBytesFromFile();
                        } catch (IOException ex) {
                            NetManagerLogger.log("probs reading file to send!");
                            this.rrMan.requireTaskKill(this.idTask);
                            return null;
                        }
                        // An empty file has no first chunk, so the reply goes straight to
                        // transmitted with the CRC of nothing.
                        if (output.data == null) {
                            output.message = MessageCodes.messages.FILE_SEND_RESTORE_TRANSMITTED;
                            output.args = Long.toString(crc.getValue());
                            output.data = null;
                            this.servState = 21;
                        } else {
                            this.crc.update(output.data);
                        }
                        break;
                    }
                }
                break;
            case 71: // interruption requested
                // Only acceptance returns to idle and notifies the manager. Any message, however,
                // closes the stream and clears the task.
                if(fm.message.equals(MessageCodes.messages.FILE_SEND_RESTORE_INTERRUPT_ACCEPTED)){
                    NetManagerLogger.log("File sending successfully interruped!");
                    this.servState = 31;
                    this.rrMan.completedFileSending();
                }
                try {
                    this.is.close();
                }catch (IOException ex) { NetManagerLogger.log("probs closing file to send!"); }
                this.idTask = null;
                break;
        }
        return output;
    }

    /**
     * Returns null at end of stream, a trimmed copy after a short read, or the shared buffer
     * itself after a full read. A full chunk is therefore overwritten by the next call and must be
     * used first. offset grows by the bytes read.
     */
    public byte[] getBytesFromFile() throws IOException {
        this.numRead = is.read(this.bytes);
        if (this.numRead < 0) {
            return null;
        }
        this.offset += this.numRead;
        if (this.numRead < this.bytes.length) {
            byte[] res = new byte[this.numRead];
            System.arraycopy(this.bytes, 0, res, 0, this.numRead);
            return res;
        }
        return this.bytes;
    }
    
    /**
     * Clears only the task id. The stream, CRC and state are kept.
     */
    public void resetTask(){
        this.idTask = null;
    }
}
