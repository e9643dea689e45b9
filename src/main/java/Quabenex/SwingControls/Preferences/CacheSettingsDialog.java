/*
 * Lays out a preferences page with a cache-size spinner followed by a "MB" unit label, above a
 * read-only text area for the cache path, stacked vertically. No listeners are attached to either
 * control here.
 */
package Quabenex.SwingControls.Preferences;

import lanraRo.Language;

import com.jidesoft.dialog.AbstractDialogPage;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

public class CacheSettingsDialog extends AbstractDialogPage {

    private JSpinner cacheSize;
    private JLabel mbLabel;
    private JTextArea pathField;

    public CacheSettingsDialog() {
        super("Cache");

        // The model starts at 24 MB, allows 16 to 1024 and steps by 1 MB.
        cacheSize = new JSpinner(new SpinnerNumberModel(24, 16, 1024, 1)); //default 24Mb
        mbLabel = new JLabel("MB");

        pathField = new JTextArea(4, 20);
        // Read-only, so the area only displays a path; its 4 rows and 20 columns set its preferred
        // size inside the scroll pane.
        pathField.setEditable(false);
        
        JPanel north = new JPanel(new BorderLayout());
        north.setBorder(new TitledBorder(Language.PREF_CacheSize));

        // Keeps the spinner's natural width but fixes its preferred height at 20 pixels, which
        // sets the north panel's preferred height.
        cacheSize.setPreferredSize(new Dimension(cacheSize.getPreferredSize().width, 20));
        north.add(cacheSize, BorderLayout.CENTER);
        north.add(mbLabel, BorderLayout.EAST);


        JPanel south = new JPanel(new BorderLayout());
        south.setBorder(new TitledBorder(Language.PREF_CachePath));
        south.add(new JScrollPane(pathField));


        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(north);
        add(south);
        // The two blank labels add vertical filler below the path panel in the box layout.
        add(new JLabel(" "));
        add(new JLabel(" "));
    }

    public void lazyInitialize() {
    }
}
