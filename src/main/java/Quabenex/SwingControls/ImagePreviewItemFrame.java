/*
 * Holds one received vectors file with its source image, date text and two thumbnails, and also
 * renders and exports such entries. Each instance built with data is its own small panel: a label
 * with the thumbnail and a text filled in from a language template. The no-argument instance
 * serves only as the list's cell renderer, recolouring and returning the entry it is given.
 * Thumbnails are scaled copies of the decoded JPG, with a bundled placeholder when the image is
 * missing or fails to load. As a Transferable, an entry hands a drag its image and vectors files
 * as a file list.
 */
package Quabenex.SwingControls;

import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.Image.ImageUtils;
import Quabenex.State;

import NetManager.visual.VisualConstants;

import lanraRo.Language;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.MediaTracker;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import org.jdesktop.layout.GroupLayout;

public class ImagePreviewItemFrame extends JPanel
        implements
        ListCellRenderer,
        Serializable,
        Transferable {

    /**
     * Public data fields read by the frame and written one by one to the archive; icon is the list
     * thumbnail and icon32 the 32-pixel version.
     */
    public File image;
    public File vectors;
    public String date;
    public ImageIcon icon;
    private String message;
    public ImageIcon icon32;
    private State state;


    /**
     * Renderer-only instance: it builds no components and holds no data, since
     * getListCellRendererComponent returns the value and never itself.
     */
    public ImagePreviewItemFrame() {
        state = State.getState();
    }

    /**
     * Scales to fit an 80-wide by 90-tall box, keeping the aspect ratio: 800x600 compares 10 with
     * 6.67 and scales by 0.1 to about 80x60, while 300x900 compares 3.75 with 10 and scales by
     * 90/900 to 30x90. The source is first drawn into an ARGB buffer of its own size, and filter
     * with a null destination creates the output image.
     */
    private static ImageIcon getResizedIcon(ImageIcon icon) {
        double originalWidth = icon.getIconWidth();
        double originalHeight = icon.getIconHeight();
        AffineTransform transform = new AffineTransform();

        if (originalWidth / 80.0 > originalHeight / 90.0) {
            transform.scale(80.0 / originalWidth, 80.0 / originalWidth);
        } else {
            transform.scale(90.0 / originalHeight, 90.0 / originalHeight);
        }

        // create a bicubic scaling operation
        AffineTransformOp op =
                new AffineTransformOp(transform, AffineTransformOp.TYPE_BICUBIC);


        // create destination buffered image with alpha transparency
        BufferedImage buffImage =
                new BufferedImage(icon.getImage().getWidth(null),
                icon.getImage().getHeight(null),
                BufferedImage.TYPE_INT_ARGB);
        Graphics g = buffImage.getGraphics();
        g.drawImage(icon.getImage(), 0, 0, null);

        // apply the operation
        return new ImageIcon(op.filter(buffImage, null));
    }

    /**
     * Same steps, fitting the longer side to 32: 800x600 scales by 32/800 to about 32x24, and a
     * square image takes the height branch with the same result.
     */
    private static ImageIcon getResizedIcon32(ImageIcon icon) {
        double originalWidth = icon.getIconWidth();
        double originalHeight = icon.getIconHeight();
        AffineTransform transform = new AffineTransform();
        if (originalWidth > originalHeight) {
            transform.scale(32.0 / originalWidth, 32.0 / originalWidth);
        } else {
            transform.scale(32.0 / originalHeight, 32.0 / originalHeight);
        }

        // create a bicubic scaling operation
        AffineTransformOp op =
                new AffineTransformOp(transform, AffineTransformOp.TYPE_BICUBIC);


        // create destination buffered image with alpha transparency
        BufferedImage buffImage =
                new BufferedImage(icon.getImage().getWidth(null),
                icon.getImage().getHeight(null),
                BufferedImage.TYPE_INT_ARGB);
        Graphics g = buffImage.getGraphics();
        g.drawImage(icon.getImage(), 0, 0, null);

        // apply the operation
        return new ImageIcon(op.filter(buffImage, null));
    }

    /**
     * Builds the thumbnails from disk: a JPG that loads completely gives both icons, while an
     * IOException, an incomplete load or a missing file ends with the placeholder.
     */
    public ImagePreviewItemFrame(File img, File edges, String d) {
        image = img;
        vectors = edges;
        date = d;

        icon = null;
        icon32 = null;
        if (img.exists()) {
            try {
                icon = ImageUtils.getIconfromJPG(img.getPath());
                if (icon != null && icon.getImageLoadStatus() == MediaTracker.COMPLETE) {
                    icon32 = getResizedIcon32(icon);
                }
            } catch (IOException ioe) {
            }
            if (icon != null && icon.getImageLoadStatus() == MediaTracker.COMPLETE){
                // icon32 must come from the full-size icon before icon is replaced by its 80x90
                // version on the next line.
                icon32 = getResizedIcon32(icon);
                icon = getResizedIcon(icon);
            }else{
                icon = null;
                icon32 = null;
            }


        }
        if (icon == null) {
            // The placeholder is used at its stored size; only its 32-pixel copy is derived.
            icon = ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/missingImage80x70.png");
            icon32 = getResizedIcon32(icon);
        }

        // ${realEdges} becomes the vectors file name and ${date} the date; message must be ready
        // before initComponents, which puts it on the label and its tooltip.
        message = Language.NM_Image_Preview_Item_Description.replace("${realEdges}", edges.getName()).replace("${date}", date);

        initComponents();

        imageLabel.setText(message);

        imageLabel.repaint();

    }

    /**
     * Restores an entry from the archive and uses the stored icons as they are, without reading
     * the image file.
     */
    public ImagePreviewItemFrame(File img, File edges, String d, ImageIcon icon, ImageIcon icon32) {
        image = img;
        vectors = edges;
        date = d;
        this.icon = icon;
        this.icon32 = icon32;

        message = Language.NM_Image_Preview_Item_Description.replace("${realEdges}", edges.getName()).replace("${date}", date);

        initComponents();


        imageLabel.setText(message);

        imageLabel.repaint();

    }


    private void initComponents() {
        mainPanel = new JPanel();
        imageLabel = new JLabel();

        setBackground(VisualConstants.IMAGE_PREVIEW_NOTSELECTED_BACKGROUND);
        mainPanel.setBackground(VisualConstants.IMAGE_PREVIEW_NOTSELECTED_BACKGROUND);
        imageLabel.setBackground(VisualConstants.IMAGE_PREVIEW_NOTSELECTED_BACKGROUND);



        imageLabel.setIcon(icon);
        imageLabel.setText(message);
        imageLabel.setToolTipText(message);
        imageLabel.setIconTextGap(6);
        // 290x100 matches the frame's fixed cell size.
        imageLabel.setPreferredSize(new Dimension(290, 100));

        // <editor-fold defaultstate="collapsed" desc="Layout">
        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
                mainPanelLayout.createParallelGroup(GroupLayout.LEADING).add(mainPanelLayout.createSequentialGroup().addContainerGap().add(imageLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
        mainPanelLayout.setVerticalGroup(
                mainPanelLayout.createParallelGroup(GroupLayout.LEADING).add(imageLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));


        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(mainPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(mainPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        // </editor-fold>

    }

    /**
     * The value is cast, so every model entry must be an ImagePreviewItemFrame; selection only
     * switches the three backgrounds of that entry, whose label and layout were built in its own
     * constructor.
     */
    public Component getListCellRendererComponent(JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus) {

        ImagePreviewItemFrame item = (ImagePreviewItemFrame) value;

        if (isSelected) {
            item.setBackground(VisualConstants.IMAGE_PREVIEW_SELECTED_BACKGROUND);
            item.mainPanel.setBackground(VisualConstants.IMAGE_PREVIEW_SELECTED_BACKGROUND);
            item.imageLabel.setBackground(VisualConstants.IMAGE_PREVIEW_SELECTED_BACKGROUND);
        } else {
            item.setBackground(VisualConstants.IMAGE_PREVIEW_NOTSELECTED_BACKGROUND);
            item.mainPanel.setBackground(VisualConstants.IMAGE_PREVIEW_NOTSELECTED_BACKGROUND);
            item.imageLabel.setBackground(VisualConstants.IMAGE_PREVIEW_NOTSELECTED_BACKGROUND);
        }

        return item;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[]{
                    DataFlavor.javaFileListFlavor
                };

    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return DataFlavor.javaFileListFlavor.equals(flavor);
    }

    /**
     * Returns image then vectors as a java.util.List, the type javaFileListFlavor calls for,
     * whatever flavor is passed in.
     */
    public Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException, IOException {

        ArrayList<File> files = new ArrayList<File>(2);
        files.add(image);
        files.add(vectors);


        return files;
    }


    private JPanel mainPanel;
    private JLabel imageLabel;
}
