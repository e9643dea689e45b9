/*
 * Keeps a list of received vectors files with their source images and shows it as a wrapping list
 * of thumbnail cells in a panel. The constructor fills a DefaultListModel from two bundled gallery
 * images or from the archive that exitQuabenex writes. It then hands the first 32 entries to
 * ThumbToolBar and builds the Swing components around that same model. Through State,
 * vectorsDownloadCompleted puts each finished download at the front, a double click asks State to
 * load the selected entry, and dragging exports the entry's files. The reset button empties the
 * model, the toolbar icons and, on macOS, the dock badge.
 */
package Quabenex.SwingControls;

import Quabenex.Actions.Actions;
import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.State;

import Listeners.MenuListener;
import Listeners.NetManagerImageListener;
import Listeners.StartInternalThreadsListener;

import MinaFarmCommons.MessageCodes;

import NetManager.visual.VisualConstants;

import lanraRo.ApplicationConstants;
import lanraRo.Language;
import lanraRo.OS;

import java.awt.datatransfer.Transferable;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.TransferHandler;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ImagePreviewFrame extends javax.swing.JFrame
        implements NetManagerImageListener,
                   MenuListener,
                   StartInternalThreadsListener {

    /**
     * The model must be complete before initComponents, which binds it to the JList; listeners are
     * registered only afterwards, so no download callback reaches the list before the components
     * exist.
     */
    @SuppressWarnings("unchecked")
    public ImagePreviewFrame() {
        java.io.ObjectInputStream ois;

        state = State.getState();
        // Gallery mode skips the archive and shows two fixed gallery images; the loop runs i = 2
        // then 1 and inserts each at index 0, so the model ends up ordered 1, 2.
        if (state.startWithGallery) {
            list = new javax.swing.DefaultListModel();
            DateFormat df = DateFormat.getDateInstance();
            Calendar cal = Calendar.getInstance(new Locale(VisualConstants.ChosenLanguage.name()));
            df.setCalendar(cal);
            for (int i = 2; i > 0; i--) {
                File image = new File(ApplicationConstants.GALLERY_RELATIVE_PATH + i + ".jpg");
                System.err.println("path = " + image.getAbsolutePath());
                // A gallery image's vectors file is its own path with ".dgp" appended.
                File realedges = new File(image.getPath() + ".dgp");
                Date ora = new Date(image.lastModified());
                // Date.toString gives "EEE MMM dd HH:mm:ss zzz yyyy", so element 3 is the time of
                // day, and the label reads as the localized date followed by that time.
                String[] now = ora.toString().split(" ");
                firstElement = new ImagePreviewItemFrame(image, realedges, df.format(ora) + " " + now[3]);
                list.add(0, firstElement);
            }
            // Only gallery mode subscribes to the internal-threads notification, and
            // startInternalThreads is empty.
            state.addStartInternalThreadsListener(this);
        } else {
            list = new DefaultListModel();
            try {
                ArrayList<Object> previews = new ArrayList<Object>();
                int listSize;

                // The archive holds an int entry count followed by a flat run of objects, three or
                // five per entry; a missing or unreadable file lands in the outer catch and leaves
                // the list empty.
                ois = new java.io.ObjectInputStream(new java.io.FileInputStream(ApplicationConstants.IMAGE_PREVIEWS));
                listSize = ois.readInt();
                try {
                    // read until the end of the stream
                    for (;;) {
                        previews.add(ois.readObject());
                    }
                } catch (java.lang.Exception e) {
                    // Any exception ends the reading, end of stream included, so a truncated
                    // archive also arrives here with the objects read so far, and the count check
                    // below decides whether they are used.
                    ois.close();

                    // Three objects per entry (image, vectors, date) is the layout without icons,
                    // e.g. listSize 4 needs exactly 12 objects; an object count that fits neither
                    // three nor five per entry keeps nothing, and listSize 0 with no objects takes
                    // this branch and adds nothing.
                    if (previews.size() == (3 * listSize)) {

                        int j = 0;
                        File image, vectors;
                        String date;
                        for (int i = 0; i < listSize; i++) {
                            image = (File) previews.get(j++);
                            vectors = (File) previews.get(j++);
                            date = (String) previews.get(j++);

                            // An entry is dropped when its vectors file no longer exists; a
                            // missing image file alone does not drop it.
                            if (vectors.exists()) {
                                list.addElement(new ImagePreviewItemFrame(image, vectors, date));
                            }
                        }
                    } else if (previews.size() == (5 * listSize)) {
                        int j = 0;
                        File image, vectors;
                        String date;
                        ImageIcon icon, icon32;
                        for (int i = 0; i < listSize; i++) {
                            image = (File) previews.get(j++);
                            vectors = (File) previews.get(j++);
                            date = (String) previews.get(j++);
                            icon = (ImageIcon) previews.get(j++);
                            icon32 = (ImageIcon) previews.get(j++);

                            if (vectors.exists()) {
                                // The stored icons are reused as they are, so no image file is
                                // decoded here.
                                list.addElement(new ImagePreviewItemFrame(image, vectors, date, icon, icon32));
                            }
                        }
                    }
                }

            } catch (Exception e) {
            }
        }

        java.util.ArrayList<ImagePreviewItemFrame> previewItemList = new java.util.ArrayList<ImagePreviewItemFrame>();
        previewItemList.clear();
        
        // ThumbToolBar gets at most the first 32 model entries, e.g. 40 entries give 32 and 5 give
        // 5.
        int n=32;
        if (list.size()<32)
            n = list.size();

        for (int i = 0; i < n; i++){
            previewItemList.add(i, (ImagePreviewItemFrame) list.get(i));
        }

        ThumbToolBar.addIconList(previewItemList);

        initComponents();

        // Dragging a row exports the selected item through ImagePreviewTransferHandler.
        imagePreviewList.setDragEnabled(true);
        imagePreviewList.setTransferHandler(new ImagePreviewTransferHandler());
        
        state.addNetManagerImageListener(this);
        state.addMenuListener(this);
        // Replaces the placeholder text that initComponents sets.
        jLabel1.setText(Language.doubleClickIncomingRealEdges);
        resetQueue.setName("resetQueue");

        Actions.setLogClickTo(imagePreviewPanel);

    }

    public JPanel getPanel() {
        return imagePreviewPanel;
    }

    public ImageIcon getIcon() {
        return ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/picture.png");
    }

    private void initComponents() {
        imagePreviewPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        imagePreviewList = new javax.swing.JList<ImagePreviewItemFrame>();
        resetQueue = new JButton();
        jLabel1 = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        // The JList shares this model with the archive code and the toolbar refresh, so changes to
        // list appear directly in the view.
        imagePreviewList.setModel(list);
        imagePreviewList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // The renderer is a bare ImagePreviewItemFrame that recolours and returns the list value
        // itself, so every model entry must be an ImagePreviewItemFrame.
        imagePreviewList.setCellRenderer(new ImagePreviewItemFrame());
        // 290 by 100 matches the preferred size each item gives its label.
        imagePreviewList.setFixedCellHeight(100);
        imagePreviewList.setFixedCellWidth(290);
        // HORIZONTAL_WRAP with a visible row count of 0 lets the list fit as many cells per row as
        // the viewport width allows.
        imagePreviewList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        imagePreviewList.setVisibleRowCount(0);
        imagePreviewList.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                imagePreviewListMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(imagePreviewList);

        resetQueue.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/picture_delete.png"));
        resetQueue.setText(Language.NM_Image_Preview_Reset_Button);
        resetQueue.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {

                resetQueueActionPerformed(evt);
            }
        });

        jLabel1.setText("Doubleclick");

// <editor-fold defaultstate="collapsed" desc="Layout">

        GroupLayout imagePreviewPanelLayout = new GroupLayout(imagePreviewPanel);
        imagePreviewPanel.setLayout(imagePreviewPanelLayout);
        imagePreviewPanelLayout.setHorizontalGroup(
            imagePreviewPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, imagePreviewPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED, 34, Short.MAX_VALUE)
                .add(resetQueue)
                .addContainerGap())
            .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 207, Short.MAX_VALUE)
        );
        imagePreviewPanelLayout.setVerticalGroup(
            imagePreviewPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, imagePreviewPanelLayout.createSequentialGroup()
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 203, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(imagePreviewPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(resetQueue)
                    .add(jLabel1))
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(imagePreviewPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(imagePreviewPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

// </editor-fold>

        pack();
    }

    /**
     * A double click acts on the current selection, which the first click of the pair has already
     * set, and does nothing without one; if the source image still exists, State loads image and
     * vectors together, otherwise the vectors file alone.
     */
    private void imagePreviewListMouseClicked(java.awt.event.MouseEvent evt) {

        if (evt.getClickCount() > 1) {
            ImagePreviewItemFrame ipif = imagePreviewList.getSelectedValue();
            if (ipif == null) {
                return;
            }
            if (ipif.image.exists()) {
                state.requestLoadImgVec(ipif.image.getAbsolutePath(), ipif.vectors.getAbsolutePath());
            } else {
                state.requestLoadVec(ipif.vectors.getAbsolutePath());
            }
        }
    }

    /**
     * Empties the model, sends an empty list to ThumbToolBar and, on macOS, sets the dock badge to
     * 0 through the reflected method held by MainFrame; the archive is only rewritten when
     * exitQuabenex runs.
     */
    private void resetQueueActionPerformed(java.awt.event.ActionEvent evt) {
        list.clear();
        
        java.util.ArrayList<ImagePreviewItemFrame> previewItemList = new java.util.ArrayList<ImagePreviewItemFrame>();
        previewItemList.clear();
        ThumbToolBar.addIconList(previewItemList);

        if (OS.isMacOSX()){
            try {
                MainFrame.setDockIconBadgeMethod.invoke(State.universalMacBridge, new Integer(0));
            } catch (Exception ex) {
                System.err.println("ClassLoader failed: " + ex);
            }
        }
    }

    /**
     * The upload and download progress callbacks are empty; of the NetManagerImageListener methods
     * shown, only vectorsDownloadCompleted changes the list.
     */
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

    public void startVectorsDownload(String task, String vectorsName, long fileSize, int chunkSize) {
    }

    public void restartVectorsDownload(String task, String vectorsName, long fileSize, long startPoint, int chunkSize) {
    }

    public void vectorsDownloadFailed(String task, File vectors, MessageCodes.failureCauses cause) {
    }

    /**
     * Adds a finished vectors download at the front, stamped with the current time and not the
     * file's time, then refreshes the toolbar and raises the macOS dock badge.
     */
    public void vectorsDownloadCompleted(String task, File vectors) {
        java.util.Date ora = new Date();
        DateFormat df = DateFormat.getDateInstance();
        Calendar cal = Calendar.getInstance(new Locale(VisualConstants.ChosenLanguage.name()));
        df.setCalendar(cal);

        // strip the extension and a trailing "-<number>" suffix to get the original image name
        String originalImageName = vectors.getName();
        // Example: "photo.jpg-2.dgp" loses ".dgp" to give "photo.jpg-2", whose last char is a
        // digit, so the text from the last '-' is cut, leaving "photo.jpg"; "photo.jpg.dgp" only
        // loses ".dgp". The name must contain a '.', and a '-' whenever the stem ends in a digit,
        // or substring throws.
        int sep = originalImageName.lastIndexOf('.');
        originalImageName = originalImageName.substring(0, sep);
        char lastchar = originalImageName.charAt(originalImageName.length() - 1);
        if (('0' <= lastchar) && (lastchar <= '9')) {
            sep = originalImageName.lastIndexOf('-');
            originalImageName = originalImageName.substring(0, sep);
        }

        // The source image is expected in the vectors file's folder; when it is not there, the
        // item shows the placeholder icon.
        File originalImage = new File(vectors.getParent() + ApplicationConstants.DIR_SEPARATOR + originalImageName);

        String[] now = ora.toString().split(" ");
        // Index 0 keeps the newest download first.
        list.add(0, new ImagePreviewItemFrame(originalImage, vectors, df.format(ora) + " " + now[3]));

        java.util.ArrayList<ImagePreviewItemFrame> previewItemList = new java.util.ArrayList<ImagePreviewItemFrame>();
        previewItemList.clear();
        
        // Same cap of 32 entries as in the constructor.
        int n=32;
        if (list.size()<32)
            n = list.size();

        for (int i = 0; i < n; i++){
            previewItemList.add(i, (ImagePreviewItemFrame) list.get(i));
        }

        ThumbToolBar.addIconList(previewItemList);
        

        if (OS.isMacOSX()){
            try {
                // counter is pre-incremented, so the first completed download shows badge 1, the
                // next 2.
                MainFrame.setDockIconBadgeMethod.invoke(State.universalMacBridge, new Integer(++counter));
            } catch (Exception ex) {
                System.err.println(ex);
            }
        }
        
    }

    private class ImagePreviewTransferHandler extends TransferHandler {

        /**
         * Drags can only copy, so the entry stays in the list.
         */
        public int getSourceActions(JComponent c) {
            return COPY;
        }

        protected Transferable createTransferable(JComponent c) {
            // The selected item is itself the Transferable.
            return imagePreviewList.getSelectedValue();
        }
    }

    /**
     * Count of completed downloads shown on the macOS dock badge.
     */
    private int counter=0;

    /**
     * This method should be called when quabenex is exiting so that image
     * archive can be saved correctly.
     */
    public void exitQuabenex() {

        java.io.ObjectOutputStream oos;

        try {
            // The archive is rewritten from scratch; an IOException is swallowed and can leave a
            // partial file, which the constructor discards when its object count fits neither
            // layout.
            oos = new java.io.ObjectOutputStream(new java.io.FileOutputStream(ApplicationConstants.IMAGE_PREVIEWS));
            int listSize = list.size();
            // Always writes the five-object layout (image, vectors, date, list icon, 32-pixel
            // icon) in model order, matching the constructor's five-per-entry branch so icons come
            // back without decoding images.
            oos.writeInt(listSize);
            ImagePreviewItemFrame ipif;
            for (int i = 0; i < listSize; i++) {
                ipif = (ImagePreviewItemFrame) list.get(i);

                oos.writeObject(ipif.image);
                oos.writeObject(ipif.vectors);
                oos.writeObject(ipif.date);
                oos.writeObject(ipif.icon);
                oos.writeObject(ipif.icon32);
            }
            oos.close();

        } catch (IOException ioe) {
        }
    }

    /**
     * Empty callbacks required by the listener interfaces.
     */
    public void set_save_img(boolean b) {
    }

    public void startInternalThreads() {
    }

    private JPanel imagePreviewPanel;
    private JScrollPane jScrollPane1;
    private javax.swing.JList<ImagePreviewItemFrame> imagePreviewList;
    /**
     * Shared by the JList, the toolbar refresh, the archive read in the constructor and the write
     * in exitQuabenex; it holds ImagePreviewItemFrame entries, with downloads added at the front.
     */
    private DefaultListModel list;
    private JButton resetQueue;
    private JLabel jLabel1;
    private State state;
    private ImagePreviewItemFrame firstElement;
}
