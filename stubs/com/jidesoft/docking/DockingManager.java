// Stand-in for the commercial JIDE class com.jidesoft.docking.DockingManager (not served by any registry),
// written from Quabenex's callers as plain Swing: the workspace sits in the centre, each DockableFrame is
// stacked at the side its DockContext names, with a splitter the user can drag. showFrame/hideFrame and
// setFrameAvailable/setFrameUnavailable change what shows and tell the frame's listeners (the View menu
// follows them). A key that was never added is ignored. Frames are not dragged, floated, tabbed or auto-hidden.
package com.jidesoft.docking;

import com.jidesoft.docking.event.DockableFrameDropListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class DockingManager {
    private static final int NORTH = 1, SOUTH = 2, EAST = 4, WEST = 8;
    private final Window window;
    private final JPanel mainContainer = new JPanel(new BorderLayout());
    private final Workspace workspace = new Workspace();
    private final Map<String, DockableFrame> frames = new LinkedHashMap<String, DockableFrame>();
    private final Map<Integer, JPanel> sides = new LinkedHashMap<Integer, JPanel>();
    private final List<DockableFrameDropListener> dropListeners = new ArrayList<DockableFrameDropListener>();
    PopupMenuCustomizer popupMenuCustomizer;
    private boolean resizable = true;
    private boolean showInitial = true;

    public DockingManager(Window window) {
        this.window = window;
        mainContainer.add(workspace, BorderLayout.CENTER);
    }

    /** The docking area: the workspace and the side panels around it. */
    public JPanel getMainContainer() {
        return mainContainer;
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public void addFrame(DockableFrame frame) {
        frames.put(frame.getKey(), frame);
        frame.dockingManager = this;
        frame.setVisible(frame.getContext().initMode != 0);
        layoutFrames();
        frame.fire(0);
    }

    public DockableFrame getFrame(String key) {
        return frames.get(key);
    }

    public void showFrame(String key) {
        DockableFrame frame = frames.get(key);
        if (frame != null && !frame.unavailable) setShown(frame, true);
    }

    public void hideFrame(String key) {
        DockableFrame frame = frames.get(key);
        if (frame != null && !frame.unavailable) setShown(frame, false);
    }

    /** Hides the frame; it can't be shown until setFrameAvailable, which brings back its state of before. */
    public void setFrameUnavailable(String key) {
        DockableFrame frame = frames.get(key);
        if (frame == null || frame.unavailable) return;
        frame.shownBeforeUnavailable = frame.isVisible();
        setShown(frame, false);
        frame.unavailable = true;
    }

    public void setFrameAvailable(String key) {
        DockableFrame frame = frames.get(key);
        if (frame == null || !frame.unavailable) return;
        frame.unavailable = false;
        setShown(frame, frame.shownBeforeUnavailable);
    }

    private void setShown(DockableFrame frame, boolean shown) {
        if (frame.isVisible() == shown) return;
        frame.setVisible(shown);
        updateSides();
        if (shown && frame.getParent().getParent() instanceof JSplitPane) fitSide((JPanel) frame.getParent());
        frame.fire(shown ? 1 : 2);
    }

    /** Lays the frames out; with setShowInitial(true) it also shows the main window. */
    public void showInitial() {
        layoutFrames();
        if (showInitial) window.setVisible(true);
    }

    public void setShowInitial(boolean showInitial) {
        this.showInitial = showInitial;
    }

    /** Whether the user can drag the splitters between the workspace and the side panels. */
    public void setResizable(boolean resizable) {
        this.resizable = resizable;
        layoutFrames();
    }

    /**
     * Only stored: this stub builds no title-bar menu, so unlike JIDE the customizer is never
     * called.
     */
    public void setPopupMenuCustomizer(PopupMenuCustomizer customizer) {
        popupMenuCustomizer = customizer;
    }

    /** Kept for a drag-docking this stand-in doesn't offer: frames stay at their side. */
    public void addDockableFrameDropListener(DockableFrameDropListener l) {
        dropListeners.add(l);
    }

    // Fine tuning of JIDE's drag, outline, auto-hide and split behaviour: side panels here never overlap the
    // (heavyweight) workspace and are never dragged, so these have nothing to act on.
    public void setHeavyweightComponentEnabled(boolean enabled) {
    }

    public void setInitSplitPriority(int priority) {
    }

    public void setShowGripper(boolean show) {
    }

    public void setOutlineMode(int mode) {
    }

    public void setTabDockAllowed(boolean allowed) {
    }

    public void setSideDockAllowed(boolean allowed) {
    }

    public void setSensitiveAreaSize(int size) {
    }

    public void setDoubleClickAction(int action) {
    }

    private void layoutFrames() {
        List<DockableFrame> sorted = new ArrayList<DockableFrame>(frames.values());
        sorted.sort(Comparator.comparingInt(f -> f.getContext().initIndex));
        sides.clear();
        for (DockableFrame frame : sorted) {
            int side = frame.getContext().initSide;
            if (side != NORTH && side != SOUTH && side != WEST) side = EAST;
            JPanel panel = sides.get(side);
            if (panel == null) {
                panel = new JPanel();
                panel.setLayout(new BoxLayout(panel, side == NORTH || side == SOUTH ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
                sides.put(side, panel);
            }
            panel.add(frame);
        }
        Component inner = workspace;
        inner = split(inner, SOUTH, JSplitPane.VERTICAL_SPLIT, true);
        inner = split(inner, NORTH, JSplitPane.VERTICAL_SPLIT, false);
        inner = split(inner, WEST, JSplitPane.HORIZONTAL_SPLIT, false);
        inner = split(inner, EAST, JSplitPane.HORIZONTAL_SPLIT, true);
        mainContainer.removeAll();
        mainContainer.add(inner, BorderLayout.CENTER);
        updateSides();
    }

    private Component split(Component inner, int side, int orientation, boolean after) {
        JPanel panel = sides.get(side);
        if (panel == null) return inner;
        JSplitPane split = after ? new JSplitPane(orientation, true, inner, panel) : new JSplitPane(orientation, true, panel, inner);
        split.setResizeWeight(after ? 1 : 0);
        split.setBorder(null);
        split.setEnabled(resizable);
        split.setInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, null); // arrows stay the program's shortcuts
        return split;
    }

    /** The side panel takes the size its shown frames ask for, at most half of its split, whatever was laid out before. */
    private static void fitSide(JPanel panel) {
        JSplitPane split = (JSplitPane) panel.getParent();
        boolean horizontal = split.getOrientation() == JSplitPane.HORIZONTAL_SPLIT;
        int room = (horizontal ? split.getWidth() : split.getHeight()) - split.getDividerSize();
        if (room <= 0) {
            split.resetToPreferredSizes();
            return;
        }
        int size = Math.min(horizontal ? panel.getPreferredSize().width : panel.getPreferredSize().height, room / 2);
        split.setDividerLocation(split.getRightComponent() == panel ? room - size : size);
    }

    private void updateSides() {
        for (JPanel panel : sides.values()) {
            boolean any = false;
            for (Component c : panel.getComponents()) any |= c.isVisible();
            if (any && !panel.isVisible() && panel.getParent() instanceof JSplitPane) {
                panel.setVisible(true);
                fitSide(panel);
            }
            panel.setVisible(any);
        }
        mainContainer.revalidate();
        mainContainer.repaint();
    }
}
