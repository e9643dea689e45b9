/*
 * Shows a summary of the current image upload: the queue count, the file name, its size in
 * megabytes, the percentage sent and the upload rate. The constructor builds the labels and then
 * registers this panel with the shared State for transfer-rate, chunk, image and task events.
 * After that, the labels change only through those callbacks and setNumberUpload. startImageUpload
 * or restartImageUpload sets the fields that chunkSended later reads. The rejected, aborted,
 * completed and failed callbacks, and a matching task kill, put the per-file labels back to their
 * idle text without clearing those fields.
 */
package Quabenex.SwingControls;

import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.State;

import Listeners.NetManagerChunkListener;
import Listeners.NetManagerImageListener;
import Listeners.NetManagerTaskListener;
import Listeners.NetManagerTransferRatesListener;
import Listeners.data.ExtendedFile;
import Listeners.data.TaskImageNamesAndDates;
import Listeners.data.TaskStatus;

import MinaFarmCommons.MessageCodes;

import NetManager.RRManager.RRConstants;
import NetManager.visual.VisualConstants;

import lanraRo.Language;

import java.awt.Font;
import java.io.File;
import java.util.LinkedList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class NetManagerUploadPanelSummary extends javax.swing.JPanel implements NetManagerTransferRatesListener,
																NetManagerChunkListener, NetManagerImageListener,
																NetManagerTaskListener{
	
	private State state;
	/**
	 * Task id of the upload most recently started or restarted. It stays null until then, which
	 * taskKilled checks before comparing.
	 */
	private String uploadTask;
	
	private String uploadFileName;
	/**
	 * Bytes counted as sent so far. It is set to zero or to the resume point, then raised by one
	 * chunk size on each chunkSended call.
	 */
	private long uploaded;
	/**
	 * Total file size in bytes. It is the divisor for the percentage and the source of the
	 * megabyte figure.
	 */
	private long uploadSize;
	/**
	 * Chunk size from the start or restart call. It is added whole to uploaded on every sent
	 * chunk, so the running total can pass uploadSize on the last chunk.
	 */
	private long uploadChunk;

	private JLabel fileNameLabel;
	private JLabel fileSizeLabel;
	private JLabel headerLabel;
	private JLabel jLabel1;
	private JPanel mainPanel;
	private JLabel queueLabel;
	private JLabel uploadPercentualLabel;
	private JLabel uploadRateLabel;
	
    /**
     * Labels are built before the listener registrations so that any event arriving from State
     * finds them already in place.
     */
    public NetManagerUploadPanelSummary() {
        initComponents();
        state=State.getState();
        state.addNetManagerTransferRatesListener(this);
        state.addNetManagerChunkListener(this);
        state.addNetManagerImageListener(this);
        state.addNetManagerTaskListener(this);
    }
    
    /**
     * Returns the inner panel that holds the labels rather than this component, so a caller can
     * place the summary without the outer margins.
     */
    public JPanel getPanel(){
        return mainPanel;
    }
    
    public ImageIcon getIcon(){
        return ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/pictures_upright.png");
    }
    
    /**
     * Creates the labels with their starting text, filling each placeholder with zero or the
     * no-image text, then stacks the six visible ones in mainPanel and places mainPanel inside
     * this panel.
     */
    private void initComponents() {
    	jLabel1 = new JLabel();
        mainPanel = new JPanel();
        headerLabel = new JLabel();
        queueLabel = new JLabel();
        fileNameLabel = new JLabel();
        fileSizeLabel = new JLabel();
        uploadPercentualLabel = new JLabel();
        uploadRateLabel = new JLabel();

        jLabel1.setText("jLabel1");

        // The header keeps its existing style, adds bold, and is two points larger than the
        // default label font.
        headerLabel.setFont(headerLabel.getFont().deriveFont(headerLabel.getFont().getStyle() | Font.BOLD, headerLabel.getFont().getSize()+2));
        headerLabel.setHorizontalAlignment(SwingConstants.CENTER);
        headerLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/pictures_upright.png"));
        headerLabel.setText(Language.NM_StatusBar_Upload_Header);

        queueLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/images.png"));
        queueLabel.setText(Language.NM_StatusBar_Upload_Queue.replace("${quantity}", "0"));

        fileNameLabel.setHorizontalAlignment(SwingConstants.LEFT);
        fileNameLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/pictures_upright.png"));
        fileNameLabel.setText(Language.NM_StatusBar_Upload_File_Name.replace("${image}", Language.NM_StatusBar_Upload_No_Uploading_Image));

        fileSizeLabel.setHorizontalAlignment(SwingConstants.LEFT);
        fileSizeLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/pictures_upright.png"));
        fileSizeLabel.setText(Language.NM_StatusBar_Upload_File_Size.replace("${quantity}", "0"));

        uploadPercentualLabel.setHorizontalAlignment(SwingConstants.LEFT);
        uploadPercentualLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/pictures_upright.png"));
        uploadPercentualLabel.setText(Language.NM_StatusBar_Upload_Upload_Percentual.replace("${percentual}", "0"));

        uploadRateLabel.setHorizontalAlignment(SwingConstants.LEFT);
        uploadRateLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/world_go.png"));
        uploadRateLabel.setText(Language.NM_StatusBar_Upload_Upload_Rate.replace("${quantity}", "0.0 KB/s"));

        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        // All labels share one leading-aligned column between container gaps; each prefers 95
        // pixels and may stretch without limit.
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(headerLabel, GroupLayout.PREFERRED_SIZE, 95, Short.MAX_VALUE)
                    .add(queueLabel, GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE)
                    .add(fileNameLabel, GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE)
                    .add(fileSizeLabel, GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE)
                    .add(uploadPercentualLabel, GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE)
                    .add(uploadRateLabel, GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE))
                .addContainerGap())
        );
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(headerLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(queueLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(fileNameLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(fileSizeLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(uploadPercentualLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(uploadRateLabel)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The outer layout keeps mainPanel at its preferred size and lets the trailing gaps take
        // any extra width and height, so the summary stays in the top-left corner.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(mainPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(mainPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * Only the upload rate is shown; the download rate is ignored. The rate is divided by 1024 and
     * cut, not rounded, to one decimal: 1587 gives 1.5498046875, the padded string ends in 00, and
     * the substring up to one character past the point leaves 1.5.
     */
    public void netManagerTransferRates(double uploadRate, double downloadRate) {
    	String upRate=Double.toString(uploadRate/1024);
    	upRate+="00";
    	upRate=upRate.substring(0,upRate.indexOf(".")+2);
    	uploadRateLabel.setText(Language.NM_StatusBar_Upload_Upload_Rate.replace("${quantity}", upRate+" KB/s"));
    }

    /**
     * Incoming chunks have no effect on the upload summary.
     */
    public void chunkReceived(MessageCodes.messages chunkType) {
    }

    public void chunkSended(MessageCodes.messages chunkType) {
		// Each sent chunk counts as a full chunk size. With uploadSize 1000 and chunk 300, four
		// calls give 1200, or 120 percent, which the clamp brings to 100. With uploadSize zero the
		// division gives infinity, which casts to Integer.MAX_VALUE and is clamped to 100, or NaN
		// when uploaded is also zero, which casts to 0.
		uploaded+=uploadChunk;
		int percentual=(int)(100.0*uploaded/uploadSize);
		if(percentual>100)
			percentual=100;
		uploadPercentualLabel.setText(Language.NM_StatusBar_Upload_Upload_Percentual.replace("${percentual}", Integer.toString(percentual)));
    }

    /**
     * Begins tracking a new upload from byte zero and shows its name, size and zero percent. Later
     * chunkSended calls read the fields set here.
     */
    public void startImageUpload(String task, File image, long fileSize, int chunkSize) {
    	uploadTask=task;
    	uploadChunk=chunkSize;
    	uploadSize=fileSize;
    	uploadFileName=image.getName();
    	uploaded=0;
    	fileNameLabel.setText(Language.NM_StatusBar_Upload_File_Name.replace("${image}", uploadFileName));
		// Shows the size in megabytes cut to two decimals. Dividing by a hundredth of
		// VisualConstants.MEGABYTE and casting to long keeps whole hundredths, and dividing by
		// 100.0 restores the scale, so 2.567 megabytes shows as 2.56.
		String megabyte=(Double.toString((long)(uploadSize/(VisualConstants.MEGABYTE/100.0))/100.0));
    	fileSizeLabel.setText(Language.NM_StatusBar_Upload_File_Size.replace("${quantity}", megabyte));
    	uploadPercentualLabel.setText(Language.NM_StatusBar_Upload_Upload_Percentual.replace("${percentual}", "0"));
    }

    /**
     * Works like startImageUpload but counts startPoint bytes as already sent, so the percentage
     * shown at once reflects the resumed offset. For example, 500 of 2000 bytes shows 25.
     */
    public void restartImageUpload(String task, File image, long fileSize, long startPoint, int chunkSize) {
    	uploadTask=task;
    	uploadChunk=chunkSize;
    	uploadSize=fileSize;
    	uploadFileName=image.getName();
    	uploaded=startPoint;
    	fileNameLabel.setText(Language.NM_StatusBar_Upload_File_Name.replace("${image}", uploadFileName));
		String megabyte=(Double.toString((long)(uploadSize/(VisualConstants.MEGABYTE/100.0))/100.0));
    	fileSizeLabel.setText(Language.NM_StatusBar_Upload_File_Size.replace("${quantity}", megabyte));
    	int percentual=(int)(100.0*uploaded/uploadSize);
		if(percentual>100)
			percentual=100;
		uploadPercentualLabel.setText(Language.NM_StatusBar_Upload_Upload_Percentual.replace("${percentual}", Integer.toString(percentual)));
    }

    /**
     * Resets the size, percentage and file-name labels to their idle text. The tracking fields
     * keep their last values until the next start or restart.
     */
    public void imageUploadRejected(String task, File image, MessageCodes.failureCauses cause) {
		fileSizeLabel.setText(Language.NM_StatusBar_Upload_File_Size.replace("${quantity}", "0"));
		uploadPercentualLabel.setText(Language.NM_StatusBar_Upload_Upload_Percentual.replace("${percentual}", "0"));
		fileNameLabel.setText(Language.NM_StatusBar_Upload_File_Name.replace("${image}", Language.NM_StatusBar_Upload_No_Uploading_Image));
	}

    /**
     * Same reset to idle text as for a rejected upload.
     */
    public void imageUploadAborted(String task, File image, MessageCodes.failureCauses cause) {
		fileSizeLabel.setText(Language.NM_StatusBar_Upload_File_Size.replace("${quantity}", "0"));
		uploadPercentualLabel.setText(Language.NM_StatusBar_Upload_Upload_Percentual.replace("${percentual}", "0"));
		fileNameLabel.setText(Language.NM_StatusBar_Upload_File_Name.replace("${image}", Language.NM_StatusBar_Upload_No_Uploading_Image));
	}

    /**
     * A finished upload also returns the labels to idle rather than leaving 100 percent on show.
     */
    public void imageUploadCompleted(String task, File image) {
		fileSizeLabel.setText(Language.NM_StatusBar_Upload_File_Size.replace("${quantity}", "0"));
		uploadPercentualLabel.setText(Language.NM_StatusBar_Upload_Upload_Percentual.replace("${percentual}", "0"));
		fileNameLabel.setText(Language.NM_StatusBar_Upload_File_Name.replace("${image}", Language.NM_StatusBar_Upload_No_Uploading_Image));
	}

    /**
     * Same reset to idle text as for a rejected or aborted upload.
     */
    public void imageUploadFailed(String task, File image, MessageCodes.failureCauses cause) {
		fileSizeLabel.setText(Language.NM_StatusBar_Upload_File_Size.replace("${quantity}", "0"));
		uploadPercentualLabel.setText(Language.NM_StatusBar_Upload_Upload_Percentual.replace("${percentual}", "0"));
		fileNameLabel.setText(Language.NM_StatusBar_Upload_File_Name.replace("${image}", Language.NM_StatusBar_Upload_No_Uploading_Image));
	}

    /**
     * Vector-download callbacks do not touch the upload summary.
     */
    public void startVectorsDownload(String task, String vectorsName, long fileSize, int chunkSize) {
    }

    public void restartVectorsDownload(String task, String vectorsName, long fileSize, long startPoint, int chunkSize) {
    }

    public void vectorsDownloadFailed(String task, File vectors, MessageCodes.failureCauses cause) {
    }

    public void vectorsDownloadCompleted(String task, File vectors) {
    }

    public void requireTaskKill(String task) {
    }

    /**
     * Only kills of an uploading or restore-uploading task clear the labels, and only when the
     * killed task is the one this panel is tracking. Other kill events and other tasks leave the
     * labels unchanged.
     */
    public void taskKilled(RRConstants.killEvent killEvent, String task) {
		switch(killEvent){
			case UPLOADING:
			case RESTORE_UPLOADING:
		    	if(uploadTask!=null && uploadTask.equals(task)){
		    		fileSizeLabel.setText(Language.NM_StatusBar_Upload_File_Size.replace("${quantity}", "0"));
		    		uploadPercentualLabel.setText(Language.NM_StatusBar_Upload_Upload_Percentual.replace("${percentual}", "0"));
		    		fileNameLabel.setText(Language.NM_StatusBar_Upload_File_Name.replace("${image}", Language.NM_StatusBar_Upload_No_Uploading_Image));
					}
				break;
		}

    }

    public void failedTaskKill(MessageCodes.failureCauses cause, String task) {
    }

    public void taskElaborationError(String task, String imageName) {
    }

    public void taskStatusEvolved(TaskStatus ts) {
    }

    public void requireTaskStatus() {
    }

    public void taskImageNamesAndDates(TaskImageNamesAndDates tin) {
    }

    public void requireImageNamesAndDates() {
    }

    public void sendImage(ExtendedFile extendedFile) {
    }

    public void enqueuedImageWithAuthenticationStatus(ExtendedFile extendedFile, boolean isAuthenticated) {
    }

    public void revokeSendImage(ExtendedFile extendedFile) {
    }

    public void revokeAllSendImages() {
    }

    public void requireEnqueuedImages() {
    }

    public void enqueuedImages(LinkedList<ExtendedFile> images) {
    }
    
    /**
     * Puts the given count, as decimal text, in place of the quantity placeholder in the queue
     * label.
     */
    public void setNumberUpload(int numberUpload) {
		queueLabel.setText(Language.NM_StatusBar_Upload_Queue.replace("${quantity}", numberUpload+""));
		
	}

}
