// Stand-in for the commercial JIDE class com.jidesoft.action.DockableBarManager (not served by any registry),
// written from Quabenex's callers: places each CommandBar at the top (side 1) or bottom (side 2) of the
// main window, one row per init index, and makes bars unavailable (hidden) and available again by key.
package com.jidesoft.action;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class DockableBarManager {
    private final List<CommandBar> bars = new ArrayList<CommandBar>();
    final JPanel top = new JPanel();
    final JPanel bottom = new JPanel();

    DockableBarManager() {
        top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));
        bottom.setLayout(new BoxLayout(bottom, BoxLayout.Y_AXIS));
    }

    public void addDockableBar(CommandBar bar) {
        bars.add(bar);
        layoutBars();
    }

    public void setDockableBarUnavailable(String key) {
        setBarShown(key, false);
    }

    public void setDockableBarAvailable(String key) {
        setBarShown(key, true);
    }

    private void setBarShown(String key, boolean shown) {
        for (CommandBar bar : bars) {
            if (bar.getKey().equals(key) && bar.isVisible() != shown) {
                bar.setVisible(shown);
                bar.fireShown(shown);
            }
        }
    }

    private void layoutBars() {
        Map<Integer, Box> topRows = new TreeMap<Integer, Box>();
        Map<Integer, Box> bottomRows = new TreeMap<Integer, Box>();
        for (CommandBar bar : bars) {
            Map<Integer, Box> rows = bar.getInitSide() == 2 ? bottomRows : topRows;
            Box row = rows.get(bar.getInitIndex());
            if (row == null) {
                row = Box.createHorizontalBox();
                rows.put(bar.getInitIndex(), row);
            }
            row.add(bar);
        }
        fill(top, topRows);
        fill(bottom, bottomRows);
    }

    private static void fill(JPanel area, Map<Integer, Box> rows) {
        area.removeAll();
        for (Box row : rows.values()) {
            row.add(Box.createHorizontalGlue());
            area.add(row);
        }
        area.revalidate();
    }
}
