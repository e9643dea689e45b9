/*
 * Shows the current layer's edit history as a reversed list and lets the user undo the selected
 * entries, redo or reset. The button handlers only call into the shared State. The update methods
 * here rebuild the list from the history, re-read the redo index and install a renderer that greys
 * out the rows before the cutoff (list size minus redo index). Selection is forced into one
 * contiguous block that starts at that cutoff, so the undo count is simply the block's size. Key
 * events are forwarded to the application's main listener, and the project callbacks mostly return
 * a zero result.
 */
package Quabenex.SwingControls;

import Quabenex.Actions.Actions;
import Quabenex.ProjectReturnValue;
import Quabenex.State;

import Listeners.MenuListener;
import Listeners.ProjectListener;
import Listeners.UndoListener;

import lanraRo.Language;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.event.ListSelectionListener;

/**
 * Controllore per la gestione del pannello di storico di modifiche effettuate
 * al disegno. Mostra la lista delle modifiche e offre i comandi per
 * effettuare undo e redo.
 */
public class HistoryFrame extends javax.swing.JFrame implements UndoListener, MenuListener, KeyListener, ProjectListener
{

    private State state;

    /**
     * Redo index of the current layer's history, re-read on each rebuild and each selection
     * change. The greyed/active cutoff row is the list size minus this value, and it is set to -1
     * when there are no layers.
     */
    private int redoableIdx = -1; // NOTA: Il valore deve essere sempre aggiornato.

    /**
     * Renderer with a cutoff fixed at construction. A new one is installed on every rebuild so
     * that the cutoff matches the freshly read redo index.
     */
    class CellRendererWithRedo extends DefaultListCellRenderer
    {
        int redoIdx = -1;

        CellRendererWithRedo(int ind)
        {
            redoIdx = ind;
        }
        public java.awt.Component getListCellRendererComponent
                (JList jlist, Object object, int i, boolean isSelected, boolean isFocus)
        {
            // The superclass call sets the text, colours and selection look and resets the enabled
            // flag from the list, so a reused label is not left greyed. Example: with cutoff 2,
            // rows 0 and 1 are drawn disabled and rows 2 onward normally.
            super.getListCellRendererComponent(jlist, object, i, isSelected, isFocus);
            if (i < redoIdx) // le voci in redo vengono mostrate disabilitate
                setEnabled(false);   //disabilitato
            return this;
        }

    }

    public HistoryFrame()
    {
        // Must run first, because every statement below uses the components it creates.
        initComponents();
        undoButton.setText(Language.undoButton);
        redoButton.setText(Language.redoButton);
        resetButton.setText(Language.resetButton);
        undoButton.setToolTipText(Language.undoButtonToolTip);
        redoButton.setToolTipText(Language.redoButtonToolTip);
        resetButton.setToolTipText(Language.resetHistoryButtonToolTip);
        this.setTitle(Language.History);

        // Replaces the EXIT_ON_CLOSE set in initComponents, so the window's close button does
        // nothing. Within this class the frame is hidden by closeImg, closeProj and exitQuabenex.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        state = State.getState();
        // Each control forwards its key events to the main listener, so keys still reach it while
        // focus is inside this frame.
        undoButton.addKeyListener(this);
        undoList.addKeyListener(this);
        resetButton.addKeyListener(this);
        redoButton.addKeyListener(this);

        Quabenex.Actions.Actions.setCommonActionsTo(jPanel1);

        undoButton.setName("undoButton");
        resetButton.setName("resetButton");
        redoButton.setName("redoButton");
        Actions.setLogClickTo(jPanel1);
    }


    public javax.swing.JPanel getPanel()
    {
        return jPanel1;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        undoList = new javax.swing.JList();
        resetButton = new javax.swing.JButton();

        redoButton = new javax.swing.JButton();
        undoButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        // One contiguous interval guarantees that max index minus min index plus one equals the
        // number of selected rows, which the undo button relies on.
        undoList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        undoList.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                undoListMouseClicked(evt);
            }
        });
        undoList.addListSelectionListener(new javax.swing.event.ListSelectionListener()
        {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt)
            {
                undoListValueChanged(evt);
            }
        });

        jScrollPane1.setViewportView(undoList);


        resetButton.setText("Reset (R)");
        resetButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                resetButtonActionPerformed(evt);
            }
        });

        redoButton.setText("Redo (Y)");
        redoButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                redoButtonActionPerformed(evt);
            }
        });


        undoButton.setText("Undo (U)");
        undoButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                undoButtonActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).
                add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap().add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                .add(org.jdesktop.layout.GroupLayout.LEADING, jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 261, Short.MAX_VALUE).
                add(jPanel1Layout.createSequentialGroup()
                .add(undoButton).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).
                add(redoButton).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 26, Short.MAX_VALUE).
                add(resetButton))).addContainerGap()));


        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).
                add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 98, Short.MAX_VALUE).
                addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).
                add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).
                add(redoButton).
                add(resetButton).
                add(undoButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));


        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).
                add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE));
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).
                add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE));

        pack();
    }

    private void undoListValueChanged(javax.swing.event.ListSelectionEvent evt)
    {
        // Skips the intermediate events fired during a drag and acts only on the final selection.
        if (evt.getValueIsAdjusting())
            return;
        int sizeN = undoList.getSelectedIndex(); // indice dell'attuale selezionato
        int size = undoList.getModel().getSize(); // totale
        // Re-read on every change because the history can move between rebuilds.
        redoableIdx = state.layers.getCurrentLayer().history().getRedoIdx();
        // inutile muoversi sopra l'indice dello stack che si sta svuotando:
        ListSelectionListener cl = undoList.getListSelectionListeners()[0];
        undoList.removeListSelectionListener(cl);
        // Example with size 5 and redo index 3, so the cutoff is 2. Clicking row 0 or 1 selects
        // only row 2, and clicking row 4 selects rows 2 to 4.
        if (sizeN < size - redoableIdx ) // selezione tra le operazioni in redo
            undoList.setSelectedIndex(size - redoableIdx); // seleziona la prima operazione annullabile
        else
            undoList.setSelectionInterval(size - redoableIdx, sizeN);
        undoList.addListSelectionListener(cl);
    }

    private void undoListMouseClicked(java.awt.event.MouseEvent evt)
    {
    }

    private void undoButtonActionPerformed(java.awt.event.ActionEvent evt) // annulla le azioni selezionate
    {

        // With nothing selected, a single undo of the last action is requested.
        if (undoList.getSelectedIndex() == -1) // nessuna selezione...
        {
            state.lastUndo();
            state.updateDisplayUndoList();
        }
        else{
            // Selection rows 2 to 4 give 4 - 2 + 1 = 3 undos.
            state.nUndo(undoList.getSelectionModel().getMaxSelectionIndex()
                        - undoList.getSelectionModel().getMinSelectionIndex() + 1);
            state.updateDisplayUndoList();
        }
    }

    private void resetButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        state.updateReset();
    }

    private void redoButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        state.updateRedo();
    }

    // Variables declaration
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton redoButton;
    private javax.swing.JButton resetButton;
    private javax.swing.JButton undoButton;
    private javax.swing.JList undoList;
    // End of variables declaration

    // Aggiorna la lista
    public void updateDisplayUndoList()
    {
        // The listener is detached while clearing the selection; otherwise undoListValueChanged
        // would fire and select rows again.
        ListSelectionListener cl = undoList.getListSelectionListeners()[0];
        undoList.removeListSelectionListener(cl);
        undoList.getSelectionModel().clearSelection();
        undoList.addListSelectionListener(cl);
        // With no layers there is no history to show, so the list is emptied and the redo index
        // set to -1 before returning.
        if (state.layers==null)
        {
            undoList.setListData(new Vector());
            redoableIdx=-1;
            return;
        }

        // Vector.clone gives a separate list, so the reversal below does not reorder the history's
        // own list. After reversing, the history's last element is shown in row 0.
        final Vector undoListo = (Vector)
                state.layers.getCurrentLayer().history().getUndoList().clone();
        Collections.reverse(undoListo);
        undoList.setListData(undoListo);
        redoableIdx = state.layers.getCurrentLayer().history().getRedoIdx();
        // Example: 6 entries with redo index 2 give cutoff 4, so rows 0 to 3 appear disabled.
        undoList.setCellRenderer(new CellRendererWithRedo(undoListo.size() - redoableIdx));
    }
    
    @Override
    public void updateRedo()
    {
        // Same rebuild as updateDisplayUndoList but without the null check, so it requires
        // state.layers and its current layer to be present.
        ListSelectionListener cl = undoList.getListSelectionListeners()[0];
        undoList.removeListSelectionListener(cl);
        undoList.getSelectionModel().clearSelection();
        undoList.addListSelectionListener(cl);


        Vector undoListo = (Vector)
                state.layers.getCurrentLayer().history().getUndoList().clone();
        Collections.reverse(undoListo);
        undoList.setListData(undoListo);
        redoableIdx = state.layers.getCurrentLayer().history().getRedoIdx();
        undoList.setCellRenderer(new CellRendererWithRedo(undoListo.size() - redoableIdx));

    }

    @Override
    public void lastUndo()
    {

    }

    @Override
    public void nUndo(int quanti)
    {
        // Unlike the other callbacks, this one performs the undo on the history itself and then
        // rebuilds the list. The current selection is not cleared here.
        state.layers.getCurrentLayer().history().nUndo(quanti);
        Vector undoListo = (Vector)
                state.layers.getCurrentLayer().history().getUndoList().clone();
        Collections.reverse(undoListo);
        undoList.setListData(undoListo);
        redoableIdx = state.layers.getCurrentLayer().history().getRedoIdx();
        undoList.setCellRenderer(new CellRendererWithRedo(undoListo.size() - redoableIdx));
    }

    public void loadProj(File chosen)
    {

    }

    public void loadImg(File chosen)
    {

    }

    public void loadVec(File chosen)
    {

    }

    public void closeImg()
    {
        // Hides the frame without disposing of it.
        this.setVisible(false);          
    }

    public void closeProj()
    {
        this.setVisible(false);
    }

    @Override
    public void exitQuabenex()
    {
        this.setVisible(false);

    }

    /**
     * Notifica che l'immagine è stata salvata; qui non fa nulla.
     */
    public void set_save_img(boolean save)
    {
    }

    // Svuota la lista
    @Override
    public void updateReset()
    {
        // Only empties the list. redoableIdx and the installed renderer keep their previous values
        // until the next rebuild.
        undoList.setListData(new Vector());
    }


    @Override
    public void keyTyped(KeyEvent e)
    {
        // The same forwarding is used for pressed and released events, so the main listener sees
        // every key event from this frame's controls.
        Quabenex.State.quabenex.quabenexListener.keyTyped(e);
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
        Quabenex.State.quabenex.quabenexListener.keyPressed(e);
    }

    @Override
    public void keyReleased(KeyEvent e)
    {
        Quabenex.State.quabenex.quabenexListener.keyReleased(e);
    }

    @Override
    public ProjectReturnValue loadImage(String imageFileName)
    {
        // Nothing is loaded. This and the other project callbacks below simply return a
        // zero-valued result.
        return new ProjectReturnValue(0);
    }

    @Override
    public ProjectReturnValue loadVectors(String vectorFileName)
    {
        return new ProjectReturnValue(0);
    }

    @Override
    public ProjectReturnValue loadImageAndVectors(String imageFileName, String vectorFileName)
    {
        return new ProjectReturnValue(0);
    }

    @Override
    public ProjectReturnValue loadProject(String projectFileName)
    {
        return new ProjectReturnValue(0);
    }

    @Override
    public ProjectReturnValue saveProject()
    {
        return new ProjectReturnValue(0);
    }

    @Override
    public ProjectReturnValue saveProjectAs(String projectName)
    {
        return new ProjectReturnValue(0);
    }

    @Override
    public ProjectReturnValue close()
    {
        // Rebuilds from State; if state.layers is null by then, the list is emptied and the redo
        // index reset to -1.
        updateDisplayUndoList(); // il progetto è stato chiuso
        return new ProjectReturnValue(0);
    }


}
