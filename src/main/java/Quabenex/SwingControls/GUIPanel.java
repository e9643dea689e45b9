/*
 * Wraps a DndGUIPanel built from the shared State in a panel that stretches it to fill the
 * available width and height, with a fixed 8-pixel strip left below it. Drop events and canvas
 * requests are passed on to that inner panel. Callers therefore use this class as the outer
 * container, while the inner panel owns the canvas and the drop handling.
 */
package Quabenex.SwingControls;

import Quabenex.DragAndDrop.DndGUIPanel;
import Quabenex.State;

import javax.swing.JPanel;

/**
 * Pannello principale, contiene il pannello con la canvas area che accetta
 * il drag and drop.
 */
public class GUIPanel extends javax.swing.JPanel
{
    /**
     * Inner panel that holds the canvas and takes drops. It is created first in the constructor
     * because the layout and every delegating method below depend on it.
     */
    private DndGUIPanel dndGuiPanel = null;

    /**
     * Set only by initComponents. getCanvas returns the inner panel's canvas, not this field.
     */
    private com.jogamp.opengl.awt.GLCanvas canvasArea2;
    private javax.swing.JPanel canvasPanel2;

    public GUIPanel(State state_)
    {
        dndGuiPanel = new DndGUIPanel(state_);

        com.jidesoft.plaf.LookAndFeelFactory.installDefaultLookAndFeelAndExtension();

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);


        this.setLayout(layout);
        // Horizontally the inner panel keeps its default minimum and preferred sizes and may grow
        // to Short.MAX_VALUE, so it takes the whole width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).
                add(dndGuiPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

        // Vertically the inner panel also grows to fill the height and is followed by a gap whose
        // minimum, preferred and maximum are all 8, so the strip below it never stretches or
        // shrinks.
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).
                add(layout.createSequentialGroup().
                add(dndGuiPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
                add(8, 8, 8)));

        dndGuiPanel.requestFocus();
    }


    /**
     * Passes the drop event unchanged to the inner panel, which does all the handling.
     */
    public void drop(java.awt.dnd.DropTargetDropEvent dtde)
    {
        dndGuiPanel.drop(dtde);
    }


    /**
     * Non utilizzato
     */
    private void initComponents()
    {
        canvasPanel2 = new javax.swing.JPanel();
        canvasArea2 = new com.jogamp.opengl.awt.GLCanvas();

        org.jdesktop.layout.GroupLayout canvasPanelLayout = new org.jdesktop.layout.GroupLayout(canvasPanel2);
        canvasPanel2.setLayout(canvasPanelLayout);
        canvasPanelLayout.setHorizontalGroup(
            canvasPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(canvasArea2, javax.swing.GroupLayout.DEFAULT_SIZE, 542, Short.MAX_VALUE)
        );
        canvasPanelLayout.setVerticalGroup(
            canvasPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(canvasArea2, javax.swing.GroupLayout.DEFAULT_SIZE, 86, Short.MAX_VALUE)
        );


        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);

        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(canvasPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(canvasPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
    }

    /**
     * Metodo per la scrittura sul log, attualmente non fa nulla
     */
    public void log(String str)
    {

    }

    /**
     * Restituisce il canvas
     */
    public com.jogamp.opengl.awt.GLCanvas getCanvas()
    {
        // Delegates to the inner panel, so the canvas returned is the one that panel created.
        return dndGuiPanel.getCanvas();
    }


    /**
     * Restituisce questa panel
     */
    public JPanel getPanel()
    {
        return this;
    }

}
