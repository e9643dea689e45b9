package NetManager.visual;

import Quabenex.Icons.ImageIconRetreiver;

import java.awt.BorderLayout;
import java.awt.Panel;

import javax.swing.JLabel;

/**
 * This class  provides the panel showing the splash screen image of Quabenex
 * 
 */
public class SplashPanel extends Panel {

    private JLabel imageLabel;

    /** Creates the splash panel */
    public SplashPanel() {
        initComponents();
    }

    /**
     * This method purpose is just to initialize the component in this panel building a simple
     * JLabel holding the splash image.
     */
    private void initComponents() {
        imageLabel = new JLabel();

        setLayout(new BorderLayout());

        imageLabel.setIcon(ImageIconRetreiver.getImageIcon("/NetManager/resources/splashScreen.jpg"));
        add(imageLabel, BorderLayout.NORTH);

    }
}
