package Quabenex.SwingControls;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Pannello con un'icona e una riga di testo, contenuto dei popup della barra di stato
 * (operazione in corso, calcolo dei percorsi).
 */
public class NetManagerSimplePanel extends JPanel {

    private JLabel label;

    public NetManagerSimplePanel() {
        label = new JLabel();
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        add(label, BorderLayout.CENTER);
    }

    public void setIcon(ImageIcon icon) {
        label.setIcon(icon);
    }

    public void setText(String text) {
        label.setText(text);
    }
}
