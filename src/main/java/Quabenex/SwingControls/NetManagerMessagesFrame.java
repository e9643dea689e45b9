/*
 * Shows a read-only, running log of network-manager events in a Swing window. The constructor
 * first builds the text area, then registers the frame on the shared State object as six kinds of
 * listener. Each event callback picks a localized template from Language, fills its ${...}
 * placeholders with String.replace, and passes the text to updateMessages, which appends it and
 * scrolls to the end. Enum failure causes are turned into localized cause text by switch
 * statements. Callbacks that are requests rather than events have empty bodies, and drop targets
 * can be attached later so files dropped anywhere on the window reach a caller-supplied listener.
 */
package Quabenex.SwingControls;

import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.State;

import Listeners.NetManagerConnectionListener;
import Listeners.NetManagerErrorListener;
import Listeners.NetManagerImageListener;
import Listeners.NetManagerKiloPixelsListener;
import Listeners.NetManagerTaskListener;
import Listeners.SendImageListener;
import Listeners.data.ExtendedFile;
import Listeners.data.KiloPixelsStatus;
import Listeners.data.TaskImageNamesAndDates;
import Listeners.data.TaskStatus;

import MinaFarmCommons.MessageCodes;

import NetManager.RRManager.RRConstants;

import lanraRo.Language;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.util.LinkedList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Each implemented listener callback either formats one log entry or does nothing; no callback
 * changes state outside the text area, except the insufficient-kilopixels case, which also opens a
 * warning window.
 */
public class NetManagerMessagesFrame extends javax.swing.JFrame implements NetManagerConnectionListener, SendImageListener, NetManagerErrorListener, NetManagerImageListener, NetManagerTaskListener, NetManagerKiloPixelsListener{


    /**
     * Shared object obtained from State.getState(); this frame is registered on it in the
     * constructor, and it is passed on to the InsufficientMegapixelWarning dialog.
     */
    private State state;

    /** Creates new form NetManagerMessagesFrame */
    public NetManagerMessagesFrame() {
        // initComponents must run before the listener registrations below, because any callback
        // calls updateMessages, which needs messageArea to exist.
        initComponents();

        setTitle(Language.NM_Messages_Title);

        // Overrides the EXIT_ON_CLOSE set inside initComponents; this call comes later, so closing
        // the window does nothing rather than ending the program.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        state = State.getState();

        // Registers this frame with all six listener lists on the shared state, so every event the
        // state publishes on those channels reaches the matching method here.
        state.addNetManagerErrorListener(this);
        state.addSendImageListener(this);
        state.addNetManagerImageListener(this);
        state.addNetManagerTaskListener(this);
        state.addNetManagerConnectionListener(this);
        state.addNetManagerKiloPixelsListener(this);
    }

    /**
     * Exposes the panel that holds the scrolled text area; its layout fills the frame's content
     * pane.
     */
    public JPanel getPanel() {
        return MessagePanel;
    }
   
    /** Returns the icon of this frame */
    public ImageIcon getIcon() {
        // Loads the icon from a classpath resource path through ImageIconRetreiver.
        return ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/script.png");
    }

    /**
     * Installs a copy-only, active drop target on the frame and on each nested component, so a
     * drop reaches the same listener whichever component is under the pointer.
     */
    public void registerDropTargets(DropTargetListener listener) {
        DropTarget dt;

        // Each DropTarget constructor attaches itself to its component, so the component keeps the
        // object alive; reusing dt for the next one loses nothing.
        dt = new DropTarget(this,
                DnDConstants.ACTION_COPY,
                listener,
                true);

        dt = new DropTarget(MessagePanel,
                DnDConstants.ACTION_COPY,
                listener,
                true);

        dt = new DropTarget(MessageAreaScroll,
                DnDConstants.ACTION_COPY,
                listener,
                true);

        dt = new DropTarget(messageArea,
                DnDConstants.ACTION_COPY,
                listener,
                true);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        MessagePanel = new javax.swing.JPanel();
        MessageAreaScroll = new javax.swing.JScrollPane();
        messageArea = new javax.swing.JTextArea();

        // The constructor replaces this close operation with DO_NOTHING_ON_CLOSE once
        // initComponents returns.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        // Focus and activation events are forwarded to handlers whose bodies are empty.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }
        });

        MessageAreaScroll.setAutoscrolls(true);
        messageArea.setColumns(20);
        // The log is read-only for the user; text changes only through updateMessages.
        messageArea.setEditable(false);
        // Style 0 is Font.PLAIN, so entries use plain 10 point Arial.
        messageArea.setFont(new java.awt.Font("Arial", 0, 10));
        // Long entries wrap at word boundaries instead of needing horizontal scrolling.
        messageArea.setLineWrap(true);
        messageArea.setRows(5);
        messageArea.setWrapStyleWord(true);
        MessageAreaScroll.setViewportView(messageArea);

        org.jdesktop.layout.GroupLayout MessagePanelLayout = new org.jdesktop.layout.GroupLayout(MessagePanel);
        MessagePanel.setLayout(MessagePanelLayout);
        // The scroll pane's preferred size is 366 by 194, and a maximum of Short.MAX_VALUE lets it
        // grow with the panel.
        MessagePanelLayout.setHorizontalGroup(
            MessagePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(MessageAreaScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 366, Short.MAX_VALUE)
        );
        MessagePanelLayout.setVerticalGroup(
            MessagePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(MessageAreaScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 194, Short.MAX_VALUE)
        );

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The panel fills the content pane in both directions, so resizing the frame resizes the
        // log.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(MessagePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(MessagePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Sizes the frame to the preferred sizes set above.
        pack();
    }//GEN-END:initComponents

    private void formFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_formFocusGained
    }//GEN-LAST:event_formFocusGained

    private void formWindowActivated(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowActivated
    }//GEN-LAST:event_formWindowActivated



    /**
     * Every callback ends here: the entry gets a trailing newline, so templates need no newline of
     * their own at the end.
     */
    public void updateMessages(String message) {
        messageArea.append(message + "\n");
        // Moving the caret to the document length keeps the view on the newest entry after each
        // append.
        messageArea.setCaretPosition(messageArea.getDocument().getLength());
    }

    /**
     * Fills ${imageName} with only the file's name, without its directory; the other image
     * callbacks do the same with getName().
     */
    public void sendImage(ExtendedFile extendedFile) {
        String message = Language.NM_Messages_Image_Enqueue;

        // String.replace matches the placeholder literally and replaces every occurrence; a
        // template without it is left unchanged.
        message = message.replace("${imageName}", extendedFile.originalImage.getName());

        updateMessages(message);
    }

    public void revokeSendImage(ExtendedFile extendedFile) {
        String message = Language.NM_Messages_Image_Revoke_Enqueue;

        message = message.replace("${imageName}", extendedFile.originalImage.getName());

        updateMessages(message);
    }

    public void revokeAllSendImages() {
        String message = Language.NM_Messages_Image_Revoke_All_Enqueues;

        updateMessages(message);
    }

    /**
     * Only the two lost-filename errors produce text; any other error value leaves message null,
     * and nothing is logged.
     */
    public void internalGeneratedError(RRConstants.internalError error, String task) {
        String message = null;

        switch (error) {
            case LOST_FILENAME_FOR_SUSPENDEND_UPLOADING_TASK:
                message = Language.NM_Messages_Lost_Filename_For_Suspended_Uploading_Task;
                break;
            case LOST_FILENAME_FOR_SUSPENDEND_DOWNLOADING_TASK:
                message = Language.NM_Messages_Lost_Filename_For_Suspended_Downloading_Task;
                break;
        }

        if(message!=null) {
            message = message.replace("${task}", task);

            updateMessages(message);
        }
    }

    /**
     * Only the name and fileSize go into the message; fileSize is printed as a plain decimal
     * number with no unit conversion.
     */
    public void startImageUpload(String task, File image, long fileSize, int chunkSize) {
        String message = Language.NM_Messages_Image_Start_Upload;

        message = message.replace("${imageName}", image.getName());
        message = message.replace("${imageSize}", Long.toString(fileSize));

        updateMessages(message);
    }

    /**
     * Like startImageUpload, and also shows where the resumed upload begins; for example, fileSize
     * 5000 and startPoint 2000 fill ${imageSize} with 5000 and ${startPoint} with 2000.
     */
    public void restartImageUpload(String task, File image, long fileSize, long startPoint, int chunkSize) {
        String message = Language.NM_Messages_Image_Restart_Upload;

        message = message.replace("${imageName}", image.getName());
        message = message.replace("${imageSize}", Long.toString(fileSize));
        message = message.replace("${startPoint}", Long.toString(startPoint));

        updateMessages(message);
    }

    public void vectorsDownloadCompleted(String task, File image) {
        String message = Language.NM_Messages_Image_Download_Completed;

        message = message.replace("${imageName}", image.getName());

        updateMessages(message);
    }

    /**
     * Builds a four-line entry: a heading, then the available, locked and free quantities, each
     * inserted as the string the status object carries.
     */
    public void kilopixelsStatusEvolved(KiloPixelsStatus kps) {
        String message = Language.NM_Messages_MegaPixelsStatus + "\n";

        message = message + Language.NM_Messages_MegaPixelsAvailable.replace("${quantity}", kps.megapixelsAvailable) + "\n";
        message = message + Language.NM_Messages_MegaPixelsLocked.replace("${quantity}", kps.megapixelsLocked) + "\n";
        // No newline after the last line, because updateMessages adds one.
        message = message + Language.NM_Messages_MegaPixelsFree.replace("${quantity}", kps.megapixelsFree);

        updateMessages(message);
    }

    /**
     * ${server} becomes address and port joined by a colon, for example remoteAddr "host" and port
     * 5000 give "host:5000".
     */
    public void netManagerConnectionRequest(String remoteAddr, int port) {
        String message = Language.NM_Messages_Connection_Requested;

        message = message.replace("${server}", remoteAddr + ":" + port);

        updateMessages(message);
    }

    /**
     * The username parameter does not appear in the entry; only the server address and port are
     * filled.
     */
    public void netManagerConnectionAccepted(String username, String remoteAddr, int remotePort) {
        String message = Language.NM_Messages_Connection_Accepted;

        message = message.replace("${server}", remoteAddr+ ":" + remotePort);

        updateMessages(message);
    }

    public void netManagerDemoUser() {
        updateMessages(Language.NM_Messages_Demo_User);
    }

    /**
     * Maps the refusal cause to a localized reason; any cause not listed falls to the
     * internal-error text, so causeS is always set before use.
     */
    public void netManagerConnectionRefused(String remoteAddr, int remotePort,MessageCodes.failureCauses cause) {
        String message = Language.NM_Messages_Connection_Rejected;

        String causeS;

        switch(cause) {
            case NONACTIVE_USER:
                causeS = Language.NM_Messages_Error_Non_Active_User;
                break;
            case NON_AVAILABLE_SERVER:
                causeS = Language.NM_Messages_Error_Server_Not_Available;
                break;
            case ALREADY_CONNECTED:
                causeS = Language.NM_Messages_Error_Already_Connected;
                break;
            case CANCELLED_USER:
                causeS = Language.NM_Messages_Error_Cancelled_User;
                break;
            case INCORRECT_CREDENTIALS:
                causeS = Language.NM_Messages_Error_Incorrect_Credential;
                break;
            case SUSPENDED_USER:
                causeS = Language.NM_Messages_Error_Suspended_User;
                break;
            case SQL_INJECTION:
                causeS = Language.NM_Messages_Error_Sql_Injection;
                break;
            default:
                causeS = Language.NM_Messages_Error_Internal_Error;
        }

        message = message.replace("${server}", remoteAddr+ ":" + remotePort);

        message = message.replace("${cause}", causeS);

        updateMessages(message);
    }

    public void netManagerDisconnectionAccepted() {
        updateMessages(Language.NM_Messages_Disconnection_Accepted);
    }

    public void netManagerDisconnectionRequest() {
        updateMessages(Language.NM_Messages_Disconnection_Requested);
    }

    public void imageUploadCompleted(String task, File image) {
        String message = Language.NM_Messages_Image_Upload_Completed;

        message = message.replace("${imageName}", image.getName());

        updateMessages(message);
    }

    public void taskImageNamesAndDates(TaskImageNamesAndDates tin) {
        //Don't care
        
    }

    /**
     * Each of the five listed kill events has its own template; any other value leaves message
     * null, and nothing is logged.
     */
    public void taskKilled(RRConstants.killEvent killEvent,String task) {
        String message = null;

        switch (killEvent) {
            case NON_TRANSFERING:
                message = Language.NM_Messages_Kill_Non_Transfering_Task;
                break;
            case UPLOADING:
                message = Language.NM_Messages_Kill_Uploading_Task;
                break;
            case RESTORE_UPLOADING:
                message = Language.NM_Messages_Kill_Restore_Uploading_Task;
                break;
            case DOWNLOADING:
                message = Language.NM_Messages_Kill_Downloading_Task;
                break;
            case RESTORE_DOWNLOADING:
                message = Language.NM_Messages_Kill_Restore_Downloading_Task;
                break;
        }

        if(message!=null) {
            message = message.replace("${task}", task);

            updateMessages(message);
        }
    }

    /**
     * Builds the rejection entry from the image name and a cause text; the two size-related causes
     * fill ${maxSize} with the literal 100.
     */
    public void imageUploadRejected(String task, File image, MessageCodes.failureCauses cause) {
        String message = Language.NM_Messages_Image_Upload_Rejected;

        String causeS;
        switch(cause) {
            case FILE_TOO_LONG:
                causeS = Language.NM_Messages_Error_File_Too_Long;
                causeS = causeS.replace("${maxSize}", Integer.toString(100));
                break;
            case IMAGE_TOO_BIG:
                causeS = Language.NM_Messages_Error_Image_Too_Big;
                causeS = causeS.replace("${maxSize}", Integer.toString(100));
                break;
            case ALREADY_UPLOADING:
                causeS = Language.NM_Messages_Error_Already_Uploading;
                break;
            case INSUFFICIENT_FILES:
                causeS = Language.NM_Messages_Error_Insufficient_Files;
                break;
            // This cause also opens an InsufficientMegapixelWarning built with the shared state,
            // centred on screen by setLocationRelativeTo(null), before the log entry is written.
            case INSUFFICIENT_KILOPIXELS:
                InsufficientMegapixelWarning confirm = new InsufficientMegapixelWarning(state);
                confirm.pack();
                confirm.setLocationRelativeTo(null);
                confirm.setVisible(true);
                confirm.getDialogResult();
                causeS = Language.NM_Messages_Error_Insufficient_Kilopixels;
                break;
            default:
                causeS = Language.NM_Messages_Error_Internal_Error;
        }

        message = message.replace("${imageName}", image.getName());

        message = message.replace("${cause}", causeS);

        updateMessages(message);
    }

    /**
     * Only FILE_UPLOAD_TOO_LONG has a specific reason; every other cause is reported with the
     * internal-error text.
     */
    public void imageUploadAborted(String task, File image, MessageCodes.failureCauses cause) {
        String message = Language.NM_Messages_Image_Upload_Aborted;

        String causeS;
        switch(cause) {
            case FILE_UPLOAD_TOO_LONG:
                causeS = Language.NM_Messages_Error_File_Upload_Too_Long;
                break;
            default:
                causeS = Language.NM_Messages_Error_Internal_Error;
        }

        message = message.replace("${imageName}", image.getName());

        message = message.replace("${cause}", causeS);

        updateMessages(message);
    }

    /**
     * Upload failures share five cause mappings with vectorsDownloadFailed, and add
     * FILE_ANALISYS_ERROR and MISSING_FILE.
     */
    public void imageUploadFailed(String task, File image, MessageCodes.failureCauses cause) {
        String message = Language.NM_Messages_Image_Upload_Failed;

        String causeS;
        switch(cause) {
            case INCORRECT_FILE_FORMAT:
                causeS = Language.NM_Messages_Error_Incorrect_File_Format;
                break;
            case CORRUPTED_FILE:
                causeS = Language.NM_Messages_Error_Corrupted_File;
                break;
            case FILELENGTH_MISMATCH:
                causeS = Language.NM_Messages_Error_File_Length_Mismatch;
                break;
            case KILOPIXELS_MISMATCH:
                causeS = Language.NM_Messages_Error_Kilopixels_Mismatch;
                break;
            case CRC_MISMATCH:
                causeS = Language.NM_Messages_Error_CRC_Mismatch;
                break;
            case FILE_ANALISYS_ERROR:
                causeS = Language.NM_Messages_Error_File_Analysis_Error;
                break;
            case MISSING_FILE:
                causeS = Language.NM_Messages_Error_Missing_File;
                break;
            default:
                causeS = Language.NM_Messages_Error_Internal_Error;
        }

        message = message.replace("${imageName}", image.getName());

        message = message.replace("${cause}", causeS);

        updateMessages(message);
    }

    /**
     * Unlike the upload start, only ${imageName} is filled, and the name comes in as a String
     * rather than a File.
     */
    public void startVectorsDownload(String task, String imageName, long fileSize, int chunkSize) {
        String message = Language.NM_Messages_Image_Start_Download;

        message = message.replace("${imageName}", imageName);

        updateMessages(message);
    }

    public void restartVectorsDownload(String task, String imageName, long fileSize, long startPoint, int chunkSize) {
        String message = Language.NM_Messages_Image_Restart_Download;

        message = message.replace("${imageName}", imageName);

        message = message.replace("${imageSize}", Long.toString(fileSize));

        message = message.replace("${startPoint}", Long.toString(startPoint));

        updateMessages(message);
    }

    /**
     * Same cause mapping as imageUploadFailed minus the analysis and missing-file cases, which
     * here fall to the internal-error text.
     */
    public void vectorsDownloadFailed(String task, File image, MessageCodes.failureCauses cause) {
        String message = Language.NM_Messages_Image_Download_Failed;

        String causeS;
        switch(cause) {
            case INCORRECT_FILE_FORMAT:
                causeS = Language.NM_Messages_Error_Incorrect_File_Format;
                break;
            case CORRUPTED_FILE:
                causeS = Language.NM_Messages_Error_Corrupted_File;
                break;
            case FILELENGTH_MISMATCH:
                causeS = Language.NM_Messages_Error_File_Length_Mismatch;
                break;
            case KILOPIXELS_MISMATCH:
                causeS = Language.NM_Messages_Error_Kilopixels_Mismatch;
                break;
            case CRC_MISMATCH:
                causeS = Language.NM_Messages_Error_CRC_Mismatch;
                break;
            default:
                causeS = Language.NM_Messages_Error_Internal_Error;
        }

        message = message.replace("${imageName}", image.getName());
        message = message.replace("${cause}", causeS);

        updateMessages(message);
    }

    /**
     * The parameter order is cause then task, the reverse of the other task callbacks; the entry
     * names the task and a reason for the failed kill.
     */
    public void failedTaskKill(MessageCodes.failureCauses cause,String task ) {
        String message = Language.NM_Messages_Kill_Task_Failure;

        String causeS;
        switch(cause) {
            case NON_EXISTING_TASK:
                causeS = Language.NM_Messages_Error_Non_Existing_Task;
                break;
            case CORRUPTED_IDTASK:
                causeS = Language.NM_Messages_Error_Corrupted_IdTask;
                break;
            default:
                causeS = Language.NM_Messages_Error_Internal_Error;
        }

        message = message.replace("${task}", task);

        message = message.replace("${cause}", causeS);

        updateMessages(message);
    }

    public void taskElaborationError(String task, String imageName) {
        String message = Language.NM_Messages_Task_Elaboration_Error;

        message = message.replace("${task}", task);

        message = message.replace("${imageName}", imageName);

        updateMessages(message);
    }

    /**
     * Chooses singular or plural unit text: a time above 1 is plural, while 1, 0 or a negative
     * value is singular; for example, 2 with MINUTE gives "2" and the minutes text.
     */
    public void netManagerSuspensionAdvice(int time, MessageCodes.measureUnit unit) {
        String message = Language.NM_Messages_Farm_Suspension_Advice;

        String unitS;
        switch(unit) {
            case SECOND:
                if(time>1) {
                    unitS = Language.NM_Messages_Time_Seconds;
                } else {
                    unitS = Language.NM_Messages_Time_Second;
                }
                break;
            case MINUTE:
                if(time>1) {
                    unitS = Language.NM_Messages_Time_Minutes;
                } else {
                    unitS = Language.NM_Messages_Time_Minute;
                }
                break;
            case HOUR:
                if(time>1) {
                    unitS = Language.NM_Messages_Time_Hours;
                } else {
                    unitS = Language.NM_Messages_Time_Hour;
                }
                break;
            // Any unit other than SECOND, MINUTE or HOUR is reported in days.
            default:
                if(time>1) {
                    unitS = Language.NM_Messages_Time_Days;
                } else {
                    unitS = Language.NM_Messages_Time_Day;
                }
        }

        message = message.replace("${time}", Integer.toString(time));

        message = message.replace("${unit}", unitS);

        updateMessages(message);
    }

    /**
     * Writes a heading, then one line each for uploading, under-vectorization, downloadable and
     * downloading tasks, joining each array's entries with ", ".
     */
    public void taskStatusEvolved(TaskStatus ts) {
        String message = Language.NM_Messages_Tasks_Summary+ "\n";

        String[] list;

        String taskList;

        int length, i;

        // Each array needs at least one element, since list[0] is read without a length check; a
        // first element of "" stands for an empty group and shows the no-tasks text.
        list = ts.uploading;
        if(list[0].equals("")) {
            taskList = Language.NM_Messages_Tasks_No_Tasks;
        } else {
            taskList = list[0];
        }

        length = list.length;
        // Appends the remaining entries after the first; for example, ["a","b","c"] becomes "a, b,
        // c", while [""] stays the no-tasks text.
        for(i = 1; i<length; i++) {
            taskList+= ", " + list[i];
        }
        // Each group line ends with a newline followed by a space, so the next group's line starts
        // with one space.
        message += Language.NM_Messages_Tasks_Uploading.replace("${taskList}", taskList) + "\n ";

        list = ts.underVectorization;
        if(list[0].equals("")) {
            taskList = Language.NM_Messages_Tasks_No_Tasks;
        } else {
            taskList = list[0];
        }

        length = list.length;
        for(i = 1; i<length; i++) {
            taskList+= ", " + list[i];
        }
        message+= Language.NM_Messages_Tasks_Under_Vectorization.replace("${taskList}", taskList) + "\n ";


        list = ts.downloadable;
        if(list[0].equals("")) {
            taskList = Language.NM_Messages_Tasks_No_Tasks;
        } else {
            taskList = list[0];
        }

        length = list.length;
        for(i = 1; i<length; i++) {
            taskList+= ", " + list[i];
        }
        message+= Language.NM_Messages_Tasks_Downloadable.replace("${taskList}", taskList) + "\n ";

        list = ts.downloading;
        if(list[0].equals("")) {
            taskList = Language.NM_Messages_Tasks_No_Tasks;
        } else {
            taskList = list[0];
        }

        length = list.length;
        for(i = 1; i<length; i++) {
            taskList+= ", " + list[i];
        }
        message+= Language.NM_Messages_Tasks_Downloading.replace("${taskList}", taskList) + "\n ";
        

        updateMessages(message);
    }

    /**
     * These request and settings callbacks have empty bodies; they only satisfy the listener
     * interfaces and write nothing to the log.
     */
    public void requireTaskKill(String task) {
        //Don't care
    }
    public void requireTaskStatus() {
        //Don't care
    }

    public void requireImageNamesAndDates() {
        //Don't care
    }

    public void enqueuedImages(LinkedList<ExtendedFile> images) {
        //Don't care
    }

    public void requireEnqueuedImages() {
        //Don't care
    }

    public void requireKilopixelsStatus() {
        //Don't care
    }

    public void netManagerRequireAuthentication(String address, int port, String username, String password) {
        //Don't care
    }

    public void netManagerRequireAutoConnection() {
        //Don't care
    }

    public void netManagerRequireDisconnection() {
        //Don't care
    }

    public void netManagerAutoReconnectChanged(boolean enabled) {
        //Don't care
    }

    public void netManagerSavePasswordChanged(boolean save) {
        //Don't care
    }


    public void enqueuedImageWithAuthenticationStatus(ExtendedFile extendedFile, boolean isAuthenticated) {
        //Don't care
    }

    

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane MessageAreaScroll;
    /**
     * Panel returned by getPanel; the scroll pane holding the text area fills it.
     */
    private javax.swing.JPanel MessagePanel;
    /**
     * Read-only, word-wrapped text area that updateMessages appends to.
     */
    private javax.swing.JTextArea messageArea;
    // End of variables declaration//GEN-END:variables

}
