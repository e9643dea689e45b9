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

public class ReceiveFileConnector extends AbstractConnector {

    public int servState;
    private File file;
    private File destination;
    public long length;
    /**
     * the received bytes
     */
    public long receivedBytes;
    byte[] bytes;
    int offset = 0;
    int numRead = 0;
    public File fileToReceive;
    public String idTask = null;
    /**
     * for calculate crc on file receive
     */
    CRC32 crc = null;

    public ReceiveFileConnector(QuabenexRRManager rrMan) {
        super(rrMan);
        // waiting for a new file
        servState = 41;

        receivedBytes = 0;
        crc = new CRC32();
    }

    /*
     * UI ask to kill a ttask
     */
    public boolean taskKilled(String task) {
        if (task != null) {
            if (task.equals(idTask)) {
                // el envio lo tenemos. parar lo
                servState = 41;
                idTask = null;

                return true;
            }
        }
        return false;
    }

    @Override
    public FarmMessage manage(FarmMessage fm) {

        /*
         * messages handled here:
         * MessageCodes.messages.FILE_RECEIVE_STATUS
         * MessageCodes.messages.CHUNK_RECEIVE_OK
         * MessageCodes.messages.FILE_RECEIVE_TRANSMITTED
         * MessageCodes.messages.FILE_RECEIVE_COMPLETED
         * MessageCodes.messages.FILE_RECEIVE_FAILED
         * MessageCodes.messages.DECOMPRESS_ERROR_RECEIVED
         * MessageCodes.messages.FILE_RECEIVE_INTERRUPT_ACCEPTED
         */
        FarmMessage om = null;
        switch (servState) {
            case 41:
                // we are expecting to receive a MessagesCodes.FILE_RECEIVE_STATUS
                if (fm.message.equals(MessageCodes.messages.FILE_RECEIVE_STATUS)) {
                    receivedBytes = 0;
                    crc.reset();
                    String[] res = fm.args.split(MinaFarmCommonsConstants.MESSAGE_PRIMARY_SEPARATOR);
                    if (res[0].equalsIgnoreCase("")) {
                        NetManagerLogger.log("something wrong happened on Farm side!");
                        return om;
                    }
                    // need to be sure that the incoming images dir exists
                    file = new File(ApplicationConstants.NETMANAGER_INCOMING_IMAGES_DIR);
                    if (!file.exists()) {
                        file.mkdirs();
                    }


                    // the filename will be the task id plus the imput filename
                    file = new File(ApplicationConstants.NETMANAGER_INCOMING_IMAGES_DIR + idTask + "-" + res[0] + ".zip");
                    if (!isWithin(new File(ApplicationConstants.NETMANAGER_INCOMING_IMAGES_DIR), file)) {
                        NetManagerLogger.log("invalid file name received from Farm: " + res[0]);
                        return om;
                    }
                    fileToReceive = file;

                    length = Long.parseLong(res[1]);

                    try {
                        new FileOutputStream(file, false).close();
                    } catch (IOException ex) {
                        // there is nothing to do about this.
                    }
                    //udajte ui o zacati tohto stahovania

                    // ui will know by the filename how is the task
                    // only at this point we know the filename, so lets set the taskFileSizeBytes
                    state.startVectorsDownload(idTask, res[0] + ".zip", length, Integer.parseInt(res[2]));
                    NetManagerLogger.log("file detected. The task will be saved as " + res[0] + ".zip");

                    // next state: receiving data
                    servState = 13;

                    // keep the vector name, just in case we get requested to kill the dowload task suspended
                    rrMan.insertDownloadingFileNameByTask(idTask, res[0]);

                    // ok, we have the status, lets ask for a chunk
                    om = new FarmMessage();
                    om.message = MessageCodes.messages.CHUNK_RECEIVE;
                    om.data = null;
                    om.args = null;
                }
                break;
            case 13:
                // receiving data: CHUNK_RECEIVE_OK or FILE_RECEIVE_TRANSMITTED
                om = new FarmMessage();
                switch (fm.message) {

                    case CHUNK_RECEIVE_OK:
                        // we should have data, lets write that

                        if (fm.data != null) {
                            ByteBuffer bbWrite = ByteBuffer.wrap(fm.data);
                            try {
                                FileChannel wChannel = new FileOutputStream(file, true). // append to end of file
                                        getChannel();
                                wChannel.write(bbWrite);

                                receivedBytes += bbWrite.position();

                                wChannel.close();

                                //actualizar crc
                                crc.update(fm.data);
                            } catch (IOException ex) {
                                NetManagerLogger.log(ex.getMessage());
                            }
                        }

                        // loop here until all bytes are received
                        // next chunk please
                        om.message = MessageCodes.messages.CHUNK_RECEIVE;
                        om.data = null;
                        om.args = null;
                        break;
                    case FILE_RECEIVE_TRANSMITTED:
                        // lets check file crc
                        if (crc.getValue() == Long.parseLong(fm.args)) {

                            destination = null;
                            try {
                                // uncompress received file (file)
                                int BUFFER = 1048576;
                                BufferedOutputStream dest;
                                ZipInputStream zis = new ZipInputStream(
                                        new BufferedInputStream(new FileInputStream(file), BUFFER));
                                ZipEntry entry;
                                entry = zis.getNextEntry();
                                byte data[] = new byte[BUFFER];
                                // write the files to the disk

                                // get the directory of the inputImages file dir using the task id...
                                String destinationName = entry.getName();
                                String destinationDirectory =
                                        rrMan.getReceivingFileDirectory(idTask);
                                if (destinationDirectory == null) {
                                    state.relocateRealEdges(destinationName);
                                    destinationDirectory = ApplicationConstants.DEFAULT_REALEDGE_DIRECTORY;
                                }


                                int dot = destinationName.lastIndexOf('.');
                                String destinationExtension = destinationName.substring(dot);
                                destinationName = destinationName.substring(0, dot);

                                destination =
                                        new File(destinationDirectory + destinationName + destinationExtension);
                                if (!isWithin(new File(destinationDirectory), destination)) {
                                    destination = null;
                                    zis.close();
                                    throw new IOException("Entry is outside of the target directory: " + entry.getName());
                                }

                                int i = 1;

                                while (destination.exists()) { // in case the file would exists, add a number to the name !
                                    destination =
                                            new File(destinationDirectory + destinationName + "-" + i + destinationExtension);
                                    i++;
                                }
                                FileOutputStream fos = new FileOutputStream(destination);
                                dest = new BufferedOutputStream(fos, BUFFER);
                                int count;
                                while ((count = zis.read(data, 0, BUFFER)) != -1) {
                                    dest.write(data, 0, count);
                                }
                                dest.flush();
                                dest.close();
                                zis.close();

                                file.delete();// delete compressed file
                                // lets answer...
                                om.message = MessageCodes.messages.CRC_VALUE_OK;
                                NetManagerLogger.log("file transfer completed correctly.");
                            } catch (Exception ex) {
                                file.delete();// delete compressed file
                                if (destination != null) {
                                    destination.delete(); // delete decompressed file
                                }
                                om.message = MessageCodes.messages.DECOMPRESS_ERROR;
                                NetManagerLogger.log("Unable to decomprime received file.");
                            }
                        } else {
                            // file receive failed
                            om.message = MessageCodes.messages.CRC_VALUE_MISMATCH;
                            NetManagerLogger.log("file transfer completed with errors.");
                        }
                        om.data = null;
                        om.args = null;

                        // wait for confirmation;
                        servState = 51;
                        break;
                }
                break;
            case 51:
                // waiting for confirmation
                switch (fm.message) {
                    case FILE_RECEIVE_COMPLETED:
                        // file receiving sucessfully completed..
                        // update the ui
                        state.vectorsReceived(destination);
                        // put in task info new file and states
                        state.vectorsDownloadCompleted(idTask, destination);
                        // the receiving is over
                        rrMan.completedFileReceiving();

                        // update the state.
                        servState = 41;
                        break;
                    case FILE_RECEIVE_FAILED:
                        // update the ui
                        state.vectorsDownloadFailed(idTask, destination, MessageCodes.failureCauses.CRC_MISMATCH);
                        // the receiving is over
                        rrMan.completedFileReceiving();
                        // update the state.
                        servState = 41;
                        break;
                    case DECOMPRESS_ERROR_RECEIVED:
                        // update the ui
                        state.vectorsDownloadFailed(idTask, destination, MessageCodes.failureCauses.CORRUPTED_FILE);
                        // the receiving is over
                        rrMan.completedFileReceiving();
                        // update the state.
                        servState = 41;
                        break;
                    default:
                        NetManagerLogger.log("Strange message received: " + fm.message);
                        break;
                }
                break;
            case 81:
                // we are waiting for confiramation of the interruption...
                if (fm.message.equals(MessageCodes.messages.FILE_RECEIVE_INTERRUPT_ACCEPTED)) {
                    // the dowlnload was suspended, this is confirmed...

                    NetManagerLogger.log("File receiving successfully interruped!");

                    // set new state
                    servState = 41;
                    // the receiving is over
                    rrMan.completedFileReceiving();
                }
                // ignore this. just wait for confirmation.
                break;
        }
        // get the next message
        return om;
    }

    public void resetTask() {
        idTask = null;
    }

    private static boolean isWithin(File base, File f) {
        try {
            String basePath = base.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            return f.getCanonicalPath().startsWith(basePath);
        } catch (IOException ex) {
            return false;
        }
    }
}
