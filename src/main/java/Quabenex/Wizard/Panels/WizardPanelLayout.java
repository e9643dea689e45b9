package Quabenex.Wizard.Panels;

import Quabenex.Icons.ImageIconRetreiver;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The layout shared by the wizard panels: a header (icon and bold title) above a white content box,
 * the message text of the message panels, the label/field rows and the warning of the registration panels.
 */
class WizardPanelLayout {

    /** Creates the white content box of a panel with the given border. */
    static JPanel contentPanel(Border border) {

        JPanel contentPanel = new JPanel();
        contentPanel.setBackground(new Color(255, 255, 255));
        contentPanel.setBorder(border);
        return contentPanel;
    }

    /**
     * Lays out the panel: the header (icon and bold title) above the content box.
     * @return the label of the title, for the changes of language
     */
    static JLabel layout(JPanel panel, JPanel contentPanel, String title) {

        JPanel mainPanel = new JPanel();
        JLabel textLabel = new JLabel();
        JLabel imageIconLabel = new JLabel();

        mainPanel.setPreferredSize(new Dimension(480, 313));

        textLabel.setFont(textLabel.getFont().deriveFont(textLabel.getFont().getStyle() | Font.BOLD, textLabel.getFont().getSize()+1));
        textLabel.setText(title);

        imageIconLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        imageIconLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/pavone42.png"));
        imageIconLabel.setText("");
        imageIconLabel.setIconTextGap(0);
        imageIconLabel.setMaximumSize(new Dimension(42, 42));
        imageIconLabel.setMinimumSize(new Dimension(42, 42));
        imageIconLabel.setPreferredSize(new Dimension(42, 42));

        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(imageIconLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(textLabel, GroupLayout.DEFAULT_SIZE, 310, Short.MAX_VALUE)
                .addContainerGap())
            .add(contentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        mainPanelLayout.setVerticalGroup(mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(mainPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(imageIconLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(textLabel))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(contentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(mainPanel, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(mainPanel, GroupLayout.DEFAULT_SIZE, 337, Short.MAX_VALUE)
        );
        return textLabel;
    }

    /**
     * Creates the read-only text of a message panel and lays it out in the panel.
     */
    static JTextArea messageText(JPanel messagePanel, String text) {

        JTextArea jTextArea1 = new JTextArea();
        jTextArea1.setColumns(15);
        jTextArea1.setEditable(false);
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(10);
        jTextArea1.setText(text);
        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setAutoscrolls(false);
        jTextArea1.setBorder(null);
        jTextArea1.setDisabledTextColor(UIManager.getDefaults().getColor("Label.foreground"));
        jTextArea1.setFocusable(false);
        jTextArea1.setOpaque(false);
        jTextArea1.setRequestFocusEnabled(false);

        GroupLayout messagePanelLayout = new GroupLayout(messagePanel);
        messagePanel.setLayout(messagePanelLayout);
        messagePanelLayout.setHorizontalGroup(
            messagePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(messagePanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(jTextArea1, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                .addContainerGap())
        );
        messagePanelLayout.setVerticalGroup(
            messagePanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(messagePanelLayout.createSequentialGroup()
                .add(28, 28, 28)
                .add(jTextArea1, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                .addContainerGap())
        );
        return jTextArea1;
    }

    /**
     * The columns of a form: the labels one under the other, the fields beside them.
     */
    static GroupLayout.SequentialGroup formColumns(GroupLayout layout, JComponent[] labels, JComponent[] fields) {

        GroupLayout.ParallelGroup labelColumn = layout.createParallelGroup(GroupLayout.LEADING);
        GroupLayout.ParallelGroup fieldColumn = layout.createParallelGroup(GroupLayout.LEADING);
        for (int i = 0; i < labels.length; i++) {
            labelColumn.add(labels[i]);
            fieldColumn.add(fields[i], fields[i] instanceof JComboBox ? 0 : GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE);
        }
        return layout.createSequentialGroup()
            .add(labelColumn)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(fieldColumn);
    }

    /**
     * The rows of a form, <code>top</code> pixels below the border: each label with its field, a small gap after each row.
     */
    static GroupLayout.SequentialGroup formRows(GroupLayout layout, int top, JComponent[] labels, JComponent[] fields) {

        GroupLayout.SequentialGroup rows = layout.createSequentialGroup().add(top, top, top);
        for (int i = 0; i < labels.length; i++) {
            rows.add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(labels[i])
                    .add(fields[i], GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED);
        }
        return rows;
    }

    /** Creates the label that shows the problems of the fields. */
    static JLabel warningLabel() {

        JLabel warningLabel = new JLabel();
        warningLabel.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
        warningLabel.setHorizontalAlignment(SwingConstants.LEFT);
        warningLabel.setVerticalAlignment(SwingConstants.TOP);
        return warningLabel;
    }

    /** Shows the warning with the error icon, or nothing if it is <code>null</code>. */
    static void warningVisible(JLabel warningLabel, String warning) {
        if(warning != null) {
            warningLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/error.png"));
            warningLabel.setText("<html>" + warning + "</html>");
        }else {
            warningLabel.setIcon(null);
            warningLabel.setText(" ");
        }
    }

    /**
     * Shows the first problem of the fields (<code>null</code> if none).
     * @return <code>true</code> if all the fields are fine
     */
    static boolean fieldsFine(JLabel warningLabel, String error) {
        warningVisible(warningLabel, error);
        return error == null;
    }
}
