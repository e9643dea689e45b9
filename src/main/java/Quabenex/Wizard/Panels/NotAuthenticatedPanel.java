package Quabenex.Wizard.Panels;

import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.State;

import Listeners.NetManagerConnectionListener;

import MinaFarmCommons.MessageCodes;

import lanraRo.GeneralInfo;
import lanraRo.Language;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Panel of the wizard shown when the authentication failed; it tells why
 * (the farm could not be reached or the credentials were refused).
 */
public class NotAuthenticatedPanel extends javax.swing.JPanel implements NetManagerConnectionListener {

    private State state;
    private MessageCodes.failureCauses cause = null;

    /** Creates new form NotAuthenticatedPanel */
    public NotAuthenticatedPanel() {
        initComponents();
        state = State.getState();
        state.addNetManagerConnectionListener(this);
    }

    private String causeText() {
        if(cause != null && cause.equals(MessageCodes.failureCauses.NON_AVAILABLE_SERVER))
            return Language.WZ_Not_Authenticated_Text_Connection_Problem.replace("${application}",GeneralInfo.appName);
        else if(cause != null && cause.equals(MessageCodes.failureCauses.ALREADY_CONNECTED))
            return Language.WZ_Not_Authenticated_Text_Authentication_Problem_AlreadyConnected;
        else
            return Language.WZ_Not_Authenticated_Text_Authentication_Problem;
    }

    public void changeLanguage() {

        textLabel.setText(Language.WZ_Not_Authenticated_Title);
        jTextArea1.setText(causeText());
    }

    private void initComponents() {

        mainPanel = new JPanel();
        messagePanel = new JPanel();
        jTextArea1 = new JTextArea();
        textLabel = new JLabel();
        imageIconLabel = new JLabel();

        mainPanel.setPreferredSize(new Dimension(480, 313));

        messagePanel.setBackground(new Color(255, 255, 255));
        messagePanel.setBorder(BorderFactory.createEtchedBorder());

        jTextArea1.setColumns(15);
        jTextArea1.setEditable(false);
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(10);
        jTextArea1.setText(causeText());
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

        textLabel.setFont(textLabel.getFont().deriveFont(textLabel.getFont().getStyle() | Font.BOLD, textLabel.getFont().getSize()+1));
        textLabel.setText(Language.WZ_Not_Authenticated_Title);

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
            .add(messagePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        mainPanelLayout.setVerticalGroup(mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(mainPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(imageIconLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(textLabel))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(messagePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(mainPanel, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(mainPanel, GroupLayout.DEFAULT_SIZE, 337, Short.MAX_VALUE)
        );
    }

    public void removeListeners() {
        state.removeNetManagerConnectionListener(this);
    }
    public void netManagerRequireAutoConnection() { }
    public void netManagerRequireAuthentication(String address, int port, String username, String password) { }
    public void netManagerRequireDisconnection() { }
    public void netManagerConnectionRequest(String remoteAddr, int port) { }
    public void netManagerConnectionAccepted(String username, String remoteAddr, int remotePort) { }
    public void netManagerDemoUser() { }

    public void netManagerConnectionRefused(String remoteAddr, int remotePort, MessageCodes.failureCauses cause) {
        this.cause = cause;
        jTextArea1.setText(causeText());
    }
    public void netManagerDisconnectionRequest() { }
    public void netManagerDisconnectionAccepted() { }
    public void netManagerSuspensionAdvice(int time, MessageCodes.measureUnit unit) { }
    public void netManagerAutoReconnectChanged(boolean enabled) { }
    public void netManagerSavePasswordChanged(boolean save) { }

    private JLabel imageIconLabel;
    private JTextArea jTextArea1;
    private JPanel mainPanel;
    private JPanel messagePanel;
    private JLabel textLabel;

}
