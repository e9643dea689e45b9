// Stand-in for com.centerkey.utils.BareBonesBrowserLaunch (outside code, not served by a registry):
// written from the callers (MainFrame About link, ProblemNotificationDialog, Links); opens an address
// in the desktop's browser.
package com.centerkey.utils;

import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.net.URI;

import javax.swing.JOptionPane;

public class BareBonesBrowserLaunch {

    /** Opens url in the browser; callers expect no exception, so a failure is told to the user here. */
    public static void openURL(String url) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
                return;
            }
            String os = System.getProperty("os.name", "").toLowerCase();
            String[] cmd;
            if (os.startsWith("mac"))
                cmd = new String[] {"open", url};
            else if (os.startsWith("windows"))
                cmd = new String[] {"rundll32", "url.dll,FileProtocolHandler", url};
            else
                cmd = new String[] {"xdg-open", url};
            new ProcessBuilder(cmd).start();
        } catch (Exception e) {
            String message = "Unable to open the web browser:\n" + url + "\n" + e.getMessage();
            System.err.println(message);
            if (!GraphicsEnvironment.isHeadless())
                JOptionPane.showMessageDialog(null, message, "Browser", JOptionPane.WARNING_MESSAGE);
        }
    }
}
