/*
 * Builds a JIDE command bar holding a label, one square button per recent-image preview item and a
 * final preview button, and rebuilds it whenever a new item list arrives. Every field is static,
 * so the constructor, setupBar and addIconList all act on one shared bar, label, State and set of
 * popup and timer lists. Hovering a thumbnail schedules a delayed task on a shared
 * java.util.Timer, which passes to the Swing event thread to show a popup that renders that item.
 * Leaving the button cancels the task and hides the popup. Clicking asks State to load the item's
 * image and vector files, and key events on the bar go to the application's listener.
 */
package Quabenex.SwingControls;

import Quabenex.Actions.Actions;
import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.State;

import NetManager.visual.VisualConstants;

import lanraRo.Language;
import lanraRo.OS;

import com.jidesoft.action.CommandBar;
import com.jidesoft.popup.JidePopup;
import com.jidesoft.swing.JideLabel;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

/**
 * The commandbar showing the thumbnails of the recent images
 */

public class ThumbToolBar implements KeyListener {
    /**
     * Each item supplies its button icon, acts as its own list cell renderer in the popup, and
     * gives the image and vector files to load.
     */
    static private ArrayList<ImagePreviewItemFrame> previewItemList = new ArrayList<ImagePreviewItemFrame>();
    static State state = null;
    static private JideLabel label;
    static CommandBar bar = null;
    /**
     * Hover tasks looked up by button index; setupBar seeds a null per button so mouseExited can
     * test for a task before any hover has happened.
     */
    private static ArrayList<TimerTask> listTimerTask = new ArrayList<TimerTask>();
    /**
     * Popups in button order, kept so the next rebuild can hide any that are still showing.
     */
    private static ArrayList<JidePopup> listPopup = new ArrayList<JidePopup>();
    /**
     * One timer thread shared by every hover task, replaced by each constructor call.
     */
    static Timer popupper;
    /**
     * Only assigned when there is at least one item, so a rebuild with an empty list leaves the
     * previous button here.
     */
    public static JButton firstButton = null;

    /**
     * Creates a new instance of ToolBar
     */
    public ThumbToolBar(State st, String key) {
        // Writes the static State, so a later instance replaces it for every bar.
        this.state = st;
        popupper = new Timer();
        // The label must exist before createThumbBar runs, because setupBar adds it first.
        label = new JideLabel(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/images.png"));
        label.setOpaque(true);
        label.setToolTipText(Language.recent);
        bar = createThumbBar(key);
    }

    public CommandBar getBar() {
        return bar;
    }


    public static void setupBar(CommandBar commandBar) {
        // Null when addIconList runs before any instance has built the bar; the stored list then
        // appears on the next build.
        if (commandBar == null) return;
        // Old popups are hidden before the list is cleared, since afterwards nothing could reach
        // them.
        for (JidePopup jp : listPopup) {
            if (jp.isPopupVisible()) {
                jp.hidePopupImmediately();
            }
        }
        listPopup.clear();
        commandBar.removeAll();
        commandBar.add(label);
        commandBar.addSeparator();

        listTimerTask.clear();

        for (int i = 0; i < previewItemList.size(); i++) {
            JButton button = new JButton(previewItemList.get(i).icon32);
            button.putClientProperty("JButton.buttonType", "square");
            button.setFocusable(false);
            listTimerTask.add(i, null);
            DefaultListModel model = new DefaultListModel<ImagePreviewItemFrame>();
            model.ensureCapacity(1);
            model.addElement(previewItemList.get(i));
            JList list = new JList(model);
            // the preview item renders itself in the popup list
            ListCellRenderer renderer = previewItemList.get(i);
            list.setCellRenderer(renderer);
            listPopup.add(new JidePopup());
            listPopup.get(i).getContentPane().add(list);
            listPopup.get(i).setTimeout(0);
            // Final copies let the anonymous listeners capture this iteration's popup, button,
            // index and item.
            final JidePopup popup = listPopup.get(i);
            final JButton ownerButton = button;
            final int index = i;
            final ImagePreviewItemFrame preview = previewItemList.get(i);

            button.addActionListener(new ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent ae) {
                    state.requestLoadImgVec(preview.image.getAbsolutePath(), preview.vectors.getAbsolutePath());
                }
            });
            button.addMouseListener(new MouseListener() {
                public void mouseClicked(MouseEvent e) {
                }

                public void mousePressed(MouseEvent e) {
                }

                public void mouseReleased(MouseEvent e) {
                }

                public void mouseEntered(MouseEvent e) {
                    // The new task is inserted at index, so get(index) below and in mouseExited
                    // return this latest task.
                    listTimerTask.add(index, new TimerTask() {
                        @Override
                        public void run() {
                            // The task runs on the timer thread, so Swing work is handed to the
                            // event thread; the owner is set each time so the popup sits at this
                            // button.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    popup.setOwner(ownerButton);
                                    if (!popup.isPopupVisible()) popup.showPopup();
                                }
                            });
                        }
                    });
                    // A TimerTask can be scheduled only once, hence a fresh task per hover.
                    popupper.schedule(listTimerTask.get(index), VisualConstants.POPUP_DELAY);
                }

                public void mouseExited(MouseEvent e) {
                    if (listTimerTask.get(index) != null) {
                        listTimerTask.get(index).cancel();
                    }
                    if (popup.isPopupVisible()) {
                        popup.hidePopup();
                    }

                }
            });
            // On Windows thumbnails get a wider 40x32 preferred size; elsewhere the layout
            // decides.
            if (OS.isWindows()) {
                button.setPreferredSize(new Dimension(40, 32));
            }
            if (i == 0) {
                firstButton = button;
            }

            commandBar.add(button);
            // For example the third thumbnail is named "Thumbbutton 2".
            button.setName("Thumbbutton " + i);
            Actions.setLogClickTo(button);
        }
        // The trailing preview button is added even when there are no thumbnails.
        JButton button = new JButton(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/control_fastforward_blue.png"));
        button.putClientProperty("JButton.buttonType", "square");
        button.setFocusable(false);
        button.setToolTipText(Language.NM_Image_Preview_Title);
        button.setPreferredSize(new Dimension(32, 32));
        button.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {
                state.gui.previewClicked();
            }

            public void mousePressed(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }
        });
        commandBar.add(button);
    }


    /**
     * Stores the list, rebuilds the shared bar, then moves the tutorial balloons on when State
     * provides them.
     */
    public static void addIconList(ArrayList<ImagePreviewItemFrame> l) {
        previewItemList = l;
        setupBar(bar);
        if (state != null && state.balloonTips != null) {
            state.balloonTips.goToTutorialStep(0, 4);
        }
    }

    private CommandBar createThumbBar(String key) {
        CommandBar commandBar = new CommandBar("Thumbnails", key);
        commandBar.setHidable(false);
        // Registering this instance routes key events on the bar through the three forwarding
        // methods below.
        commandBar.addKeyListener(this);

        //set layout and initial side & index
        commandBar.setInitSide(2);
        commandBar.setInitMode(2);
        commandBar.setInitIndex(1);
        commandBar.setAllowedDockSides(3);
        // Fills the new bar from whatever previewItemList holds, possibly empty at startup.
        this.setupBar(commandBar);
        return commandBar;
    }

    public void keyTyped(KeyEvent e) {
        state.quabenex.quabenexListener.keyTyped(e);
    }

    public void keyPressed(KeyEvent e) {
        state.quabenex.quabenexListener.keyPressed(e);
    }

    public void keyReleased(KeyEvent e) {
        state.quabenex.quabenexListener.keyReleased(e);
    }
}
