package com.jidesoft.docking;

import static org.junit.jupiter.api.Assertions.*;

import com.jidesoft.action.DefaultDockableBarDockableHolder;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import org.junit.jupiter.api.Test;

/** The rules MainFrame's View menu rests on: its check items follow the shown/hidden events. */
class DockingManagerTest {

    @Test
    void hiddenAndShownAgainFiresAndShowsUnavailableStaysHiddenUnknownKeysDoNothing() {
        DefaultDockableBarDockableHolder holder = new DefaultDockableBarDockableHolder();
        DockingManager dm = holder.getDockingManager();
        dm.getWorkspace().add(new JPanel());
        List<String> events = new ArrayList<String>();
        DockableFrame nav = new DockableFrame("NAVIGATOR", null);
        nav.add(new JPanel());
        nav.getContext().setInitSide(4);
        nav.addDockableFrameListener((DockableFrameListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {DockableFrameListener.class}, (p, m, a) -> {
                    events.add(m.getName() + ":" + ((DockableFrameEvent) a[0]).getDockableFrame().getKey());
                    return null;
                }));
        dm.addFrame(nav);
        holder.setSize(800, 600);
        holder.setVisible(true);
        try {
            assertTrue(dm.getFrame("NAVIGATOR").isShowing());
            dm.hideFrame("NAVIGATOR");
            assertFalse(nav.isShowing());
            dm.showFrame("NAVIGATOR");
            holder.validate();
            assertTrue(nav.isShowing());
            assertTrue(javax.swing.SwingUtilities.convertPoint(nav, 0, 0, holder.getContentPane()).x > 400, "docked at the east side");
            assertEquals(List.of("dockableFrameAdded:NAVIGATOR", "dockableFrameHidden:NAVIGATOR", "dockableFrameShown:NAVIGATOR"), events);

            events.clear();
            dm.setFrameUnavailable("NAVIGATOR");
            dm.showFrame("NAVIGATOR");
            assertFalse(nav.isShowing());
            dm.setFrameAvailable("NAVIGATOR");
            assertTrue(nav.isShowing());
            assertEquals(List.of("dockableFrameHidden:NAVIGATOR", "dockableFrameShown:NAVIGATOR"), events);

            assertNull(dm.getFrame("NETMANAGER_COLLAPSE_ID"));
            dm.showFrame("NETMANAGER_COLLAPSE_ID");
            dm.hideFrame("NETMANAGER_COLLAPSE_ID");
            dm.setFrameUnavailable("NETMANAGER_COLLAPSE_ID");
            assertEquals(2, events.size());
        } finally {
            holder.dispose();
        }
    }
}
