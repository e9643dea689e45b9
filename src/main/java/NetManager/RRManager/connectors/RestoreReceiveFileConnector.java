/*
 * Receives a zipped file from the farm in chunks, keeps a CRC32 of the received bytes, and unpacks
 * the zip's first entry into a destination directory. manage runs a state machine held in
 * servState: 41 is idle and accepts a start or a resume, 14 appends chunks, 51 waits for the
 * sender's final verdict, and 81 waits for an interruption to be accepted. The partial zip, the
 * byte count and the running CRC persist between calls, so a transfer can resume where it stopped.
 * reinit rebuilds the count and the CRC from a partial file on disk. Each handled message produces
 * a reply to send back, or null when there is nothing to answer.
 */
package NetManager.RRManager.connectors;

import MinaFarmCommons.FarmMessage;
import MinaFarmCommons.MessageCodes;
import MinaFarmCommons.MinaFarmCommonsConstants;

import NetManager.NetManagerLogger;
import NetManager.RRManager.QuabenexRRManager;

import lanraRo.ApplicationConstants;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class RestoreReceiveFileConnector extends AbstractConnector {

    /**
     * Current protocol state. It starts at 41 and goes back to 41 when a transfer is completed,
     * fails, is interrupted or is killed.
     */
    public int servState;
    private File file;
    private File destination;
    /**
     * Bytes written to the partial zip so far. reinit sets it, resume arguments set it, and each
     * written chunk adds to it.
     */
    public long receivedBytes;
    byte[] bytes;
    int offset = 0, numRead = 0;
    /**
     * Partial zip kept between messages. A continuation message reuses it, so an earlier start in
     * this connector must have set it.
     */
    public File fileToReceive;
    /**
     * Running CRC32 of the written chunks. When the transfer is reported finished, it is compared
     * with the value the sender sent.
     */
    CRC32 crc = null;
    /**
     * chunkSize and fileSize are parsed from start or resume arguments and are only passed on to
     * restartVectorsDownload.
     */
    int chunkSize;
    long fileSize;

    /**
     * Task whose file is being received. It names the partial zip and is the key for the
     * destination directory lookup; taskKilled and resetTask clear it.
     */
    public String idTask = null;

    public RestoreReceiveFileConnector(QuabenexRRManager rrMan) {
        super(rrMan);
        this.servState = 41;
        this.receivedBytes = 0;
        this.crc = new CRC32();
    }
    
    /**
     * Recomputes receivedBytes and the CRC by reading a whole file and returns them as
     * "count<separator>crc". For a 2,500,000-byte file the loop reads 1,000,000, 1,000,000 and
     * 500,000 bytes, stops at end of stream, and returns 2500000 with the CRC of all three blocks.
     */
    public String reinit(File file){
        this.crc.reset();
        try {
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
            byte[] buf = new byte[1000000];
            this.receivedBytes = 0;
            int read = 0;
            do {
                read = bis.read(buf);
                if(read > 0){
                    this.crc.update(buf,0,read);
                    this.receivedBytes += read;
                }
            }while(read > 0);
            bis.close();
        } catch (Exception e) {
            this.crc.reset();
        }
        return this.receivedBytes + MinaFarmCommonsConstants.MESSAGE_PRIMARY_SEPARATOR + this.crc.getValue();
    }

    /**
     * Returns to idle and clears the task only when the given id equals the current one. A null id
     * or a different id changes nothing and returns false.
     */
    public boolean taskKilled(String task) {
        if (task != null && task.equals(idTask)) {
            this.servState = 41;
            this.idTask = null;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public FarmMessage manage(FarmMessage message) {
        FarmMessage output = null;
        String[] res = null;
        switch (this.servState) {
            case 41: // idle, waiting for a transfer to start or resume
                output = new FarmMessage();
                switch (message.message) {
                    // A start's arguments are "path<separator>fileSize<separator>chunkSize". Only
                    // the last component of the path is kept. For task "7" and path "/a/scan", the
                    // partial zip becomes the incoming directory plus "7-scan.zip".
                    case FILE_RECEIVE_RESTORE_FROM_BEGINNING:{
                        // Missing arguments give a null reply, and the connector stays idle.
                        if (message.args == null) {
                            NetManagerLogger.log("something wrong happened on Farm side!");
                            return null;
                        }
                        res = message.args.split(MinaFarmCommonsConstants.MESSAGE_PRIMARY_SEPARATOR);
                        String filename = new File(res[0]).getName();
                        this.rrMan.insertDownloadingFileNameByTask(this.idTask, filename);
                        this.file = new File(ApplicationConstants.NETMANAGER_INCOMING_IMAGES_DIR+this.idTask+"-"+filename + ".zip");
                        this.receivedBytes = 0;
                        this.crc.reset();
                        this.fileToReceive = this.file;
                        this.chunkSize = Integer.parseInt(res[2]);
                        this.fileSize = Long.parseLong(res[1]);
                        try {
                            // A failure to create the file is ignored here; the write below opens
                            // the file itself.
                            this.file.createNewFile();
                        } catch (IOException ex) {
                        }
                        NetManagerLogger.log("file detected. The task will be saved as " + filename + ".zip");
                    }
                    // A start has no break, so it falls through into this case. Because res is
                    // already set, the parsing below is skipped. A resume alone carries
                    // "name<separator>receivedBytes<separator>fileSize<separator>chunkSize", which
                    // orders the fields differently from a start.
                    case FILE_RECEIVE_RESTORE_CONTINUATION:{
                        this.servState = 14;
                        this.file = this.fileToReceive;
                        //devo controllare se ho già ricevuto i parametri del file dal case precedente
                        if(res == null){
                            res = message.args.split(MinaFarmCommonsConstants.MESSAGE_PRIMARY_SEPARATOR);
                            this.chunkSize = Integer.parseInt(res[3]);
                            this.receivedBytes = Long.parseLong(res[1]);
                            this.fileSize = Long.parseLong(res[2]);
                        }
                        // res[0] is the full path when coming from a start, and the bare name when
                        // coming from a resume.
                        this.state.restartVectorsDownload(this.idTask, res[0]+".zip", this.fileSize, this.receivedBytes, this.chunkSize);
                        if (message.data != null) {
                            ByteBuffer bbWrite = ByteBuffer.wrap(message.data);
                            try {
                                // The append flag is true only for a continuation. A start
                                // therefore truncates any earlier partial zip, while a resume adds
                                // to it.
                                FileChannel wChannel = new FileOutputStream(this.file,message.message.equals(MessageCodes.messages.FILE_RECEIVE_RESTORE_CONTINUATION)).getChannel();
                                wChannel.write(bbWrite);
                                // A channel write advances the buffer's position, so after the
                                // write the position equals the number of bytes written.
                                this.receivedBytes += bbWrite.position();
                                wChannel.close();
                                // The CRC takes in the whole chunk only after the write succeeds.
                                // A failed write is logged, and the chunk request below is still
                                // sent.
                                this.crc.update(message.data);
                            } catch (IOException ex) {
                                NetManagerLogger.log(ex.getMessage());
                            }
                        }
                        // Every start or resume is answered with a chunk request, whether or not
                        // it carried data.
                        output.message = MessageCodes.messages.CHUNK_RECEIVE_RESTORE;
                        output.data = null;
                        output.args = null;
                        break;
                    }
                    // Reached while idle. This path unpacks like state 14 does, but it also
                    // reports the download as received and completed at once, without waiting for
                    // state 51.
                    case FILE_RECEIVE_RESTORE_TRANSMITTED:{
                        // Unpacking happens only if the running CRC equals the decimal value in
                        // args. On a mismatch the partial zip is left in place.
                        if (this.crc.getValue() == Long.parseLong(message.args)) {
                            try {
                                int BUFFER = 1048576;
                                ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(this.file), BUFFER));
                                ZipEntry entry = zis.getNextEntry(); // ! We expect only *one entry* within the zip
                                byte data[] = new byte[BUFFER];
                                String destinationName = new File(entry.getName()).getName();
                                // The destination comes from the directory registered for the
                                // task. With none registered, relocateRealEdges is called with the
                                // entry name and the default directory is used. No separator is
                                // inserted before the name, so the directory string is expected to
                                // end with one.
                                String destinationDirectory = this.rrMan.getReceivingFileDirectory(this.idTask);
                                if(destinationDirectory == null){
                                    this.state.relocateRealEdges(destinationName);
                                    destinationDirectory = ApplicationConstants.DEFAULT_REALEDGE_DIRECTORY;
                                }
                                // The name is split at its last dot, so "scan.v2.tif" becomes
                                // "scan.v2" and ".tif". A name with no dot makes substring(-1)
                                // throw, which ends in the catch below.
                                int dot = destinationName.lastIndexOf('.');
                                String destinationExtension = destinationName.substring(dot);
                                destinationName = destinationName.substring(0, dot);
                                this.destination = new File(destinationDirectory + destinationName + destinationExtension);
                                // An existing file is never overwritten. If "scan.tif" exists, the
                                // loop tries "scan-1.tif", then "scan-2.tif", and so on until a
                                // name is free.
                                int i = 1;
                                while (this.destination.exists()) {
                                    this.destination = new File(destinationDirectory + destinationName + "-" + i + destinationExtension);
                                    i++;
                                }
                                FileOutputStream fos = new FileOutputStream(this.destination);
                                BufferedOutputStream dest = new BufferedOutputStream(fos, BUFFER);
                                int count;
                                while ((count = zis.read(data, 0, BUFFER)) != -1) {
                                    dest.write(data, 0, count);
                                }
                                dest.flush();
                                dest.close();
                                zis.close();
                                // The zip is deleted only after the entry has been fully copied
                                // and both streams are closed.
                                this.file.delete();
                                output.message = MessageCodes.messages.CRC_VALUE_RESTORE_OK;
                                this.state.vectorsReceived(this.destination);
                                this.state.vectorsDownloadCompleted(this.idTask,this.destination);
                                NetManagerLogger.log("file transfer completed correctly.");
                            } catch (Exception e) {
                                this.file.delete();
                                if(this.destination != null) {
                                    this.destination.delete();
                                }
                                output.message = MessageCodes.messages.DECOMPRESS_RESTORE_ERROR;
                                NetManagerLogger.log("Unable to decomprime received file.");
                            }
                        } else {
                            output.message = MessageCodes.messages.CRC_VALUE_RESTORE_MISMATCH;
                            NetManagerLogger.log("file transfer completed with errors.");
                        }
                        output.data = null;
                        output.args = null;
                        // Whatever the outcome, the connector then waits in 51 for the sender's
                        // verdict.
                        this.servState = 51;
                        break; 
                    }
                }    
                break;
            case 14: // receiving chunks
                output = new FarmMessage();
                switch (message.message) {
                    case CHUNK_RECEIVE_RESTORE_OK:{
                        if (message.data != null) {
                            ByteBuffer bbWrite = ByteBuffer.wrap(message.data);
                            try {
                                // In this state chunks are always appended, never written from the
                                // start of the file.
                                FileChannel wChannel = new FileOutputStream(this.file,true).getChannel();
                                wChannel.write(bbWrite);
                                this.receivedBytes += bbWrite.position();
                                wChannel.close();
                                this.crc.update(message.data);
                            } catch (IOException ex) {
                                NetManagerLogger.log(ex.getMessage());
                            }
                        }
                        output.message = MessageCodes.messages.CHUNK_RECEIVE_RESTORE;
                        output.data = null;
                        output.args = null;
                        break;
                    }
                    // Same CRC check and unpacking as in the idle case. Here, though, the received
                    // and completed notifications are left to FILE_RECEIVE_RESTORE_COMPLETED in
                    // state 51.
                    case FILE_RECEIVE_RESTORE_TRANSMITTED:{
                        if (this.crc.getValue() == Long.parseLong(message.args)) {
                            try {
                                int BUFFER = 1048576;
                                ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(this.file), BUFFER));
                                ZipEntry entry = zis.getNextEntry(); // ! We expect only *one entry* within the zip
                                byte data[] = new byte[BUFFER];
                                String destinationName = new File(entry.getName()).getName();
                                String destinationDirectory = this.rrMan.getReceivingFileDirectory(this.idTask);
                                if(destinationDirectory == null){
                                    this.state.relocateRealEdges(destinationName);
                                    destinationDirectory = ApplicationConstants.DEFAULT_REALEDGE_DIRECTORY;
                                }
                                int dot = destinationName.lastIndexOf('.');
                                String destinationExtension = destinationName.substring(dot);
                                destinationName = destinationName.substring(0, dot);
                                this.destination = new File(destinationDirectory + destinationName + destinationExtension);
                                int i = 1;
                                while (this.destination.exists()) {
                                    this.destination = new File(destinationDirectory + destinationName + "-" + i + destinationExtension);
                                    i++;
                                }
                                FileOutputStream fos = new FileOutputStream(this.destination);
                                BufferedOutputStream dest = new BufferedOutputStream(fos, BUFFER);
                                int count;
                                while ((count = zis.read(data, 0, BUFFER)) != -1) {
                                    dest.write(data, 0, count);
                                }
                                dest.flush();
                                dest.close();
                                zis.close();
                                this.file.delete();
                                output.message = MessageCodes.messages.CRC_VALUE_RESTORE_OK;
                            } catch (Exception e) {
                                this.file.delete();
                                if(this.destination != null) {
                                    this.destination.delete();
                                }
                                output.message = MessageCodes.messages.DECOMPRESS_RESTORE_ERROR;
                                NetManagerLogger.log("Unable to decomprime received file.");
                            }
                        } else {
                            output.message = MessageCodes.messages.CRC_VALUE_RESTORE_MISMATCH;
                            NetManagerLogger.log("file transfer completed with errors.");
                        }
                        output.data = null;
                        output.args = null;
                        this.servState = 51;
                        break; 
                    }
                }
                break;
            case 51: // file transmitted, waiting for the final outcome
                // Each verdict notifies the state and the manager and returns to idle. Any other
                // message is only logged, and output stays null, so nothing is replied.
                switch (message.message) {
                    case FILE_RECEIVE_RESTORE_COMPLETED:
                        this.state.vectorsReceived(this.destination); //task riuscito
                        this.state.vectorsDownloadCompleted(this.idTask,this.destination);
                        this.servState = 41;
                        this.rrMan.completedFileReceiving();
                        break;
                    case FILE_RECEIVE_RESTORE_FAILED:
                        // A failure reported by the sender is recorded as a CRC mismatch.
                        this.state.vectorsDownloadFailed(this.idTask,this.destination,MessageCodes.failureCauses.CRC_MISMATCH);
                        this.servState = 41;
                        this.rrMan.completedFileReceiving();
                        break;
                    case DECOMPRESS_RESTORE_ERROR_RECEIVED:
                        this.state.vectorsDownloadFailed(this.idTask,this.destination,MessageCodes.failureCauses.CORRUPTED_FILE);
                        this.servState = 41;
                        this.rrMan.completedFileReceiving();
                        break;
                    default:
                        NetManagerLogger.log("Strange message received: " + message.message);
                }
                break;
            case 81: // interruption requested
                // Only the acceptance of the interruption leaves this state. Other messages get a
                // null reply and change nothing.
                if (message.message.equals(MessageCodes.messages.FILE_RECEIVE_RESTORE_INTERRUPT_ACCEPTED)) {
                    NetManagerLogger.log("File receiving successfully interruped!");
                    this.servState = 41;
                    this.rrMan.completedFileReceiving();
                }
                break;
        }
        return output;
    }

    /**
     * Clears only the task id. The state, counters, CRC and files are left as they are.
     */
    public void resetTask() {
        this.idTask = null;
    }
}
