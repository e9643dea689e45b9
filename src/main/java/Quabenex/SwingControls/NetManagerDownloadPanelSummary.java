/*
 * Shows the state of the current vectors download: the file name, its size in megabytes, the
 * percentage received and the download rate. The constructor registers the panel with the shared
 * State as a transfer-rate, chunk, image and task listener. Only the transfer-rate,
 * chunk-received, vectors-download and task-kill callbacks change anything; the rest have empty
 * bodies. startVectorsDownload or restartVectorsDownload records the task, the total size, the
 * chunk size and the bytes already received. Each chunkReceived then adds one chunk size to that
 * count and redraws the percentage. Completion, failure, or a kill of the recorded task while it
 * is downloading puts the labels back to their idle texts.
 */
package Quabenex.SwingControls;

import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.State;

import Listeners.NetManagerChunkListener;
import Listeners.NetManagerImageListener;
import Listeners.NetManagerTaskListener;
import Listeners.NetManagerTransferRatesListener;
import Listeners.data.TaskImageNamesAndDates;
import Listeners.data.TaskStatus;

import MinaFarmCommons.MessageCodes;

import NetManager.RRManager.RRConstants;
import NetManager.visual.VisualConstants;

import lanraRo.Language;

import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * I contain the information about the current download.
 */
public class NetManagerDownloadPanelSummary extends javax.swing.JPanel implements
                NetManagerTransferRatesListener,
                NetManagerChunkListener,
                NetManagerImageListener,
                NetManagerTaskListener{

    private State state;
    /**
     * This stays null until a download starts. taskKilled compares against it to decide whether a
     * kill concerns this download.
     */
    private String downloadTask;
    private String downloadFileName;
    /**
     * A running byte count: the start point plus one downloadChunk per received chunk. Because
     * whole chunk sizes are added, it can exceed downloadSize on the last chunk, so percentages
     * are capped at 100.
     */
    private long downloaded;
    private long downloadSize;
    private long downloadChunk;

    /** Creates new form DownloadPanelSummary */
    public NetManagerDownloadPanelSummary() {
        // The labels are built before the panel registers as a listener, so they already exist
        // when the first callback arrives.
        initComponents();
        this.state = State.getState();
        this.state.addNetManagerTransferRatesListener(this);
        this.state.addNetManagerChunkListener(this);
        this.state.addNetManagerImageListener(this);
        this.state.addNetManagerTaskListener(this);
    }

    /**
     * Returns the interface panel.
     * @return the interface panel.
     */
    public JPanel getPanel(){
        return this.mainPanel;
    }

    /**
     * Returns the interface icon.
     * @return the interface icon.
     */
    public ImageIcon getIcon(){
        return ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/pictures_downleft.png");
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        mainPanel = new javax.swing.JPanel();
        headerLabel = new javax.swing.JLabel();
        fileNameLabel = new javax.swing.JLabel();
        fileSizeLabel = new javax.swing.JLabel();
        downloadPercentualLabel = new javax.swing.JLabel();
        downloadRateLabel = new javax.swing.JLabel();

        // The header font keeps its existing style, adds bold, and grows by two points.
        headerLabel.setFont(headerLabel.getFont().deriveFont(headerLabel.getFont().getStyle() | java.awt.Font.BOLD, headerLabel.getFont().getSize()+2));
        headerLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        headerLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/pictures_downleft.png"));
        headerLabel.setText(Language.NM_StatusBar_Download_Header);

        fileNameLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        fileNameLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/pictures_downleft.png"));
        // These idle texts (no image, size "0", percentage "0") are the same ones the reset paths
        // write later. The rate label's "0.0 KB/s" is written only here, because no reset touches
        // the rate.
        fileNameLabel.setText(Language.NM_StatusBar_Download_File_Name.replace("${image}", Language.NM_StatusBar_Download_No_Downloading_Image));

        fileSizeLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        fileSizeLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/pictures_downleft.png"));
        fileSizeLabel.setText(Language.NM_StatusBar_Download_File_Size.replace("${quantity}", "0"));

        downloadPercentualLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        downloadPercentualLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/pictures_downleft.png"));
        downloadPercentualLabel.setText(Language.NM_StatusBar_Download_Download_Percentual.replace("${percentual}", "0"));

        downloadRateLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        downloadRateLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/world_come.png"));
        downloadRateLabel.setText(Language.NM_StatusBar_Download_Download_Rate.replace("${quantity}", "0.0 KB/s"));

        // A single column of five full-width labels, with an 18-pixel gap below the header and
        // related gaps between the other labels.
        org.jdesktop.layout.GroupLayout mainPanelLayout = new org.jdesktop.layout.GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(headerLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 95, java.lang.Short.MAX_VALUE)
                    .add(fileNameLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 95, java.lang.Short.MAX_VALUE)
                    .add(fileSizeLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 95, java.lang.Short.MAX_VALUE)
                    .add(downloadPercentualLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 95, java.lang.Short.MAX_VALUE)
                    .add(downloadRateLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 95, java.lang.Short.MAX_VALUE))
                .addContainerGap())
        );
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(headerLabel)
                .add(18, 18, 18)
                .add(fileNameLabel)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(fileSizeLabel)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(downloadPercentualLabel)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(downloadRateLabel)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(mainPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(mainPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * Only the download rate is shown; the uploadRate argument is ignored.
     */
    public void netManagerTransferRates(double uploadRate, double downloadRate) {
        // Dividing by 1024 and appending "00" guarantees at least two characters after the decimal
        // point. The substring then keeps exactly one of them. For example, 1536.0 becomes "1.5",
        // then "1.500", then "1.5"; 2048.0 becomes "2.0", then "2.000", then "2.0".
        String downRate = Double.toString(downloadRate / 1024.0);
        downRate = downRate + "00";
        /* keep one decimal digit */
        downRate = downRate.substring(0, downRate.indexOf(".") + 2);

        this.downloadRateLabel.setText(Language.NM_StatusBar_Download_Download_Rate.
                replace("${quantity}", downRate + " KB/s"));
    }

    public void chunkReceived(MessageCodes.messages chunkType) {
        // Adds one chunk for every call, whatever chunkType is passed.
        this.downloaded = this.downloaded + this.downloadChunk;
        // For example, with a size of 1000000 and a chunk size of 65536, the count after 16 chunks
        // is 1048576, which gives 104 and is capped to 100. If downloadSize is 0, the double
        // division gives Infinity, which casts to Integer.MAX_VALUE and is then capped to 100; if
        // nothing has been received either, the result is NaN, which casts to 0.
        int percentual = (int) (100.0 * this.downloaded / this.downloadSize);
        if(percentual > 100){
            percentual = 100;
        }

        this.downloadPercentualLabel.setText(Language.NM_StatusBar_Download_Download_Percentual.
                replace("${percentual}", Integer.toString(percentual)));
    }

    /**
     * The upload-side chunk and image callbacks are required by the listener interfaces, but they
     * leave this download summary unchanged.
     */
    public void chunkSended(MessageCodes.messages chunkType) {
    }

    public void startImageUpload(String task, File image, long fileSize, int chunkSize) {
    }

    public void restartImageUpload(String task, File image, long fileSize, long startPoint, int chunkSize) {
    }

    public void imageUploadRejected(String task, File image, MessageCodes.failureCauses cause) {
    }

    public void imageUploadAborted(String task, File image, MessageCodes.failureCauses cause) {
    }

    public void imageUploadCompleted(String task, File image) {
    }

    public void imageUploadFailed(String task, File image, MessageCodes.failureCauses cause) {
    }

    /**
     * Resets the received count to 0 for a fresh download, then rewrites the name, size and
     * percentage labels.
     */
    public void startVectorsDownload(String task, String vectorsName, long fileSize, int chunkSize) {
        this.downloadTask = task;
        this.downloadChunk = chunkSize;
        this.downloadSize = fileSize;
        this.downloadFileName = vectorsName;
        this.downloaded = 0;

        /* write the download info */
        this.fileNameLabel.setText(Language.NM_StatusBar_Download_File_Name.
                replace("${image}", this.downloadFileName));

        // Divides the size by one hundredth of VisualConstants.MEGABYTE, truncates to a long, and
        // divides by 100. This gives the megabytes with two decimals, truncated rather than
        // rounded. For example, a size of 2.567 × MEGABYTE gives 256.7, then 256, then "2.56".
        String megabyte = Double.toString((long)(this.downloadSize / (VisualConstants.MEGABYTE / 100.0)) / 100.0);
        this.fileSizeLabel.setText(Language.NM_StatusBar_Download_File_Size.
                replace("${quantity}",megabyte));

        this.downloadPercentualLabel.setText(Language.NM_StatusBar_Download_Download_Percentual.
                replace("${percentual}", "0"));
    }

    public void restartVectorsDownload(String task, String vectorsName,
            long fileSize, long startPoint, int chunkSize) {
        this.downloadTask = task;
        this.downloadChunk = chunkSize;
        this.downloadSize = fileSize;
        this.downloadFileName = vectorsName;
        // A resumed download starts counting from startPoint, so the percentage reflects the bytes
        // already present. For example, startPoint 500 with a size of 2000 shows 25.
        this.downloaded = startPoint;

        /* write the download info */
        this.fileNameLabel.setText(Language.NM_StatusBar_Download_File_Name.
                replace("${image}", this.downloadFileName));

        String megabyte = Double.toString((long)(this.downloadSize / (VisualConstants.MEGABYTE / 100.0)) / 100.0);
        this.fileSizeLabel.setText(Language.NM_StatusBar_Download_File_Size.
                replace("${quantity}",megabyte));

        // The same percentage formula and cap of 100 as in chunkReceived, applied to the resume
        // offset.
        int percentual = (int) (100.0 * this.downloaded / this.downloadSize);
        if(percentual > 100){
            percentual = 100;
        }
        this.downloadPercentualLabel.setText(Language.NM_StatusBar_Download_Download_Percentual.
                replace("${percentual}", Integer.toString(percentual)));
    }

    /**
     * Only the labels are reset here. The recorded task, sizes and count keep their values until
     * the next start or restart replaces them.
     */
    public void vectorsDownloadFailed(String task, File vectors, MessageCodes.failureCauses cause) {
        /* write the download info */
        this.fileSizeLabel.setText(Language.NM_StatusBar_Download_File_Size.
                replace("${quantity}","0"));

        this.downloadPercentualLabel.setText(Language.NM_StatusBar_Download_Download_Percentual.
                replace("${percentual}", "0"));

        this.fileNameLabel.setText(Language.NM_StatusBar_Download_File_Name.
                replace("${image}", Language.NM_StatusBar_Download_No_Downloading_Image));
    }

    /**
     * Resets the labels exactly as vectorsDownloadFailed does, leaving the stored fields as they
     * are.
     */
    public void vectorsDownloadCompleted(String task, File vectors) {
        this.fileSizeLabel.setText(Language.NM_StatusBar_Download_File_Size.
                replace("${quantity}","0"));

        this.downloadPercentualLabel.setText(Language.NM_StatusBar_Download_Download_Percentual.
                replace("${percentual}", "0"));

        this.fileNameLabel.setText(Language.NM_StatusBar_Download_File_Name.
                replace("${image}", Language.NM_StatusBar_Download_No_Downloading_Image));

    }

    public void requireTaskKill(String task) {
    }

    /**
     * Reacts only to the DOWNLOADING and RESTORE_DOWNLOADING kill events, and only when the killed
     * task equals the recorded downloadTask. The null check covers the case where no download has
     * started yet. Any other event, or a different task, leaves the labels as they are.
     */
    public void taskKilled(RRConstants.killEvent killEvent, String task) {
        /* alter the status */
        switch(killEvent){
            case DOWNLOADING :
            case RESTORE_DOWNLOADING :
                if(this.downloadTask != null && this.downloadTask.equals(task)){
                    this.fileSizeLabel.setText(Language.NM_StatusBar_Download_File_Size.
                        replace("${quantity}","0"));

                    this.downloadPercentualLabel.setText(Language.NM_StatusBar_Download_Download_Percentual.
                        replace("${percentual}", "0"));

                    this.fileNameLabel.setText(Language.NM_StatusBar_Download_File_Name.
                        replace("${image}", Language.NM_StatusBar_Download_No_Downloading_Image));
                }
                
                break;

            default: break;
        }
    }

    /**
     * The remaining task callbacks come from NetManagerTaskListener and do nothing in this panel.
     */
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

    
    /**
     * These labels are created in initComponents. fileNameLabel, fileSizeLabel and
     * downloadPercentualLabel are rewritten by the download and kill callbacks, and
     * downloadRateLabel only by netManagerTransferRates.
     */
    private javax.swing.JLabel downloadPercentualLabel;
    private javax.swing.JLabel downloadRateLabel;
    private javax.swing.JLabel fileNameLabel;
    private javax.swing.JLabel fileSizeLabel;
    private javax.swing.JLabel headerLabel;
    private javax.swing.JPanel mainPanel;

}
