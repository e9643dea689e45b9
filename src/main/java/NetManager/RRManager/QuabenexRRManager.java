/*
 * Runs the client side of a file exchange with a remote farm server. It authenticates, uploads
 * queued images as zip archives, downloads results, resumes suspended transfers and keeps per-task
 * file metadata. Incoming FarmMessages enter through dispatch, which routes them first by internal
 * state (authentication wait or prompt) and then by message code, either to lazily created
 * connector objects or to State notifications. A daemon thread polls the send queue, zips the head
 * entry's JPEG and mask, and announces the archive with FILE_SEND. sendState and receiveState let
 * only one upload and one download run at a time; completedFileSending and completedFileReceiving
 * reopen them. setConnection must be called before authenticating, because nearly every path
 * dereferences the connection.
 */
package NetManager.RRManager;

import Quabenex.State;

import Listeners.MenuListener;
import Listeners.NetManagerBandShaperListener;
import Listeners.NetManagerConnectionListener;
import Listeners.NetManagerKiloPixelsListener;
import Listeners.NetManagerTaskListener;
import Listeners.SendImageListener;
import Listeners.StartInternalThreadsListener;
import Listeners.data.ExtendedFile;
import Listeners.data.KiloPixelsStatus;
import Listeners.data.TaskImageNamesAndDates;
import Listeners.data.TaskStatus;

import MinaFarmCommons.FarmMessage;
import MinaFarmCommons.MessageCodes;
import MinaFarmCommons.MessageCodes.failureCauses;
import MinaFarmCommons.MessageCodes.messages;

import NetManager.NetManager.FarmMainConnector;
import NetManager.RRManager.RRConstants.internalError;
import NetManager.RRManager.RRConstants.killEvent;
import NetManager.RRManager.RRConstants.transferStatus;
import NetManager.RRManager.connectors.AuthConnector;
import NetManager.RRManager.connectors.ReceiveFileConnector;
import NetManager.RRManager.connectors.RestoreReceiveFileConnector;
import NetManager.RRManager.connectors.RestoreSendFileConnector;
import NetManager.RRManager.connectors.SendFileConnector;
import NetManager.RRManager.connectors.TrackerConnector;
import NetManager.visual.VisualConstants;

import Price.PriceGenerator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Properties;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static MinaFarmCommons.MinaFarmCommonsConstants.MESSAGE_PRIMARY_SEPARATOR;
import static MinaFarmCommons.MinaFarmCommonsConstants.MESSAGE_SECONDARY_SEPARATOR;
import static NetManager.visual.VisualConstants.DOWNLOAD_RATE;
import static NetManager.visual.VisualConstants.FILE_SENDER_SLEEP;
import static NetManager.visual.VisualConstants.SEND_TRACK;
import static NetManager.visual.VisualConstants.UPLOAD_RATE;
import static lanraRo.ApplicationConstants.DIR_SEPARATOR;
import static lanraRo.ApplicationConstants.ENQUEUED_FILES;
import static lanraRo.ApplicationConstants.FILE_TASKS_DATES;
import static lanraRo.ApplicationConstants.FILE_TASKS_LOCATIONS;
import static lanraRo.ApplicationConstants.FILE_TASKS_NAMES;
import static lanraRo.ApplicationConstants.FILE_TASKS_UPLOAD;
import static lanraRo.ApplicationConstants.NETMANAGER_INCOMING_IMAGES_DIR;
import static lanraRo.ApplicationConstants.NETMANAGER_OUTGOING_IMAGES_DIR;

/**
 * Registers itself with the shared State for seven listener interfaces in the constructor. Many of
 * the listener methods below have empty bodies, so those events are ignored here and only the
 * request-style callbacks do work.
 */
public class QuabenexRRManager implements SendImageListener, NetManagerBandShaperListener, NetManagerTaskListener, NetManagerKiloPixelsListener, NetManagerConnectionListener, MenuListener, StartInternalThreadsListener {

    /**
     * Starts at STATE_AUTHENTICATION_WAIT and changes through updateRRManagerState,
     * openSessionConnection or dispatch. isAuthenticated is true only in STATE_PROMPT, and
     * dispatch uses this value to choose between the auth connector and the full message switch.
     */
    private RRConstants.state internalState;
    /**
     * Upload gate. The sender thread takes a new queue entry only while this is FILE_NOT_TRANSFER.
     * It becomes FILE_SENDING or FILE_RESTORE_SENDING when a transfer starts.
     */
    private transferStatus sendState;
    /**
     * Download gate. QUEUES_STATUS_INFO starts a resumed or new download only while this is
     * FILE_NOT_TRANSFER.
     */
    private transferStatus receiveState;
    /**
     * Set to true only by openSessionConnection after a successful connect.
     */
    private boolean isConnected;
    /**
     * Supplied by setConnection. Most methods dereference it without a null check, so it must be
     * set before any network activity.
     */
    private FarmMainConnector connection;
    /**
     * The connectors are created on first use, and authenticate sets the transfer connectors and
     * the tracker back to null so each session rebuilds them with empty fields.
     */
    private AuthConnector authConnector;
    private SendFileConnector sendConnector;
    private RestoreSendFileConnector restoreSendConnector;
    private ReceiveFileConnector receiveConnector;
    private RestoreReceiveFileConnector restoreReceiveConnector;
    private TrackerConnector trackerConnector;
    /**
     * Maps a task id to the full path of the image uploaded for it. A suspended upload is resumed
     * only if this path still exists on disk.
     */
    private Properties fileTasksUpload;
    /**
     * Maps a task id to the image file name. The name is part of the partial download zip path and
     * is sent back through getFilenamesTasksAssociation.
     */
    private Properties fileTasksNames;
    /**
     * Maps a task id to its creation date string. It fills the date side of tin.
     */
    private Properties fileTasksDates;
    /**
     * Maps a task id to the directory of the uploaded image, with a trailing separator.
     * getReceivingFileDirectory returns this value.
     */
    private Properties fileTasksLocations;
    /**
     * When true, which is the default, a completed download triggers a TASK_KILL, and the public
     * removeDownloadingFileByTask also drops the location entry.
     */
    private boolean killTaskAfterDownload;
    /**
     * Images waiting to upload. The sender thread and the UI callbacks share this queue and
     * synchronize on it for add and remove. saveInfos serializes it to ENQUEUED_FILES so it
     * survives restarts.
     */
    private SortedList<ExtendedFile> enqueuedFilesToSend;
    /**
     * Created in the constructor but started only by startInternalThreads.
     */
    private Thread fileSender;
    private State state;
    /**
     * A single holder reused across calls. decodeTaskImageNames replaces its maps, and
     * refreshTaskFileNamesAndDates only adds entries that are missing.
     */
    private TaskImageNamesAndDates tin;

    /**
     * Order of setup: load the four property maps, restore the queue, build (but do not start) the
     * sender thread, then register with State and publish the restored queue. Every load is
     * optional and any read error is swallowed, so construction still succeeds with no files on
     * disk.
     */
    public QuabenexRRManager() {
        /* Initialization of data structures */
        internalState = RRConstants.state.STATE_AUTHENTICATION_WAIT;
        sendState = transferStatus.FILE_NOT_TRANSFER;
        receiveState = transferStatus.FILE_NOT_TRANSFER;
        isConnected = false;
        connection = null;
        authConnector = null;
        sendConnector = null;
        restoreSendConnector = null;
        receiveConnector = null;
        restoreReceiveConnector = null;
        trackerConnector = null;
        fileTasksUpload = null;
        fileTasksNames = null;
        fileTasksDates = null;
        fileTasksLocations = null;
        // Completed downloads kill their task unless killTaskAfterDownload(false) is called later.
        killTaskAfterDownload = true;

        // Empty maps are kept when a file is missing or unreadable, so lookups return null instead
        // of throwing.
        fileTasksUpload = new Properties();
        fileTasksNames = new Properties();
        fileTasksDates = new Properties();
        fileTasksLocations = new Properties();
        tin = new TaskImageNamesAndDates();

        /* Loading Properties contains tasks <--> filenames & locations associations */
        if (new File(FILE_TASKS_UPLOAD).exists()) {
            // Properties.load errors are ignored. A corrupt file leaves the map empty or only
            // partly filled.
            try {
                this.fileTasksUpload.load(new BufferedInputStream(new FileInputStream(FILE_TASKS_UPLOAD)));
            } catch (Exception ignoring) {
            }
        }
        if (new File(FILE_TASKS_NAMES).exists()) {
            try {
                this.fileTasksNames.load(new BufferedInputStream(new FileInputStream(FILE_TASKS_NAMES)));
            } catch (Exception ignoring) {
            }
        }
        if (new File(FILE_TASKS_DATES).exists()) {
            try {
                this.fileTasksDates.load(new BufferedInputStream(new FileInputStream(FILE_TASKS_DATES)));
            } catch (Exception ignoring) {
            }
        }
        if (new File(FILE_TASKS_LOCATIONS).exists()) {
            try {
                this.fileTasksLocations.load(new BufferedInputStream(new FileInputStream(FILE_TASKS_LOCATIONS)));
            } catch (Exception ignoring) {
            }
        }
        // The saved queue is read back with Java serialization. Any read or cast failure falls
        // back to an empty queue, so a damaged file drops the pending uploads instead of aborting
        // construction.
        if (new File(ENQUEUED_FILES).exists()) {
            try {
                ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(new FileInputStream(ENQUEUED_FILES)));
                enqueuedFilesToSend = (SortedList<ExtendedFile>) ois.readObject();
                ois.close();
            } catch (Exception e) {
                enqueuedFilesToSend = new SortedList<ExtendedFile>();
            }
        } else {
            enqueuedFilesToSend = new SortedList<ExtendedFile>();
        }
        // Gives the anonymous Runnable a reference to this manager, which it passes to
        // SendFileConnector.
        final QuabenexRRManager arrm = this;
        fileSender = new Thread(new Runnable() {
            public void run() {
                File fileToSend;
                // Polls forever, sleeping FILE_SENDER_SLEEP between passes. As a daemon thread it
                // does not keep the JVM alive.
                while (true) {
                    // Nothing is dequeued while unauthenticated, so images enqueued offline wait
                    // until login reaches STATE_PROMPT.
                    if (isAuthenticated()) {
                        if (sendConnector == null) {
                            sendConnector = new SendFileConnector(arrm);
                        }
                        ExtendedFile ef = null;
                        // The gate check and removeFirst run under the queue lock, so sendImage
                        // and the revoke methods never see a half-removed entry. An entry is taken
                        // only when no upload is in flight.
                        synchronized (enqueuedFilesToSend) {
                            if ((sendState == transferStatus.FILE_NOT_TRANSFER) && (enqueuedFilesToSend.size() > 0)) {
                                ef = enqueuedFilesToSend.removeFirst();
                            }
                        }
                        fileToSend = null;
                        File masked = null;
                        File fileForInfo = null;
                        if (ef != null) {
                            fileToSend = ef.fileJpg;
                            fileForInfo = ef.originalImage;
                            masked = ef.maskBmp;
                            // Publishes the shortened queue to State as soon as an entry is taken.
                            state.enqueuedImages(enqueuedFilesToSend);
                        }
                    
                        /* If a fileToSend is now available and is sendable, send it */
                   
                        File zipped = null;
                        // Both the JPEG and the mask must be set. If either is null, nothing is
                        // sent and no failure is reported, but the non-null file is still deleted
                        // below.
                        if (fileToSend != null && masked != null) {
                            if (fileToSend.exists() && masked.exists()) {
                                // The archive is named after the original image, so photo.png
                                // becomes NETMANAGER_OUTGOING_IMAGES_DIR + "photo.png.zip".
                                // restoreSendFile builds a name the same way from the file it is
                                // given.
                                zipped = new File(NETMANAGER_OUTGOING_IMAGES_DIR+fileForInfo.getName() + ".zip");
                                try {
                                    // The gate closes before zipping, so the next loop pass cannot
                                    // dequeue another image while this one is in progress.
                                    sendState = transferStatus.FILE_SENDING;
                                    // One mebibyte serves both as the read chunk and as the stream
                                    // buffer size.
                                    int BUFFER = 1048576; /* How many bytes to buffer when reading the file */
                                    byte[] data = new byte[BUFFER];
                                    /* Zipping the file */
                                    ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipped), BUFFER));
                                    zos.setLevel(Deflater.BEST_COMPRESSION);
                                    // The archive holds two entries in fixed order, the JPEG then
                                    // the mask, each under its plain file name.
                                    ZipEntry ze = new ZipEntry(fileToSend.getName());
                                    zos.putNextEntry(ze);
                                    BufferedInputStream source = new BufferedInputStream(new FileInputStream(fileToSend), BUFFER);
                                    int count;
                                    // read returns -1 at end of stream. The last chunk may be
                                    // shorter than BUFFER, so only count bytes are written each
                                    // time.
                                    while ((count = source.read(data, 0, BUFFER)) != -1) {
                                        zos.write(data, 0, count);
                                    }
                                    source.close();
                                    ze = new ZipEntry(masked.getName());
                                    zos.putNextEntry(ze);
                                    source = new BufferedInputStream(new FileInputStream(masked), BUFFER);
                                    while ((count = source.read(data, 0, BUFFER)) != -1) {
                                        zos.write(data, 0, count);
                                    }
                                    source.close();
                                    zos.flush();
                                    zos.close();
                                    // The connector gets the original and the zip before the
                                    // announcement goes out, so it knows the file when the server
                                    // replies, for example with TASK_CREATION_ACCEPTED.
                                    sendConnector.originalFile = fileForInfo;
                                    sendConnector.fileToSend = zipped;
                                    // The arguments are the original name, the zip length in bytes
                                    // and the mask's kilopixel figure, joined by
                                    // MESSAGE_PRIMARY_SEPARATOR. sendState stays FILE_SENDING
                                    // until completedFileSending or a kill resets it.
                                    connection.sendMessage(messages.FILE_SEND, fileForInfo.getName() + MESSAGE_PRIMARY_SEPARATOR + zipped.length() + MESSAGE_PRIMARY_SEPARATOR + PriceGenerator.getKiloPixel(masked), null);
                                } catch (Exception e) {
                                    // Any failure while zipping or announcing is reported as
                                    // FILE_ANALISYS_ERROR. The partial zip is removed and the gate
                                    // reopens so the next entry can go.
                                    state.imageUploadFailed(null, fileForInfo, failureCauses.FILE_ANALISYS_ERROR);
                                    zipped.delete(); /* Removing it if unneeded */
                                    sendState = transferStatus.FILE_NOT_TRANSFER;
                                }
                            } else {
                                // The files were deleted after enqueueing. This is reported as
                                // MISSING_FILE and the gate stays open.
                                state.imageUploadFailed(null, fileForInfo, failureCauses.MISSING_FILE);
                                sendState = transferStatus.FILE_NOT_TRANSFER;
                            }
                        }
                        // The source JPEG and mask are deleted after every attempt, whether it was
                        // announced, failed or skipped. Only the zip remains for the transfer.
                        if (fileToSend != null) {
                            fileToSend.delete();
                        }
                        if (masked != null) {
                            masked.delete();
                        }
                        
                    }
                    // An interrupt only cuts the sleep short. The loop keeps running.
                    try {
                        Thread.sleep(FILE_SENDER_SLEEP);
                    } catch (InterruptedException ie) {
                    }
                }
            }
        });
        fileSender.setDaemon(true);
        // The thread reads state only after startInternalThreads, which comes after this
        // assignment.
        state = State.getState();
        state.addSendImageListener(this);
        state.addNetManagerBandShaperListener(this);
        state.addNetManagerTaskListener(this);
        state.addNetManagerKiloPixelsListener(this);
        state.addNetManagerConnectionListener(this);
        state.addMenuListener(this);
        state.addStartInternalThreadsListener(this);
        // Publishes the restored queue right away so the UI shows uploads left over from the last
        // run.
        state.enqueuedImages(enqueuedFilesToSend);
    }

    /**
     * Call once only: Thread.start on a thread that has already started throws
     * IllegalThreadStateException.
     */
    public void startInternalThreads() {

        fileSender.start();
    }

    /**
     * Writes the four property maps and the serialized queue. Each write has its own try, so a
     * failure in one does not stop the others. It runs on DISCONNECTED and in exitQuabenex.
     */
    public void saveInfos() {
        try {
            this.fileTasksNames.store(new BufferedOutputStream(new FileOutputStream(FILE_TASKS_NAMES)), null);
        } catch (Exception e) {
        }
        try {
            this.fileTasksDates.store(new BufferedOutputStream(new FileOutputStream(FILE_TASKS_DATES)), null);
        } catch (Exception e) {
        }
        try {
            this.fileTasksLocations.store(new BufferedOutputStream(new FileOutputStream(FILE_TASKS_LOCATIONS)), null);
        } catch (Exception e) {
        }
        try {
            this.fileTasksUpload.store(new BufferedOutputStream(new FileOutputStream(FILE_TASKS_UPLOAD)), null);
        } catch (Exception e) {
        }
        try {
            ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream((new FileOutputStream(ENQUEUED_FILES))));
            oos.writeObject(enqueuedFilesToSend);
            oos.close();
        } catch (Exception e) {
        }
    }

    public void setIncomingChunkSize(final int cs) {
        this.connection.setIncomingChunkSize(cs);
    }

    /**
     * Applies the configured DOWNLOAD_RATE and UPLOAD_RATE as soon as the connection is attached.
     */
    public void setConnection(FarmMainConnector fmc) {
        this.connection = fmc;
        connection.setDownloadRate(DOWNLOAD_RATE);
        connection.setUploadRate(UPLOAD_RATE);
    }

    public void killTaskAfterDownload(boolean killing) {
        this.killTaskAfterDownload = killing;
    }

    /**
     * Valid only while a download is set up with receiveConnector and its fileToReceive. Otherwise
     * the dereference throws NullPointerException.
     */
    public String getReceivingFileName() {
        return this.receiveConnector.fileToReceive.getName();
    }

    public String getRestoreReceivingFileName() {
        return this.restoreReceiveConnector.fileToReceive.getName();
    }

    /**
     * Strips the last extension, so "photo.png.zip" gives "photo.png". A name with no dot makes
     * lastIndexOf return -1, and substring then throws StringIndexOutOfBoundsException.
     */
    public String getSendingFileName() {
        String filename = this.sendConnector.fileToSend.getName();
        return filename.substring(0, filename.lastIndexOf('.'));
    }

    public String getRestoreSendingFileName() {
        String filename = this.restoreSendConnector.fileToSend.getName();
        return filename.substring(0, filename.lastIndexOf('.'));
    }

    /**
     * A missing location and an empty one both give null.
     */
    public String getReceivingFileDirectory(String idTask) {
        String dir = this.fileTasksLocations.getProperty(idTask);
        if (dir != null && dir.length() != 0) {
            return dir;
        }
        return null;
    }

    /**
     * Handles a confirmed TASK_KILL_DONE. The connectors are asked in order: send, restore send,
     * receive, restore receive. The first that claims the task decides the killEvent reported to
     * State; an upload claim also clears the upload queue and reopens the send gate, and a
     * download claim reopens the receive gate. If none claims it, NON_TRANSFERING is reported. All
     * local mappings for the task are then dropped.
     */
    private void taskKilled(String task) {
        boolean toKill = true;

        /* Once a connector has claimed the task, the following ones are skipped */

        if (sendConnector != null && sendConnector.taskKilled(task)) {
            connection.clearUploadQueue();
            sendState = transferStatus.FILE_NOT_TRANSFER;
            state.taskKilled(killEvent.UPLOADING, task);
            toKill = false;
        }

        if (toKill && restoreSendConnector != null && restoreSendConnector.taskKilled(task)) {
            connection.clearUploadQueue();
            sendState = transferStatus.FILE_NOT_TRANSFER;
            state.taskKilled(killEvent.RESTORE_UPLOADING, task);
            toKill = false;
        }

        if (toKill && receiveConnector != null && receiveConnector.taskKilled(task)) {
            receiveState = transferStatus.FILE_NOT_TRANSFER;

            state.taskKilled(killEvent.DOWNLOADING, task);
            toKill = false;
        }

        if (toKill && restoreReceiveConnector != null && restoreReceiveConnector.taskKilled(task)) {
            receiveState = transferStatus.FILE_NOT_TRANSFER;

			state.taskKilled(killEvent.RESTORE_DOWNLOADING, task);
            toKill = false;
        }

        if (toKill) {
			state.taskKilled(killEvent.NON_TRANSFERING, task);
        }
        /* Cleaning associated file, if any */
        this.removeUploadingFileByTask(task);
        // Passing true also removes the location entry and ends with serverStatus, so each kill
        // triggers a fresh status round trip when authenticated.
        this.removeDownloadingFileByTask(task, true);
        this.removeCreationDateByTask(task);
    }

    /**
     * Expects at least three primary components in the order bought, available, locked, each a
     * label and a kilopixel value joined by MESSAGE_SECONDARY_SEPARATOR. Malformed input throws
     * ArrayIndexOutOfBoundsException or NumberFormatException back to dispatch's caller.
     */
    public KiloPixelsStatus decodeKiloPixelsStatus(String code) {
        String[] components = code.split(MESSAGE_PRIMARY_SEPARATOR);
        String kilopixelsBoughtS = components[0].split(MESSAGE_SECONDARY_SEPARATOR)[1];
        String kilopixelsAvailableS = components[1].split(MESSAGE_SECONDARY_SEPARATOR)[1];
        String kilopixelsLockedS = components[2].split(MESSAGE_SECONDARY_SEPARATOR)[1];
        KiloPixelsStatus kps = new KiloPixelsStatus();
        long kilopixelsBought = Long.parseLong(kilopixelsBoughtS);
        long kilopixelsAvailable = Long.parseLong(kilopixelsAvailableS);
        long kilopixelsLocked = Long.parseLong(kilopixelsLockedS);
        // Bought and available round down and locked rounds up. For example, bought 12500 gives 12
        // and available 2999 gives 2.
        kps.megapixelsBought = Long.toString((long) Math.floor(kilopixelsBought / 1000.0));
        long megapixelsAvailable = (long) Math.floor(kilopixelsAvailable / 1000.0);
        kps.megapixelsAvailableAsLong = megapixelsAvailable;
        kps.megapixelsAvailable = Long.toString(megapixelsAvailable);
        // Rounding up keeps a partly locked megapixel counted. Locked 1001 gives 2, so with
        // available 2999 the free value is 2 - 2 = 0.
        long megapixelsLocked = (long) Math.ceil(kilopixelsLocked / 1000.0);
        kps.megapixelsLocked = Long.toString(megapixelsLocked);
        // Free can go negative. Available 500 gives 0, locked 1 gives 1, so free is -1.
        kps.megapixelsFree = Long.toString(megapixelsAvailable - megapixelsLocked);
        return kps;
    }

    /**
     * Expects six primary components in fixed order: uploading, suspended uploading, under
     * vectorization, downloadable, downloading and suspended downloading. In each one, the first
     * token split on MESSAGE_SECONDARY_SEPARATOR is a label and is dropped; the rest are task ids.
     * An empty list becomes {""}, so callers test list[0].equals("") rather than the length.
     */
    public TaskStatus decodeTaskStatus(String tasks) {
        String[] components = tasks.split(MESSAGE_PRIMARY_SEPARATOR);
        TaskStatus ts = new TaskStatus();
        String[] tmp = components[0].split(MESSAGE_SECONDARY_SEPARATOR);
        String[] tmp2;
        int tmplength = tmp.length;
        // With label, t1 and t2 joined by the separator, the result is {"t1","t2"}. A bare label,
        // or a label followed only by a trailing separator (split drops trailing empty strings),
        // gives {""}.
        if (tmplength > 1) {
            tmp2 = new String[tmplength - 1];
            for (int i = 1; i < tmplength; i++) {
                tmp2[i - 1] = tmp[i];
            }
        } else {
            tmp2 = new String[]{""};
        }
        ts.uploading = tmp2;
        // Component 1 holds the suspended uploads that QUEUES_STATUS_INFO tries to resume.
        tmp = components[1].split(MESSAGE_SECONDARY_SEPARATOR);
        tmplength = tmp.length;
        if (tmplength > 1) {
            tmp2 = new String[tmplength - 1];
            for (int i = 1; i < tmplength; i++) {
                tmp2[i - 1] = tmp[i];
            }
        } else {
            tmp2 = new String[]{""};
        }
        ts.suspendedUploading = tmp2;

        // Component 2 holds the tasks under vectorization.
        tmp = components[2].split(MESSAGE_SECONDARY_SEPARATOR);
        tmplength = tmp.length;
        if (tmplength > 1) {
            tmp2 = new String[tmplength - 1];
            for (int i = 1; i < tmplength; i++) {
                tmp2[i - 1] = tmp[i];
            }
        } else {
            tmp2 = new String[]{""};
        }
        ts.underVectorization = tmp2;

        // Component 3 holds the downloadable tasks. Only the first one is requested per status
        // message.
        tmp = components[3].split(MESSAGE_SECONDARY_SEPARATOR);
        tmplength = tmp.length;
        if (tmplength > 1) {
            tmp2 = new String[tmplength - 1];
            for (int i = 1; i < tmplength; i++) {
                tmp2[i - 1] = tmp[i];
            }
        } else {
            tmp2 = new String[]{""};
        }
        ts.downloadable = tmp2;
        // Component 4 holds the tasks currently downloading.
        tmp = components[4].split(MESSAGE_SECONDARY_SEPARATOR);
        tmplength = tmp.length;

        if (tmplength > 1) {
            tmp2 = new String[tmplength - 1];
            for (int i = 1; i < tmplength; i++) {
                tmp2[i - 1] = tmp[i];
            }
        } else {
            tmp2 = new String[]{""};
        }
        ts.downloading = tmp2;

        // Component 5 holds the suspended downloads. Only the first one is considered for
        // resuming.
        tmp = components[5].split(MESSAGE_SECONDARY_SEPARATOR);
        tmplength = tmp.length;
        if (tmplength > 1) {
            tmp2 = new String[tmplength - 1];
            for (int i = 1; i < tmplength; i++) {
                tmp2[i - 1] = tmp[i];
            }
        } else {
            tmp2 = new String[]{""};
        }
        ts.suspendedDownloading = tmp2;

        return ts;
    }

    /**
     * For every task with a stored upload path, copies the local name and date into tin, but only
     * if tin has no name for that task yet. Entries already set from the server's
     * TASKS_FILENAMES_INFO are kept. It then publishes tin.
     */
    public void refreshTaskFileNamesAndDates() {
        String task;
        Enumeration names = fileTasksUpload.propertyNames();
        while (names.hasMoreElements()) {
            task = "" + names.nextElement();
            if (tin.task_imageName.get(task) == null) {
                tin.task_imageName.put(task, fileTasksNames.getProperty(task));
                tin.task_creationDate.put(task, fileTasksDates.getProperty(task));
            }
        }
        state.taskImageNamesAndDates(tin);
    }

    /**
     * Replaces tin's maps with new ones, so earlier entries are discarded. It then fills them from
     * pairs of task id and name joined by MESSAGE_SECONDARY_SEPARATOR, with dates from the local
     * map (null when unknown). Null input leaves both maps empty, and a pair without a separator
     * throws. It returns the same shared tin object.
     */
    private TaskImageNamesAndDates decodeTaskImageNames(String pairs) {
        HashMap<String, String> tmpNames = new HashMap<String, String>();
        HashMap<String, String> tmpDates = new HashMap<String, String>();
        tin.task_imageName = tmpNames;
        tin.task_creationDate = tmpDates;
        if (pairs != null) {
            String[] components = pairs.split(MESSAGE_PRIMARY_SEPARATOR);
            String task;
            int componentslength = components.length;
            for (int i = 0; i < componentslength; i++) {
                String[] pair = components[i].split(MESSAGE_SECONDARY_SEPARATOR);
                task = pair[0];
                tmpNames.put(task, pair[1]);
                tmpDates.put(task, fileTasksDates.getProperty(task));
            }
        }
        return tin;
    }

    /**
     * Returns the reply to send, or null. A null message returns null at once. In
     * STATE_AUTHENTICATION_WAIT every message goes to AuthConnector. In STATE_PROMPT the message
     * code selects the handler. Any other state does nothing.
     */
    public FarmMessage dispatch(FarmMessage fm) {

        if (fm == null) {
            return null;
        }

        FarmMessage output = null;

        /* Switching on internal state */
        switch (internalState) {
            case STATE_AUTHENTICATION_WAIT: {
                if (authConnector == null) {
                    authConnector = new AuthConnector(this);
                }
                // The auth connector's reply becomes the output.
                output = authConnector.manage(fm);
                break;
            }
            case STATE_PROMPT: {
                /* Switching on arriving message */
                String[] splitted;
                switch (fm.message) {
                    case TASK_KILL_DONE: {
                        // The arguments are the id of the killed task.
                        taskKilled(fm.args);
                        break;
                    }
                    case TASK_KILL_FAILED: {
                        // The arguments are the cause name and the task id. valueOf throws
                        // IllegalArgumentException for an unknown cause.
                        splitted = fm.args.split(MESSAGE_PRIMARY_SEPARATOR);
                        state.failedTaskKill(failureCauses.valueOf(splitted[0]), splitted[1]);
                        break;
                    }
                    case KILOPIXELS_STATUS_INFO: {
                        // The same decoded object feeds both the status event and the evolved
                        // event.
                        KiloPixelsStatus kps = decodeKiloPixelsStatus(fm.args);
                        state.kilopixelsStatus(kps);
                        state.kilopixelsStatusEvolved(kps);
                        break;

                    }
                    case TRACKING_OK:
                    case TRACKING_FAILED: {
                        if (trackerConnector == null) {
                            trackerConnector = new TrackerConnector(this);
                        }
                        output = trackerConnector.manage(fm);
                        break;
                    }
		/* SendFileConnector client-side */
                    case TASK_CREATION_ACCEPTED:
                    case TASK_CREATION_REJECTED:
                    case FILE_SEND_COMPLETED:
                    case FILE_SEND_FAILED:
                    case FILE_SEND_ABORTED:
                    case FILE_SEND_INTERRUPT_ACCEPTED: {
                        if (sendConnector == null) {
                            sendConnector = new SendFileConnector(this);
                        }
                        output = sendConnector.manage(fm);
                        break;
                    }
                    case CHUNK_SEND_OK: {
                        // Chunk acknowledgements report progress to State before the connector
                        // handles them.
                        state.chunkSended(fm.message);
                        if (sendConnector == null) {
                            sendConnector = new SendFileConnector(this);
                        }
                        output = sendConnector.manage(fm);
                        break;
                    }
		/* RestoreSendFileConnector client-side */
                    case FILE_SEND_RESTORE_CONTINUATION:
                    case FILE_SEND_RESTORE_FROM_BEGINNING:
                    case FILE_SEND_RESTORE_COMPLETED:
                    case FILE_SEND_RESTORE_FAILED:
                    case FILE_SEND_RESTORE_ABORTED:
                    case FILE_SEND_RESTORE_INTERRUPT_ACCEPTED: {
                        if (restoreSendConnector == null) {
                            restoreSendConnector = new RestoreSendFileConnector(this);
                        }
                        output = restoreSendConnector.manage(fm);
                        break;
                    }
                    case CHUNK_SEND_RESTORE_OK: {
                        state.chunkSended(fm.message);
                        if (restoreSendConnector == null) {
                            restoreSendConnector = new RestoreSendFileConnector(this);
                        }
                        output = restoreSendConnector.manage(fm);
                        break;
                    }
		/* ReceiveFileConnector client-side */
                    case CHUNK_RECEIVE_OK: {
                        state.chunkReceived(fm.message);
                        if (receiveConnector == null) {
                            receiveConnector = new ReceiveFileConnector(this);
                        }
                        output = receiveConnector.manage(fm);
                        break;
                    }
                    case FILE_RECEIVE_STATUS:
                    case FILE_RECEIVE_TRANSMITTED:
                    case FILE_RECEIVE_INTERRUPT_ACCEPTED:
                    case FILE_RECEIVE_FAILED:
                    case DECOMPRESS_ERROR_RECEIVED: {
                        if (receiveConnector == null) {
                            receiveConnector = new ReceiveFileConnector(this);
                        }
                        output = receiveConnector.manage(fm);
                        break;
                    }
                    case FILE_RECEIVE_COMPLETED: {
				/* Download completed */
                        if (receiveConnector == null) {
                            receiveConnector = new ReceiveFileConnector(this);
                        }
                        // This connector's reply is discarded, so output stays null. The kill uses
                        // the idTask that receiveFile stored.
                        receiveConnector.manage(fm);
				/* Cleaning the task */

                        if (killTaskAfterDownload) {
                            requireTaskKill(receiveConnector.idTask);
                        }
                        break;
                    }
		/* RestoreReceiveFileConnector client-side */
                    case FILE_RECEIVE_RESTORE_FROM_BEGINNING:
                    case FILE_RECEIVE_RESTORE_CONTINUATION:
                    case FILE_RECEIVE_RESTORE_TRANSMITTED:
                    case FILE_RECEIVE_RESTORE_FAILED:
                    case FILE_RECEIVE_RESTORE_INTERRUPT_ACCEPTED:
                    case DECOMPRESS_RESTORE_ERROR_RECEIVED: {
                        if (restoreReceiveConnector == null) {
                            restoreReceiveConnector = new RestoreReceiveFileConnector(this);
                        }
                        output = restoreReceiveConnector.manage(fm);
                        break;
                    }
                    case CHUNK_RECEIVE_RESTORE_OK: {
				state.chunkReceived(fm.message);
                        if (restoreReceiveConnector == null) {
                            restoreReceiveConnector = new RestoreReceiveFileConnector(this);
                        }
                        output = restoreReceiveConnector.manage(fm);
                        break;
                    }
                    case FILE_RECEIVE_RESTORE_COMPLETED: {
				/* Restored download completed */
                        if (restoreReceiveConnector == null) {
                            restoreReceiveConnector = new RestoreReceiveFileConnector(this);
                        }
                        // As with a normal download, the reply is discarded and the task is killed
                        // by its stored idTask when killTaskAfterDownload is set.
                        restoreReceiveConnector.manage(fm);
				/* Cleaning the task */
                        if (killTaskAfterDownload) {
                            requireTaskKill(restoreReceiveConnector.idTask);
                        }
                        break;
                    }
                    case TASK_ELABORATION_ERROR: {
                        /* Advice the user */
                        splitted = (fm.args).split(MESSAGE_PRIMARY_SEPARATOR);
                        // The arguments are the task id and the image name.
                        state.taskElaborationError(splitted[0], splitted[1]);
                        break;
                    }
                    case SERVER_SUSPENSION_ADVICE: {

                        /* Forward the suspension notice */
                        splitted = (fm.args).split(MESSAGE_PRIMARY_SEPARATOR);
                        // The arguments are a duration and a measureUnit name. A bad number or
                        // unit throws out of dispatch. Both the farm and the net manager listeners
                        // receive the notice.
                        int time = Integer.parseInt(splitted[0]);
                        MessageCodes.measureUnit unit = MessageCodes.measureUnit.valueOf(splitted[1]);
                        state.farmSuspensionAdvice(time, unit);
                        state.netManagerSuspensionAdvice(time, unit);
                        break;
                    }
                    case QUEUES_STATUS_INFO: {

                        /* Farm's status has been received */
                        TaskStatus ts = decodeTaskStatus(fm.args);

                        state.taskStatusEvolved(ts);
                        state.taskStatus(ts);

                        /* Scenario is adjusted, now start resend/receive operations, if possible */
                        if (sendState == transferStatus.FILE_NOT_TRANSFER) {

                            // Walks the suspended uploads in order. The first one whose local file
                            // still exists is resumed and the loop stops. Each earlier task with a
                            // missing file is reported and killed. For example, with {t1,t2,t3}
                            // where t1 is missing: t1 is killed, t2 resumes and t3 is left alone.
                            String task = null;
                            String[] list = ts.suspendedUploading;
                            if (!(list[0].equals(""))) {
                                for (int i = 0; i < list.length; i++) {
                                    task = list[i];
                                    File file = getUploadingFilebyTask(task);
                                    if (file != null) {
                                        /* Resume the suspended upload */
                                        restoreSendFile(file, task);
                                        break;
                                    } else {
                                        state.internalGeneratedError(internalError.LOST_FILENAME_FOR_SUSPENDEND_UPLOADING_TASK, task);

					/* A task whose file no longer exists has to be killed */
                                        requireTaskKill(task);
                                    }
                                }
                            }
                        }

                        if (receiveState == transferStatus.FILE_NOT_TRANSFER) {
				/* Resume the first suspended download, restarting it if its partial file is missing */

                            String[] list = ts.suspendedDownloading;
                            String task = null;
                            if (!(list[0].equals(""))) {
                                for (int i = 0; i < list.length; i++) {
                                    task = list[i];
                                    // For task 42 named photo.png this is
                                    // NETMANAGER_INCOMING_IMAGES_DIR + "42-photo.png.zip". With no
                                    // stored name, the concatenation gives "42-null.zip".
                                    File original = new File(NETMANAGER_INCOMING_IMAGES_DIR+task + '-' + this.getDownloadingFileNamebyTask(task) + ".zip");
                                    if (original.exists()) {
                                        restoreReceiveFile(task, false);
                                        break;
                                    } else {
                                        state.internalGeneratedError(internalError.LOST_FILENAME_FOR_SUSPENDEND_DOWNLOADING_TASK, task);
                                        restoreReceiveFile(task, true);
                                        break;
                                    }
                                }
                            }
                        }

						//If there is a file ready to download it does a new request
                        if ((receiveState == transferStatus.FILE_NOT_TRANSFER) && (!(ts.downloadable[0].equals("")))) {
                            receiveFile(ts.downloadable[0]);
                        }

                        break;
                    }
                    case TASKS_FILENAMES_INFO: {
                        // Replaces tin's maps entirely with the server's list.
                        state.taskImageNamesAndDates(this.decodeTaskImageNames(fm.args));
                        break;
                    }
		/*
                     * No action to do
                     */
                    case UNEXPECTED_COMMAND:
                    case CONNECTION_TESTING: {
                        break;
                    }
                    case DISCONNECTED: {
                        /* Remote shutdown, advice + states cleaning */
                        this.saveInfos();
                        state.netManagerDisconnectionAccepted();
                        state.netManagerDisconnected();
                        /* no break here, in order to automatically re-init on the same state */
                    }
                    default: {
                        // Any code not listed, including DISCONNECTED by fall-through, moves back
                        // to STATE_AUTHENTICATION_WAIT. Later messages then go to AuthConnector
                        // and the sender thread pauses.
                        this.internalState = RRConstants.state.STATE_AUTHENTICATION_WAIT;
                        break;
                    }
                } /* End of switch on arriving message */
                break;
            } /* End case PROMPT */
            default: {
                break; /* nothing to do */
            }
        }
        return output;
    }

    public void netManagerBandShaperUploadValueChanged(int rate) {
        this.connection.setUploadRate(rate);
    }

    public void netManagerBandShaperDownloadValueChanged(int rate) {
        this.connection.setDownloadRate(rate);
    }

    /**
     * Reopens the upload gate so the sender thread can dequeue the next image.
     */
    public void completedFileSending() {
        this.sendState = transferStatus.FILE_NOT_TRANSFER;
    }

    public transferStatus getRRManagerReceivingState() {
        return this.receiveState;
    }

    public transferStatus getRRManagerSendingState() {
        return this.sendState;
    }

    /**
     * Reopens the download gate so the next QUEUES_STATUS_INFO can start another download.
     */
    public void completedFileReceiving() {
        this.receiveState = transferStatus.FILE_NOT_TRANSFER;
    }

    /**
     * Moving to STATE_PROMPT makes isAuthenticated true, which unblocks the sender thread and
     * every request method below.
     */
    public void updateRRManagerState(RRConstants.state newstate) {
        this.internalState = newstate;
    }

    /**
     * Does nothing when already authenticated. Otherwise it notifies State, opens the connection,
     * resets connectors and gates, stores the credentials on authConnector and sends
     * LOGIN_REQUEST. The replies are handled by authConnector while in STATE_AUTHENTICATION_WAIT.
     * A failed connect is reported as NON_AVAILABLE_SERVER.
     */
    public void authenticate(String serverAddr, int serverPort, String login, String password) {
        if (isAuthenticated() == false) {

            /* Pre-connection UI advice */
            state.netManagerConnectionRequest(serverAddr,serverPort);
		    /* Opening connection */

            if (openSessionConnection(serverAddr, serverPort)) {
                /* Reset the connectors and transfer states */
                this.receiveConnector = null;
                // Nulling the connectors means the new session recreates each one lazily, with no
                // file or task fields left from before.
                this.sendConnector = null;
                this.restoreReceiveConnector = null;
                this.restoreSendConnector = null;
                this.trackerConnector = null;
                this.sendState = transferStatus.FILE_NOT_TRANSFER;
                this.receiveState = transferStatus.FILE_NOT_TRANSFER;
			/* Configuring authenticator */

                if (this.authConnector == null) {
                    this.authConnector = new AuthConnector(this);
                }

                this.authConnector.login = login;
                this.authConnector.password = password;
                this.authConnector.remoteAddr = serverAddr;
                this.authConnector.remotePort = serverPort;
			/* Sending first login request */

                connection.sendMessage(messages.LOGIN_REQUEST, login, null);

            } else {
                state.netManagerConnectionRefused(serverAddr,
											   serverPort,
				                                failureCauses.NON_AVAILABLE_SERVER);
            }
        }
    }

    /**
     * Closes the receive gate before asking the server, so a second status message cannot start
     * another download meanwhile. The stored idTask is what FILE_RECEIVE_COMPLETED kills.
     */
    public void receiveFile(String idTask) {

        if (receiveConnector == null) {
            receiveConnector = new ReceiveFileConnector(this);
        }
        /* Not accepting further file-receive requests from RRM */
        receiveState = transferStatus.FILE_RECEIVING;
        receiveConnector.idTask = idTask;
        connection.sendMessage(messages.FILE_RECEIVE, idTask, null);
    }

    /**
     * Returns null until the first upload has created the connector.
     */
    public File fileToUpload() {
        if (sendConnector != null) {
            return sendConnector.fileToSend;
        }
        return null;
    }

    public File fileToRestoreUpload() {
        if (restoreSendConnector != null) {
            return restoreSendConnector.fileToSend;
        }
        return null;
    }

    public void getEnqueuedFilesToSend() {
        ArrayList<File> list = new ArrayList<File>();
        for (ExtendedFile ef : enqueuedFilesToSend) {
            if (ef.originalImage.exists()) {
                list.add(ef.originalImage);
            }
        }
    }

    /**
     * Adds the image under the queue lock. The sender thread picks it up on a later pass once
     * authenticated and idle. State then gets the auth status and the updated queue.
     */
    public void sendImage(ExtendedFile extendedFile) {
        synchronized (enqueuedFilesToSend) {
            enqueuedFilesToSend.add(extendedFile);
        }
        state.enqueuedImageWithAuthenticationStatus(extendedFile, isAuthenticated());
        state.enqueuedImages(enqueuedFilesToSend);
    }

    /**
     * Returns a file only if a path was recorded and the file still exists. QUEUES_STATUS_INFO
     * treats null as a lost file and kills the task.
     */
    public File getUploadingFilebyTask(String idTask) {
        String path = fileTasksUpload.getProperty(idTask);
        File file;

        if (path != null) {
            file = new File(path);
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }

    /**
     * Records three associations, each under its own lock and saved to disk at once. For
     * "/imgs/a/photo.png" they are the full path, the name "photo.png", and "/imgs/a" followed by
     * DIR_SEPARATOR. A bare name has no parent, so the location string starts with "null". The
     * date is stored separately by insertCreationDateByTask.
     */
    public void insertUploadingFileByTask(String idTask, final String path) {
        File file = new File(path);
        synchronized (fileTasksUpload) {
            fileTasksUpload.setProperty(idTask, path);
            try {
                fileTasksUpload.store(new BufferedOutputStream(new FileOutputStream(FILE_TASKS_UPLOAD)), null);
            } catch (Exception e) {
            }
        }
        synchronized (fileTasksNames) {
            fileTasksNames.setProperty(idTask, file.getName());
            try {
                fileTasksNames.store(new BufferedOutputStream(new FileOutputStream(FILE_TASKS_NAMES)), null);
            } catch (Exception e) {
            }
        }
        synchronized (fileTasksLocations) {
            fileTasksLocations.setProperty(idTask, file.getParent() + DIR_SEPARATOR);
            try {
                fileTasksLocations.store(new BufferedOutputStream(new FileOutputStream(FILE_TASKS_LOCATIONS)), null);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The removal is saved to disk immediately. Removing an absent id has no effect on the map.
     */
    public void removeUploadingFileByTask(String idTask) {
        fileTasksUpload.remove(idTask);
        try {
            fileTasksUpload.store(new BufferedOutputStream(new FileOutputStream(FILE_TASKS_UPLOAD)), null);
        } catch (Exception e) {
        }
    }

    public String getDownloadingFileNamebyTask(String idTask) {
        synchronized (fileTasksNames) {
            return fileTasksNames.getProperty(idTask);
        }
    }

    public String getCreationDatebyTask(String idTask) {
        synchronized (fileTasksDates) {
            return fileTasksDates.getProperty(idTask);
        }
    }

    /**
     * Inverts the map to name → task id. If two tasks share a file name, the one enumerated later
     * wins, and Properties gives no fixed enumeration order.
     */
    public HashMap<String, String> getFilenamesTasksAssociation() {
        HashMap<String, String> hm = new HashMap<String, String>();
        synchronized (fileTasksNames) {
            Enumeration names = fileTasksNames.propertyNames();
            String idTask;
            while (names.hasMoreElements()) {
                idTask = "" + names.nextElement();
                hm.put(fileTasksNames.getProperty(idTask), idTask);
            }
        }
        return hm;
    }

    public void insertDownloadingFileNameByTask(String idTask, String name) {
        synchronized (fileTasksNames) {
            fileTasksNames.setProperty(idTask, name);
            try {
                fileTasksNames.store(new BufferedOutputStream(new FileOutputStream(FILE_TASKS_NAMES)), null);
            } catch (Exception e) {
            }
        }
    }

    public void insertCreationDateByTask(String idTask, String date) {
        synchronized (fileTasksDates) {
            fileTasksDates.setProperty(idTask, date);
            try {
                fileTasksDates.store(new BufferedOutputStream(new FileOutputStream(FILE_TASKS_DATES)), null);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The location entry is dropped only when killTaskAfterDownload is set.
     */
    public void removeDownloadingFileByTask(final String idTask) {
        removeDownloadingFileByTask(idTask, killTaskAfterDownload);
    }

    public void removeCreationDateByTask(final String idTask) {
        synchronized (fileTasksDates) {
            fileTasksDates.remove(idTask);
            try {
                fileTasksDates.store(new BufferedOutputStream(new FileOutputStream(FILE_TASKS_DATES)), null);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Removes the name and, if asked, the location, saving each map. It then calls serverStatus,
     * which sends requests only when authenticated.
     */
    private void removeDownloadingFileByTask(final String idTask,
			      final boolean alsoLocation) {
        synchronized (fileTasksNames) {
            fileTasksNames.remove(idTask);
            try {
                fileTasksNames.store(new BufferedOutputStream(new FileOutputStream(FILE_TASKS_NAMES)), null);
            } catch (Exception e) {
            }
        }
        if (alsoLocation) {
            fileTasksLocations.remove(idTask);
            try {
                fileTasksLocations.store(new BufferedOutputStream(new FileOutputStream(FILE_TASKS_LOCATIONS)), null);
            } catch (Exception e) {
            }
        }
        serverStatus();
    }

    /**
     * Closes the send gate with FILE_RESTORE_SENDING. It points the connector at the given file
     * and at a zip in the outgoing directory named after it, then asks the server to resume the
     * task with FILE_SEND_RESTORE. The zip's existence is not checked here.
     */
    public void restoreSendFile(File f, String idTask) {
        if (restoreSendConnector == null) {
            restoreSendConnector = new RestoreSendFileConnector(this);
        }
        sendState = transferStatus.FILE_RESTORE_SENDING;
        restoreSendConnector.originalFile = f;
        restoreSendConnector.fileToSend = new File(NETMANAGER_OUTGOING_IMAGES_DIR + f.getName() + ".zip");
        restoreSendConnector.idTask = idTask;
        connection.sendMessage(messages.FILE_SEND_RESTORE, idTask, null);
    }


    /**
     * With restart true, it only asks the server to start the download over. Otherwise it
     * reinitialises the connector from the partial zip and sends the task id with the status
     * string it returns, joined by MESSAGE_PRIMARY_SEPARATOR.
     */
    public void restoreReceiveFile(final String idTask, boolean restart) {
        if (restoreReceiveConnector == null) {
            restoreReceiveConnector = new RestoreReceiveFileConnector(this);
        }
        receiveState = transferStatus.FILE_RESTORE_RECEIVING;
        String originalFileName = getDownloadingFileNamebyTask(idTask);
        restoreReceiveConnector.idTask = idTask;
        if (restart == true) {
            connection.sendMessage(messages.FILE_RECEIVE_RESTORE_RESTART, idTask, null);
        } else {
            File f = new File(NETMANAGER_INCOMING_IMAGES_DIR + idTask + '-' + originalFileName + ".zip");
            restoreReceiveConnector.fileToReceive = f;
            String status = restoreReceiveConnector.reinit(f);
            connection.sendMessage(messages.FILE_RECEIVE_RESTORE, idTask + MESSAGE_PRIMARY_SEPARATOR + status, null);
        }
    }

    /**
     * Sends only when authenticated. The local name, location and upload path are dropped right
     * after sending, without waiting for TASK_KILL_DONE. The later taskKilled repeats these
     * removals, which then have no effect.
     */
    public void requireTaskKill(String taskId) {
        if (this.isAuthenticated()) {
            connection.sendMessage(messages.TASK_KILL, taskId, null);
            this.removeDownloadingFileByTask(taskId, true);
            this.removeUploadingFileByTask(taskId);
        }
    }

    public void requireKilopixelsStatus() {
        if (this.isAuthenticated()) {
            connection.sendMessage(messages.KILOPIXELS_STATUS_REQUEST, null, null);
        }
    }

    /**
     * The shaper is reset before the attempt whatever the outcome. A refusal or an exception
     * returns false. Success marks the session connected and forces authentication wait.
     */
    private boolean openSessionConnection(String addr, int port) {
        /* In any case, shaper is resetted */
        this.connection.resetShaper();

        try {
            if (!connection.connect(addr, port)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        this.isConnected = true;
        this.internalState = RRConstants.state.STATE_AUTHENTICATION_WAIT;
        return true;
    }

    /**
     * Only sends the request. The local save and state reset happen when DISCONNECTED arrives
     * through dispatch.
     */
    public void disconnect() {
        /* User want to close communication, not low-level connection. */
        if (this.isAuthenticated()) {
            state.netManagerDisconnectionRequest();
            connection.sendMessage(messages.DISCONNECT_REQUEST, null, null);
        }
    }

    /**
     * Builds a DISCONNECTED message and runs it through dispatch, so a local detection of
     * disconnection uses the same save, notify and reset path as a server notice.
     */
    public void remoteDisconnect() {
        if (isAuthenticated()) {
            FarmMessage fm = new FarmMessage();
            fm.message = messages.DISCONNECTED;
            fm.args = null;
            fm.data = null;
            this.dispatch(fm);
        }
    }

    public boolean isAuthenticated() {
        return (this.internalState == RRConstants.state.STATE_PROMPT);
    }

    public boolean isConnected() {
        return this.isConnected;
    }

    public void pendingEvents() {
    }

    /**
     * Sends three requests in this order: queue status, task file names, kilopixel status.
     */
    public void serverStatus() {
        if (this.isAuthenticated()) {
            connection.sendMessage(messages.QUEUES_STATUS_REQUEST, null, null);
            connection.sendMessage(messages.TASKS_FILENAMES_REQUEST, null, null);
            connection.sendMessage(messages.KILOPIXELS_STATUS_REQUEST, null, null);
        }
    }

    public void tasksFilenames() {
        if (this.isAuthenticated()) {
            connection.sendMessage(messages.TASKS_FILENAMES_REQUEST, null, null);
        }
    }

    public void skipDownload() {
        /* Currently not supported */
    }

    public void skipUpload() {
        /* Currently not supported */
    }

    /**
     * The files are deleted only if the entry was still queued. An entry already taken by the
     * sender thread is not affected.
     */
    public void revokeSendImage(ExtendedFile extendedFile) {
        synchronized (enqueuedFilesToSend) {
            if (enqueuedFilesToSend.remove(extendedFile)) {
                extendedFile.fileJpg.delete();
                extendedFile.maskBmp.delete();
            }
        }
        state.enqueuedImages(enqueuedFilesToSend);
    }

    /**
     * Deletes the source files of each non-null entry and then empties the queue, all under the
     * lock, so the sender thread cannot take an entry partway through.
     */
    public void revokeAllSendImages() {
        synchronized (enqueuedFilesToSend) {
            for (ExtendedFile ef : enqueuedFilesToSend) {
                if (ef != null) {
                    ef.fileJpg.delete();
                    ef.maskBmp.delete();
                    
                }
            }
            enqueuedFilesToSend.clear();
        }
        state.enqueuedImages(enqueuedFilesToSend);
    }

    public void taskKilled(killEvent killEvent, String task) {
    }

    public void failedTaskKill(failureCauses cause, String task) {
    }

    public void taskElaborationError(String task, String imageName) {
    }

    public void taskStatusEvolved(TaskStatus ts) {
    }

    public void taskImageNamesAndDates(TaskImageNamesAndDates tin) {
    }

    /**
     * Sent only when authenticated. The reply arrives as QUEUES_STATUS_INFO, which may also start
     * transfers.
     */
    public void requireTaskStatus() {
        if (isAuthenticated()) {
            connection.sendMessage(messages.QUEUES_STATUS_REQUEST, null, null);
        }
    }

    public void requireImageNamesAndDates() {
        if (isAuthenticated()) {
            connection.sendMessage(messages.TASKS_FILENAMES_REQUEST, null, null);
        }
    }

    public void enqueuedImages(LinkedList<ExtendedFile> images) {
    }

    /**
     * Republishes the current queue on request.
     */
    public void requireEnqueuedImages() {
        state.enqueuedImages(this.enqueuedFilesToSend);
    }

    public void kilopixelsStatusEvolved(KiloPixelsStatus kps) {
    }

    public void netManagerRequireAutoConnection() {
    }

    /**
     * UI login and logout requests are routed to authenticate and disconnect.
     */
    public void netManagerRequireAuthentication(String address, int port, String username, String password) {
        authenticate(address, port, username, password);
    }

    public void netManagerRequireDisconnection() {
        disconnect();
    }

    public void netManagerConnectionRequest(String remoteAddr, int port) {
    }

    public void netManagerConnectionAccepted(String username, String remoteAddr, int remotePort) {
    }

    public void netManagerDemoUser() {
    }

    public void netManagerConnectionRefused(String remoteAddr, int remotePort, failureCauses cause) {
    }

    public void netManagerDisconnectionRequest() {
    }

    public void netManagerDisconnectionAccepted() {
    }

    public void netManagerSuspensionAdvice(int time, MessageCodes.measureUnit unit) {
    }

    /**
     * When authenticated and SEND_TRACK is set, it first sends the tracker's message, if any, then
     * requests disconnection without waiting for the reply. Local data and the visual
     * configuration are always saved, even when not authenticated.
     */
    public void exitQuabenex() {

        if (this.isAuthenticated()) {
            if (SEND_TRACK) {
                if (trackerConnector == null) {
                    trackerConnector = new TrackerConnector(this);
                }
                FarmMessage output = trackerConnector.startTrack();
                if (output != null) {
                    connection.sendMessage(output.message, output.args, output.data);
                }
            }

            disconnect();
        }

        saveInfos();
        VisualConstants.saveConfigurations();
    }

    public void set_save_img(boolean b) {
    }

    public void netManagerAutoReconnectChanged(boolean enabled) {
    }

    public void netManagerSavePasswordChanged(boolean save) {
    }

    public void enqueuedImageWithAuthenticationStatus(ExtendedFile extendedFile, boolean isAuthenticated) {
    }

    public String relocateRealEdges(String filename) {
        return null;
    }
}
