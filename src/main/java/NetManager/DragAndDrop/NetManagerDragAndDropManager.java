/*
 * Receives drops on the net manager panels, turns the dropped data into a list of files, and hands
 * each directory and each .jpg file to one SendHandling built from the shared State. drop calls
 * readFiles, which accepts the drop with a copy action before it reads any data, using the
 * platform file list if offered and otherwise a string or URI list holding one URL per line. After
 * at least one send, a setting in State decides whether a confirmation dialog opens. Any exception
 * is written to State's log rather than thrown back to the drag system.
 */
package NetManager.DragAndDrop;

import Quabenex.Image.SendHandling;
import Quabenex.State;
import Quabenex.SwingControls.ConfirmAfterDragAndSent;

import lanraRo.ApplicationConstants;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Drop target of the net manager panels: the dropped jpg images are sent to
 * the farm, the dropped directories are scanned and their images sent.
 */
public class NetManagerDragAndDropManager implements DropTargetListener {

    private State state = null;
    /**
     * Built once per manager from the same State, so every drop on this panel reuses it.
     */
    private SendHandling sh = null;

    public NetManagerDragAndDropManager(State state) {
        this.state = state;
        sh = new SendHandling(state);
    }

    public void dragEnter(DropTargetDragEvent dtde) {
    }

    public void dragOver(DropTargetDragEvent dtde) {
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    public void dragExit(DropTargetEvent dte) {
    }

    /**
     * Files that are neither directories nor .jpg are skipped without notice; the check
     * lower-cases the whole path, so "A.JPG" is sent but "a.jpeg" is not.
     */
    public void drop(DropTargetDropEvent dtde) {
        try {
            List<File> fileList = readFiles(dtde);
            boolean sent = false;
            if (fileList != null) {
                for (File file : fileList) {
                    if (file.isDirectory()) {
                        sh.sendDirectory(file);
                        sent = true;
                    } else if (file.getPath().toLowerCase().endsWith(".jpg")) {
                        sh.sendImageWithoutMask(file);
                        sent = true;
                    }
                }
            }
            // The drag gesture is ended here, before the dialog below is opened.
            dtde.getDropTargetContext().dropComplete(true);
            // The dialog appears only when at least one directory or image was handed over and the
            // user setting asks for it.
            if (sent && State.applicationSettings.showAfterDragAndSent) {
                ConfirmAfterDragAndSent dialog = new ConfirmAfterDragAndSent(state);
                dialog.pack();
                dialog.setLocationRelativeTo(null);
                dialog.setVisible(true);
            }
        } catch (Exception ex) {
            state.log("drop on net manager failed: " + ex);
        }
    }

    private List<File> readFiles(DropTargetDropEvent dtde) throws Exception {
        Transferable tr = dtde.getTransferable();
        // The Java file list flavor already holds File objects, so nothing needs converting.
        if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            dtde.acceptDrop(DnDConstants.ACTION_COPY);
            return (List<File>) tr.getTransferData(DataFlavor.javaFileListFlavor);
        }
        DataFlavor flavor = DataFlavor.stringFlavor;
        if (!tr.isDataFlavorSupported(flavor)) {
            // Some desktops offer dropped files only as a text/uri-list string, so that flavor is
            // tried before the drop is rejected.
            flavor = new DataFlavor("text/uri-list;class=java.lang.String");
            if (!tr.isDataFlavorSupported(flavor)) {
                dtde.rejectDrop();
                return null;
            }
        }
        dtde.acceptDrop(DnDConstants.ACTION_COPY);
        List<File> fileList = new LinkedList<File>();
        // CR, LF, form feed and NUL all split tokens, so each line of a URI list becomes one token
        // and blank lines give none.
        StringTokenizer st = new StringTokenizer((String) tr.getTransferData(flavor), "\r\n\f\0");
        while (st.hasMoreTokens()) {
            // convert from URL to filesystem
            URL url = new URL(st.nextToken());
            fileList.add(new File(URLDecoder.decode(url.getFile(), ApplicationConstants.FILE_ENCODING)));
        }
        return fileList;
    }
}
