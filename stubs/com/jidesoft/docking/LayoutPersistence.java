// Stand-in for the commercial JIDE layout persistence reached through
// DefaultDockableBarDockableHolder.getLayoutPersistence() (not served by any registry), written from
// Quabenex's callers: saves the main window's bounds to the named file and loads them back.
package com.jidesoft.docking;

import java.awt.Window;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class LayoutPersistence {
    private final Window window;
    private String profileKey = "default";

    public LayoutPersistence(Window window) {
        this.window = window;
    }

    public void setProfileKey(String key) {
        profileKey = key;
    }

    /** The names given to ...FromFile / ...ToFile are the files themselves; no directory is joined to them. */
    public void setLayoutDirectory(String directory) {
    }

    /** Only files are used by this stand-in, never the Java preferences. */
    public void setUsePref(boolean usePref) {
    }

    /** Layout changes are applied at once here; nothing to hold back until the data is loaded. */
    public void beginLoadLayoutData() {
    }

    public boolean loadLayoutDataFromFile(String name) {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(name)) {
            p.load(in);
        } catch (IOException e) {
            return false;
        }
        String bounds = p.getProperty(profileKey + ".bounds");
        if (bounds == null) return false;
        String[] v = bounds.split(",");
        window.setBounds(Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]), Integer.parseInt(v[3]));
        return true;
    }

    public void saveLayoutDataToFile(String name) {
        Properties p = new Properties();
        p.setProperty(profileKey + ".bounds", window.getX() + "," + window.getY() + "," + window.getWidth() + "," + window.getHeight());
        try (OutputStream out = new FileOutputStream(name)) {
            p.store(out, null);
        } catch (IOException e) {
        }
    }
}
