/*
 * Builds a docked JIDE command bar with undo and redo buttons styled as one segmented control.
 * Clicks go straight to State: undo calls lastUndo and then updateDisplayUndoList, and redo calls
 * updateRedo. The class implements UndoListener with empty handlers. It passes key events from the
 * buttons and the bar to the application's global key listener.
 */
package Quabenex.SwingControls;

import Quabenex.Actions.Actions;
import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.State;

import Listeners.UndoListener;

import lanraRo.Language;
import lanraRo.OS;

import com.jidesoft.action.CommandBar;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JLabel;

public class UndoToolBar implements UndoListener,KeyListener{
    private State state=null;

    public UndoToolBar(State state,String ResourceID)
    {
        this.state=state;

     undoButton = new JButton();
        undoButton.setToolTipText(Language.undoButton+": "+Language.undoButtonToolTip);
        undoButton.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/arrow_undo.png"));
        undoButton.setFocusable(false);

        redoButton = new JButton();
        redoButton.setToolTipText(Language.redoButton+": "+Language.redoButtonToolTip);
        redoButton.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/arrow_redo.png"));
        redoButton.setFocusable(false);


        // These client properties let a look and feel that reads them, such as macOS Aqua, draw
        // the two buttons as the first and last parts of one segmented control.
        undoButton.putClientProperty("JButton.buttonType","segmented");
        undoButton.putClientProperty("JButton.segmentPosition","first");
        redoButton.putClientProperty("JButton.buttonType","segmented");
        redoButton.putClientProperty("JButton.segmentPosition","last");

        // The buttons are not focusable, but key events they receive are still forwarded so global
        // shortcuts keep working.
        undoButton.addKeyListener(this);
        redoButton.addKeyListener(this);


        redoButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt) {
                redoButtonActionPerformed(evt);
            }
        });

        undoButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt) {
                undoButtonActionPerformed(evt);
            }
        });

        // On Windows both buttons get a fixed width of 36 pixels and keep their natural height.
        if(OS.isWindows()) {
          int size=36;
          undoButton.setPreferredSize(new Dimension(size, undoButton.getPreferredSize().height));
          redoButton.setPreferredSize(new Dimension(size, redoButton.getPreferredSize().height));
        }

        // The bar has to be built after both buttons exist, because setupBar adds them.
        bar=createZoomBar(ResourceID);

        undoButton.setName("undoButton");
        redoButton.setName("redoButton");

        Actions.setLogClickTo(bar);
    }

    CommandBar bar=null;

    public CommandBar getBar() {
        return bar;
    }

    public void setupBar(CommandBar commandBar)
    {
        commandBar.removeAll();
        // A one-space label acts as a spacer before the undo button. removeAll keeps repeated
        // calls from piling up controls.
        commandBar.add(new JLabel(" "));
        commandBar.add(undoButton);

        commandBar.add(redoButton);
    }
    public void setEnabled(boolean b)
    {
        undoButton.setEnabled(b);
        redoButton.setEnabled(b);
    }

    private CommandBar createZoomBar(String ResourceID)
    {
        CommandBar commandBar;
        commandBar=new CommandBar("Undo",ResourceID);
        commandBar.setTitle(Language.undoToolBar);
        commandBar.setHidable(false);

        commandBar.addKeyListener(this);
        commandBar.setInitSide(1);
        commandBar.setInitMode(2);
        commandBar.setInitIndex(1);
        commandBar.setAllowedDockSides(1);
        setupBar(commandBar);


        return commandBar;
    }

    private JButton undoButton;
    public JButton redoButton;

    /**
     * Undo first reverts the last step and then asks State to refresh the displayed undo list.
     */
    private void undoButtonActionPerformed(ActionEvent evt)
    {
        state.lastUndo();
        state.updateDisplayUndoList();
    }

    private void redoButtonActionPerformed(ActionEvent evt) {
        state.updateRedo();
    }

    public void updateDisplayUndoList() {

    }

    public void updateRedo() {

    }

    public void lastUndo() {

    }

    public void nUndo(int quanti) {

    }

    public void updateReset() {
    }


    /**
     * All three key methods forward the event unchanged to the application's shared key listener.
     */
    public void keyTyped(KeyEvent e) {
        State.quabenex.quabenexListener.keyTyped(e);
    }

    public void keyPressed(KeyEvent e) {
        State.quabenex.quabenexListener.keyPressed(e);
    }

    public void keyReleased(KeyEvent e) {
        State.quabenex.quabenexListener.keyReleased(e);
    }
}
