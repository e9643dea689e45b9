/*
 * Displays the image-processing task queues of the network manager in a Swing panel. There is one
 * row each for locally enqueued images and for tasks that are uploading, under vectorization,
 * downloadable and downloading, and each row has an icon label whose tooltip shows a count, a
 * combo box and a kill or dequeue button. The constructor replaces every combo's contents with a
 * placeholder, seeds an empty task status and empty name/date maps, and registers the panel with
 * the shared State as a task listener and a send-image listener. State pushes lists in through
 * enqueuedImages, taskStatusEvolved and taskImageNamesAndDates, which rebuild the combos and
 * enable or disable their buttons. The button handlers go the other way and ask State to revoke
 * sends, kill tasks or re-send the lists.
 */
package Quabenex.SwingControls;

import Quabenex.Actions.Actions;
import Quabenex.FileChooserFilters.ImageFileChooserFilter;
import Quabenex.FileChooserFilters.MyFilenameFilter;
import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.Image.SendHandling;
import Quabenex.Loader;
import Quabenex.State;

import Listeners.NetManagerTaskListener;
import Listeners.SendImageListener;
import Listeners.data.ExtendedFile;
import Listeners.data.TaskImageNamesAndDates;
import Listeners.data.TaskStatus;

import MinaFarmCommons.MessageCodes;

import NetManager.RRManager.RRConstants;
import NetManager.visual.VisualConstants;

import lanraRo.Language;
import lanraRo.OS;

import java.awt.FileDialog;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Serves both as a NetManagerTaskListener and as a SendImageListener. Only enqueuedImages,
 * taskStatusEvolved, taskImageNamesAndDates and taskElaborationError change what is shown; every
 * other callback has an empty body.
 */
public class NetManagerTaskManagementPanel extends javax.swing.JPanel implements NetManagerTaskListener, SendImageListener {

    /**
     * Combo entry for the enqueued row. It keeps the ExtendedFile so that the dequeue button can
     * hand that exact object back to State. JComboBox shows toString, so the entry renders as the
     * file's text.
     */
    private class ComboMenuEnqueuedItem {

        public ExtendedFile ef;

        private ComboMenuEnqueuedItem() {
        }

        public ComboMenuEnqueuedItem(ExtendedFile ef) {
            this.ef = ef;
        }

        @Override
        public String toString() {
            // A null file marks the placeholder entry used when nothing is enqueued; it renders as
            // the localized "no images" text.
            if (ef == null) {
                return Language.NM_Task_Management_No_Images;
            }
            return ef.toString();
        }
    }

    /**
     * Combo entry for the four task rows. It keeps the task id for kill requests and shows the
     * image name and creation date instead of the id.
     */
    private class ComboMenuTaskItem {

        public String task, imageName, creationDate;

        private ComboMenuTaskItem() {
        }

        public ComboMenuTaskItem(String task, String imageName, String creationDate) {
            this.task = task;
            this.imageName = imageName;
            this.creationDate = creationDate;
        }

        @Override
        public String toString() {
            // The checks run in order. A null task is the placeholder. A known task with no name
            // yet in the maps shows the localized "image not available" text. A name without a
            // date shows the name alone. Otherwise the name and date are joined by one space, so
            // imageName "a.jpg" with creationDate d renders as "a.jpg d".
            if (task == null) {
                return Language.NM_Task_Management_No_Tasks;
            }
            if (imageName == null) {
                return Language.NM_Task_Management_Image_Not_Available;
            }
            if (creationDate == null) {
                return imageName;
            }
            return imageName + " " + creationDate;
        }
    }
    /**
     * Shared instance taken from State.getState(); every request, listener registration and
     * settings access in this panel goes through it.
     */
    private State state;
    /**
     * Latest maps from task id to image name and to creation date. setupTaskList looks each task
     * up here when it labels combo entries.
     */
    private TaskImageNamesAndDates tin;
    /**
     * Latest task status. taskImageNamesAndDates replays it to relabel the lists, and
     * taskElaborationError reads its underVectorization array to find which combo index to remove.
     */
    private TaskStatus ts;
    /**
     * Built over the same State; the send button passes each chosen file to it.
     */
    private SendHandling sh;

    /**
     * Creates new form NetManagerTaskManagementPanel
     */
    public NetManagerTaskManagementPanel() {
        // initComponents fills each combo with the designer's "Item 1".."Item 4" strings. They are
        // swapped here for typed placeholders so that the enqueued combo holds only
        // ComboMenuEnqueuedItem objects, which its dequeue handler casts to.
        initComponents();
        enqueuedCB.removeAllItems();
        enqueuedCB.addItem(new ComboMenuEnqueuedItem(null));
        uploadingCB.removeAllItems();
        uploadingCB.addItem(new ComboMenuTaskItem(null, null, null));
        underVectorizationCB.removeAllItems();
        underVectorizationCB.addItem(new ComboMenuTaskItem(null, null, null));
        downloadableCB.removeAllItems();
        downloadableCB.addItem(new ComboMenuTaskItem(null, null, null));
        downloadingCB.removeAllItems();
        downloadingCB.addItem(new ComboMenuTaskItem(null, null, null));
        state = State.getState();
        sh = new SendHandling(state);
        // Maps and arrays start empty rather than null. A names/dates update that arrives before
        // any status can then replay ts safely: the empty arrays yield the "no tasks"
        // placeholders.
        tin = new TaskImageNamesAndDates();
        tin.task_imageName = new HashMap<String, String>();
        tin.task_creationDate = new HashMap<String, String>();
        ts = new TaskStatus();
        ts.downloadable = new String[0];
        ts.downloading = new String[0];
        ts.suspendedDownloading = new String[0];
        ts.underVectorization = new String[0];
        ts.uploading = new String[0];
        ts.suspendedUploading = new String[0];
        // Registration comes after tin, ts and sh are set, so any callback delivered after this
        // point finds them non-null.
        state.addNetManagerTaskListener(this);
        state.addSendImageListener(this);
        // Each button gets a component name equal to its field name, so it can be told apart by
        // name. The main panel is then passed to Actions.setLogClickTo.
        TaskKillDownloadable.setName("TaskKillDownloadable");
        TaskKillDownloading.setName("TaskKillDownloading");
        TaskKillEnqueued.setName("TaskKillEnqueued");
        TaskKillUnderVectorization.setName("TaskKillUnderVectorization");
        TaskKillUploading.setName("TaskKillUploading");
        DequeueAllButton.setName("DequeueAllButton");
        SendImageButton.setName("SendImageButton");
        TaskListRefresh.setName("TaskListRefresh");
        Actions.setLogClickTo(TaskMainPanel);
    }

    /**
     * Returns the inner panel that holds all the rows, not this outer wrapper, so a host embeds
     * just the task grid.
     */
    public JPanel getPanel() {
        return TaskMainPanel;
    }

    /**
     * Same picture icon as the enqueued label, used for whatever tab or entry hosts this panel.
     */
    public ImageIcon getIcon() {
        return ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/pictures.png");
    }

    /**
     * Attaches the given listener, for copy drops, to this panel, the inner panel and every label,
     * combo and button, so a file dropped anywhere on the panel reaches it. Each DropTarget
     * constructor binds itself to its component and starts active, so the local variable only
     * holds the last instance and is never read.
     */
    public void registerDropTargets(DropTargetListener listener) {
        DropTarget dropTarget;
        dropTarget = new DropTarget(this, DnDConstants.ACTION_COPY, listener, true);
        dropTarget = new DropTarget(TaskMainPanel, DnDConstants.ACTION_COPY, listener, true);
        dropTarget = new DropTarget(TaskMainPanel, DnDConstants.ACTION_COPY, listener, true);
        dropTarget = new DropTarget(enqueuedLabel, DnDConstants.ACTION_COPY, listener, true);
        dropTarget = new DropTarget(enqueuedCB, DnDConstants.ACTION_COPY, listener, true);
        dropTarget = new DropTarget(TaskKillEnqueued, DnDConstants.ACTION_COPY, listener, true);
        dropTarget = new DropTarget(uploadingLabel, DnDConstants.ACTION_COPY, listener, true);
        dropTarget = new DropTarget(uploadingCB, DnDConstants.ACTION_COPY, listener, true);
        dropTarget = new DropTarget(TaskKillUploading, DnDConstants.ACTION_COPY, listener, true);
        dropTarget = new DropTarget(underVectorizationLabel, DnDConstants.ACTION_COPY, listener, true);
        dropTarget = new DropTarget(underVectorizationCB, DnDConstants.ACTION_COPY, listener, true);
        dropTarget = new DropTarget(TaskKillUnderVectorization, DnDConstants.ACTION_COPY, listener, true);
        dropTarget = new DropTarget(downloadableLabel, DnDConstants.ACTION_COPY, listener, true);
        dropTarget = new DropTarget(downloadableCB, DnDConstants.ACTION_COPY, listener, true);
        dropTarget = new DropTarget(TaskKillDownloadable, DnDConstants.ACTION_COPY, listener, true);
        dropTarget = new DropTarget(downloadingLabel, DnDConstants.ACTION_COPY, listener, true);
        dropTarget = new DropTarget(downloadingCB, DnDConstants.ACTION_COPY, listener, true);
        dropTarget = new DropTarget(TaskKillDownloading, DnDConstants.ACTION_COPY, listener, true);
        dropTarget = new DropTarget(TaskListRefresh, DnDConstants.ACTION_COPY, listener, true);
        dropTarget = new DropTarget(DequeueAllButton, DnDConstants.ACTION_COPY, listener, true);
        dropTarget = new DropTarget(SendImageButton, DnDConstants.ACTION_COPY, listener, true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Designer-generated setup: it creates the components, sets icons, tooltips and enabled
        // states, wires the button handlers and builds the two GroupLayouts.
        TaskMainPanel = new javax.swing.JPanel();
        enqueuedLabel = new javax.swing.JLabel();
        uploadingLabel = new javax.swing.JLabel();
        underVectorizationLabel = new javax.swing.JLabel();
        downloadableLabel = new javax.swing.JLabel();
        downloadingLabel = new javax.swing.JLabel();
        enqueuedCB = new javax.swing.JComboBox<>();
        uploadingCB = new javax.swing.JComboBox<>();
        underVectorizationCB = new javax.swing.JComboBox<>();
        downloadableCB = new javax.swing.JComboBox<>();
        downloadingCB = new javax.swing.JComboBox<>();
        TaskKillEnqueued = new javax.swing.JButton();
        TaskKillUploading = new javax.swing.JButton();
        TaskKillUnderVectorization = new javax.swing.JButton();
        TaskKillDownloadable = new javax.swing.JButton();
        TaskKillDownloading = new javax.swing.JButton();
        DequeueAllButton = new javax.swing.JButton();
        SendImageButton = new javax.swing.JButton();
        TaskListRefresh = new javax.swing.JButton();

        // Tooltip templates carry a ${quantity} token. It starts at "0" here and is later replaced
        // with the list size by setupTaskList and enqueuedImages.
        enqueuedLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/pictures.png"));
        enqueuedLabel.setText("");
        enqueuedLabel.setToolTipText(Language.NM_Task_Management_Enqueued_Label.replace("${quantity}", "0"));

        uploadingLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/pictures_upright.png"));
        uploadingLabel.setText("");
        uploadingLabel.setToolTipText(Language.NM_Task_Management_Uploading_Label.replace("${quantity}", "0"));

        underVectorizationLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/pictures_gear.png"));
        underVectorizationLabel.setText("");
        underVectorizationLabel.setToolTipText(Language.NM_Task_Management_Under_Vectorization_Label.replace("${quantity}", "0"));

        downloadableLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/pictures_down.png"));
        downloadableLabel.setText("");
        downloadableLabel.setToolTipText(Language.NM_Task_Management_Downloadable_Label.replace("${quantity}", "0"));

        downloadingLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/pictures_downleft.png"));
        downloadingLabel.setText("");
        downloadingLabel.setToolTipText(Language.NM_Task_Management_Downloading_Label.replace("${quantity}", "0"));

        // Designer filler model; the constructor clears it and adds a typed placeholder.
        enqueuedCB.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        // Combos and kill buttons start disabled. Only the update methods enable them, and only
        // when their list has entries.
        enqueuedCB.setEnabled(false);

        uploadingCB.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        uploadingCB.setEnabled(false);

        underVectorizationCB.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        underVectorizationCB.setEnabled(false);

        downloadableCB.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        downloadableCB.setEnabled(false);

        downloadingCB.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        downloadingCB.setEnabled(false);

        TaskKillEnqueued.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/picture_delete.png"));
        TaskKillEnqueued.setText("");
        TaskKillEnqueued.setToolTipText(Language.NM_Task_Management_Dequeue_Button);
        // The enqueued row's button dequeues an image rather than killing a task, which is why its
        // tooltip differs from the other four.
        TaskKillEnqueued.setEnabled(false);
        TaskKillEnqueued.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                TaskKillEnqueuedActionPerformed(evt);
            }
        });

        TaskKillUploading.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/picture_delete.png"));
        TaskKillUploading.setText("");
        TaskKillUploading.setToolTipText(Language.NM_Task_Management_Kill_Button);
        TaskKillUploading.setEnabled(false);
        TaskKillUploading.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                TaskKillUploadingActionPerformed(evt);
            }
        });

        TaskKillUnderVectorization.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/picture_delete.png"));
        TaskKillUnderVectorization.setText("");
        TaskKillUnderVectorization.setToolTipText(Language.NM_Task_Management_Kill_Button);
        TaskKillUnderVectorization.setEnabled(false);
        TaskKillUnderVectorization.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                TaskKillUnderVectorizationActionPerformed(evt);
            }
        });

        TaskKillDownloadable.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/picture_delete.png"));
        TaskKillDownloadable.setText("");
        TaskKillDownloadable.setToolTipText(Language.NM_Task_Management_Kill_Button);
        TaskKillDownloadable.setEnabled(false);
        TaskKillDownloadable.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                TaskKillDownloadableActionPerformed(evt);
            }
        });

        TaskKillDownloading.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/picture_delete.png"));
        TaskKillDownloading.setText("");
        TaskKillDownloading.setToolTipText(Language.NM_Task_Management_Kill_Button);
        TaskKillDownloading.setEnabled(false);
        TaskKillDownloading.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                TaskKillDownloadingActionPerformed(evt);
            }
        });

        DequeueAllButton.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/pictures_delete.png"));
        DequeueAllButton.setText("");
        DequeueAllButton.setToolTipText(Language.NM_Task_Management_Dequeue_All_Button);
        // Dequeue-all is enabled only while enqueuedImages reports at least one image.
        DequeueAllButton.setEnabled(false);
        DequeueAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                DequeueAllButtonActionPerformed(evt);
            }
        });

        // The send and refresh buttons are never disabled, so a user can always queue new images
        // or ask for fresh lists.
        SendImageButton.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/picture_add.png"));
        SendImageButton.setText("");
        SendImageButton.setToolTipText(Language.NM_Task_Management_Send_Image_Button);
        SendImageButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SendImageButtonActionPerformed(evt);
            }
        });

        TaskListRefresh.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/pictures_refresh.png"));
        TaskListRefresh.setText("");
        TaskListRefresh.setToolTipText(Language.NM_Task_Management_Refresh_Button);
        TaskListRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                TaskListRefreshActionPerformed(evt);
            }
        });

        // Inner layout has three columns: labels, then combos (minimum 0, preferred width 136,
        // free to grow), then kill buttons. Below them a trailing-aligned row holds dequeue-all,
        // send and refresh.
        org.jdesktop.layout.GroupLayout TaskMainPanelLayout = new org.jdesktop.layout.GroupLayout(TaskMainPanel);
        TaskMainPanel.setLayout(TaskMainPanelLayout);
        TaskMainPanelLayout.setHorizontalGroup(
            TaskMainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(TaskMainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(TaskMainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(TaskMainPanelLayout.createSequentialGroup()
                        .add(TaskMainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(downloadingLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(downloadableLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(enqueuedLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(underVectorizationLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(uploadingLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(12, 12, 12)
                        .add(TaskMainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(enqueuedCB, 0, 136, Short.MAX_VALUE)
                            .add(uploadingCB, 0, 136, Short.MAX_VALUE)
                            .add(underVectorizationCB, 0, 136, Short.MAX_VALUE)
                            .add(downloadableCB, 0, 136, Short.MAX_VALUE)
                            .add(downloadingCB, 0, 136, Short.MAX_VALUE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(TaskMainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(TaskKillDownloading, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(TaskKillDownloadable, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(TaskKillUnderVectorization, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(TaskKillUploading, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(TaskKillEnqueued, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, TaskMainPanelLayout.createSequentialGroup()
                        .add(DequeueAllButton)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(SendImageButton)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(TaskListRefresh)))
                .addContainerGap())
        );
        // Vertically, five baseline-aligned rows run in the order enqueued, uploading, under
        // vectorization, downloadable, downloading, followed by the bottom button row. The extra
        // space goes to the final gap, not the rows.
        TaskMainPanelLayout.setVerticalGroup(
            TaskMainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(TaskMainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(TaskMainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(enqueuedLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(TaskKillEnqueued)
                    .add(enqueuedCB, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(6, 6, 6)
                .add(TaskMainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(uploadingLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(TaskKillUploading)
                    .add(uploadingCB, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(TaskMainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(underVectorizationLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(TaskKillUnderVectorization)
                    .add(underVectorizationCB, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(TaskMainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(downloadableLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(TaskKillDownloadable)
                    .add(downloadableCB, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(TaskMainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(downloadingLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(TaskKillDownloading)
                    .add(downloadingCB, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(TaskMainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(TaskListRefresh)
                    .add(SendImageButton)
                    .add(DequeueAllButton))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The outer wrapper keeps the inner panel at its preferred size, with container gaps
        // around it.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(TaskMainPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(TaskMainPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void TaskKillEnqueuedActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_TaskKillEnqueuedActionPerformed
        // The cast holds because this combo only ever receives ComboMenuEnqueuedItem objects. The
        // placeholder carries a null file, so nothing is revoked when the list is empty.
        ExtendedFile ef = ((ComboMenuEnqueuedItem) enqueuedCB.getSelectedItem()).ef;
        if (ef != null) {
            // The combo is not edited here; it changes when State next calls enqueuedImages.
            state.revokeSendImage(ef);
        }
    }//GEN-LAST:event_TaskKillEnqueuedActionPerformed

    /**
     * On macOS a native FileDialog picks a single .jpg/.jpeg file. Elsewhere a JFileChooser allows
     * several files and uses the chosen UI language, the saved start directory and the image
     * filter. In both cases every picked file is passed to sh.sendImageWithoutMask.
     */
    private void SendImageButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_SendImageButtonActionPerformed
        File chosen = null;
        // -1 is not APPROVE_OPTION, so on macOS, where the chooser is never shown, only the second
        // half of the later condition can pass.
        int returnVal = -1;
        JFileChooser fc = new JFileChooser();
        if (OS.isMacOSX()) {
            FileDialog fileDialog
                    = new FileDialog(Loader.mainFrame);
            fileDialog.setFilenameFilter(new MyFilenameFilter(".jpg", ".jpeg"));
            fileDialog.setTitle(Language.NM_Task_Management_File_To_Send_Dialog_Title);
            fileDialog.setMode(FileDialog.LOAD);
            fileDialog.setVisible(true);
            // getFile returns null when the native dialog is cancelled, which leaves chosen null
            // and skips the send.
            if (fileDialog.getFile() != null) {
                // The path is built by concatenating the directory string with the file name.
                chosen = new File(fileDialog.getDirectory() + fileDialog.getFile());
            }
        } else {
            fc.setLocale(new Locale(VisualConstants.ChosenLanguage.name()));
            fc.setCurrentDirectory(new File(state.applicationSettings.currDir));
            fc.setDialogTitle(Language.NM_Task_Management_File_To_Send_Dialog_Title);
            fc.setMultiSelectionEnabled(true);
            
            // The throwaway frame serves only as the chooser's parent, so the dialog takes the
            // picture-add icon.
            JFrame onlyForIcon= new JFrame();
            onlyForIcon.setIconImage(ImageIconRetreiver.getImageFromIcon("/Quabenex/Icons/icons/picture_add.png"));
            
            fc.setFileFilter(new ImageFileChooserFilter());
            returnVal = fc.showOpenDialog(onlyForIcon);
        }
        // && binds tighter than ||, so this reads "approved" or "macOS with a file chosen".
        if (returnVal == JFileChooser.APPROVE_OPTION
                || OS.isMacOSX() && chosen != null) {
            // The chooser's current directory is saved into the application settings, so the next
            // chooser opens there.
            state.applicationSettings.currDir = fc.getCurrentDirectory().getPath();
            // on macOS the file comes from the native dialog, not from the chooser
            File[] filearr = OS.isMacOSX() ? new File[] { chosen } : fc.getSelectedFiles();
            for (File f : filearr) {
                sh.sendImageWithoutMask(f);
            }
        }
    }//GEN-LAST:event_SendImageButtonActionPerformed

    /**
     * Asks State to drop every queued image. This handler leaves the combo and buttons unchanged;
     * they reset when enqueuedImages reports an empty list.
     */
    private void DequeueAllButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_DequeueAllButtonActionPerformed
        state.revokeAllSendImages();
    }//GEN-LAST:event_DequeueAllButtonActionPerformed

    /**
     * Requests all three lists. The replies arrive asynchronously as enqueuedImages,
     * taskImageNamesAndDates and taskStatusEvolved callbacks, and those callbacks do the
     * redrawing.
     */
    private void TaskListRefreshActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_TaskListRefreshActionPerformed
        state.requireEnqueuedImages();
        state.requireImageNamesAndDates();
        state.requireTaskStatus();
    }//GEN-LAST:event_TaskListRefreshActionPerformed

    private void TaskKillDownloadingActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_TaskKillDownloadingActionPerformed
        // The button is enabled only in the branch of setupTaskList that fills this combo with
        // ComboMenuTaskItem objects, so the cast matches whenever the handler can run. A null task
        // id is skipped.
        String task = ((ComboMenuTaskItem) downloadingCB.getSelectedItem()).task;
        if (task != null) {
            state.requireTaskKill(task);
        }
    }//GEN-LAST:event_TaskKillDownloadingActionPerformed

    private void TaskKillDownloadableActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_TaskKillDownloadableActionPerformed
        // Same pattern as the downloading row: read the selected entry's task id and request its
        // kill, skipping null.
        String task = ((ComboMenuTaskItem) downloadableCB.getSelectedItem()).task;
        if (task != null) {
            state.requireTaskKill(task);
        }
    }//GEN-LAST:event_TaskKillDownloadableActionPerformed

    private void TaskKillUnderVectorizationActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_TaskKillUnderVectorizationActionPerformed
        // Same pattern for the under-vectorization row. taskElaborationError can also shrink this
        // combo without a new status.
        String task = ((ComboMenuTaskItem) underVectorizationCB.getSelectedItem()).task;
        if (task != null) {
            state.requireTaskKill(task);
        }
    }//GEN-LAST:event_TaskKillUnderVectorizationActionPerformed

    private void TaskKillUploadingActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_TaskKillUploadingActionPerformed
        // Same pattern for the uploading row. The kill request goes through State, and the row
        // updates only when a later status arrives.
        String task = ((ComboMenuTaskItem) uploadingCB.getSelectedItem()).task;
        if (task != null) {
            state.requireTaskKill(task);
        }
    }//GEN-LAST:event_TaskKillUploadingActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton DequeueAllButton;
    private javax.swing.JButton SendImageButton;
    private javax.swing.JButton TaskKillDownloadable;
    private javax.swing.JButton TaskKillDownloading;
    private javax.swing.JButton TaskKillEnqueued;
    private javax.swing.JButton TaskKillUnderVectorization;
    private javax.swing.JButton TaskKillUploading;
    private javax.swing.JButton TaskListRefresh;
    private javax.swing.JPanel TaskMainPanel;
    private javax.swing.JComboBox downloadableCB;
    private javax.swing.JLabel downloadableLabel;
    private javax.swing.JComboBox downloadingCB;
    private javax.swing.JLabel downloadingLabel;
    private javax.swing.JComboBox enqueuedCB;
    private javax.swing.JLabel enqueuedLabel;
    private javax.swing.JComboBox underVectorizationCB;
    private javax.swing.JLabel underVectorizationLabel;
    private javax.swing.JComboBox uploadingCB;
    private javax.swing.JLabel uploadingLabel;
    // End of variables declaration//GEN-END:variables

    public void requireTaskKill(String aTaskId) {
    }

    /**
     * The combos are left as they are; a killed task disappears only when a later TaskStatus
     * reaches taskStatusEvolved.
     */
    public void taskKilled(RRConstants.killEvent aEvent, String aTaskId) {
    }

    /**
     * A failed kill changes nothing shown, so the task stays listed with its button enabled.
     */
    public void failedTaskKill(MessageCodes.failureCauses aFailCause, String aTaskId) {
    }

    public void taskElaborationError(String taskId, String imageOrigPath) {
        // If the failing task is the only one under vectorization, the row is reset to the "no
        // tasks" string with its combo and button disabled and a count of 0.
        if (ts.underVectorization.length == 1
                && taskId.equals(ts.underVectorization[0])) {
            underVectorizationCB.removeAllItems();
            underVectorizationCB.addItem(Language.NM_Task_Management_No_Tasks);
            underVectorizationCB.setEnabled(false);
            TaskKillUnderVectorization.setEnabled(false);
            underVectorizationLabel.setToolTipText(Language.NM_Task_Management_Under_Vectorization_Label.replace("${quantity}", "0"));
        } else {
            // Otherwise the combo index is found by position in ts.underVectorization. This relies
            // on setupTaskList having added entries in array order: for the array {a, b, c} and an
            // error on b, i is 1 and removeItemAt(1) removes b's entry. ts itself is not changed.
            int i = 0;
            for (String uvt : ts.underVectorization) {
                if (taskId.equals(uvt)) {
                    underVectorizationCB.removeItemAt(i);
                }
                i++;
            }
        }

    }

    /**
     * Rebuilds one task row from an array of task ids. The combo is cleared first, so repeated
     * calls never accumulate entries.
     */
    private void setupTaskList(JLabel l, String label, JComboBox cb, JButton bt, String[] list) {
        cb.removeAllItems();
        // A null array, an empty one, or one whose first element is an empty string all count as
        // "no tasks". That case adds the plain localized string, disables the combo and button,
        // and sets the count to 0.
        if (list == null || list.length == 0
                || list[0].equals("")) {
            cb.addItem(Language.NM_Task_Management_No_Tasks);
            cb.setEnabled(false);
            bt.setEnabled(false);
            l.setToolTipText(label.replace("${quantity}", "0"));
        } else {
            bt.setEnabled(true);
            cb.setEnabled(true);
            // Each id becomes an entry labelled from tin. Ids missing from either map get null
            // there, which ComboMenuTaskItem.toString renders as "not available" or as the name
            // alone. For {"t1", "t2"} the combo gets two entries and the tooltip quantity becomes
            // "2".
            for (String task : list) {
                cb.addItem(new ComboMenuTaskItem(task, tin.task_imageName.get(task), tin.task_creationDate.get(task)));
            }
            l.setToolTipText(label.replace("${quantity}", Integer.toString(list.length)));
        }

    }

    /**
     * Replaces the stored status and rebuilds the four task rows in layout order. The suspended
     * arrays are kept in ts but have no row, and the enqueued row is not touched.
     */
    public void taskStatusEvolved(TaskStatus ts) {
        this.ts = ts;
        setupTaskList(uploadingLabel, Language.NM_Task_Management_Uploading_Label, uploadingCB, TaskKillUploading, ts.uploading);
        setupTaskList(underVectorizationLabel, Language.NM_Task_Management_Under_Vectorization_Label, underVectorizationCB, TaskKillUnderVectorization, ts.underVectorization);
        setupTaskList(downloadableLabel, Language.NM_Task_Management_Downloadable_Label, downloadableCB, TaskKillDownloadable, ts.downloadable);
        setupTaskList(downloadingLabel, Language.NM_Task_Management_Downloading_Label, downloadingCB, TaskKillDownloading, ts.downloading);
    }

    public void taskImageNamesAndDates(TaskImageNamesAndDates tin) {
        // Names and dates only change labels, so the stored maps are swapped and the last status
        // is replayed through taskStatusEvolved to relabel every task row.
        this.tin = tin;
        taskStatusEvolved(ts);    // simply to rebuild lists with updated data
    }

    public void requireTaskStatus() {
    }

    public void requireImageNamesAndDates() {
    }

    /**
     * Rebuilds the enqueued row from State's queue; the list must be non-null because size is
     * called directly. With three images, the combo gets three entries, dequeue, dequeue-all and
     * the combo are enabled, and the tooltip quantity becomes "3". An empty list restores the
     * null-file placeholder and disables all three.
     */
    public void enqueuedImages(LinkedList<ExtendedFile> images) {
        enqueuedCB.removeAllItems();
        if (images.size() > 0) {
            enqueuedCB.setEnabled(true);
            TaskKillEnqueued.setEnabled(true);
            DequeueAllButton.setEnabled(true);
            enqueuedLabel.setToolTipText(Language.NM_Task_Management_Enqueued_Label.replace("${quantity}",
                    Integer.toString(images.size())));
            // Iterates over a toArray snapshot, so the combo is built from the queue's contents at
            // this moment.
            for (Object o : images.toArray()) {
                enqueuedCB.addItem(new ComboMenuEnqueuedItem((ExtendedFile) o));
            }
        } else {
            enqueuedCB.setEnabled(false);
            TaskKillEnqueued.setEnabled(false);
            DequeueAllButton.setEnabled(false);
            enqueuedLabel.setToolTipText(Language.NM_Task_Management_Enqueued_Label.replace("${quantity}", "0"));
            enqueuedCB.addItem(new ComboMenuEnqueuedItem(null));
        }
    }

    /**
     * Outgoing send events need no reaction here; the visible queue changes only through
     * enqueuedImages.
     */
    public void sendImage(ExtendedFile extendedFile) {
    }

    /**
     * Revocations are likewise reflected only when State reports the new queue through
     * enqueuedImages.
     */
    public void revokeSendImage(ExtendedFile extendedFile) {
    }

    public void revokeAllSendImages() {
    }

    public void requireEnqueuedImages() {
    }

    /**
     * Authentication status is not shown anywhere in this panel.
     */
    public void enqueuedImageWithAuthenticationStatus(ExtendedFile extendedFile, boolean isAuthenticated) {
    }
}
