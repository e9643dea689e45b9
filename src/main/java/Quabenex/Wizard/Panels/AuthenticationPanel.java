/*
 * Runs the wizard page where the user signs in. Pressing the connect button (or Enter in the
 * password field) hashes the typed password with MD5, or a default password if none was typed, and
 * passes it to the shared QuabenexRRManager. The result comes back through the
 * NetManagerConnectionListener callbacks this panel gets after registering with State in its
 * constructor. On acceptance it saves the credentials into VisualConstants, closes the connection
 * and enables the wizard's Next button. On refusal it shows a message chosen by the failure cause.
 * removeListeners must be called when the page is dropped so State stops calling back into it.
 */
package Quabenex.Wizard.Panels;

import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.State;
import Quabenex.Wizard.FirstRunWizard;

import Listeners.NetManagerConnectionListener;

import MinaFarmCommons.MessageCodes;

import NetManager.NetManager.MD5Generator;
import NetManager.RRManager.QuabenexRRManager;
import NetManager.visual.VisualConstants;

import lanraRo.ApplicationConstants;
import lanraRo.GeneralInfo;
import lanraRo.Language;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Of the listener callbacks, only connection accepted and connection refused do anything. All the
 * others are empty.
 */
public class AuthenticationPanel extends javax.swing.JPanel implements NetManagerConnectionListener {

    /**
     * This is the State singleton, kept so that removeListeners unregisters the same object the
     * constructor registered.
     */
    private State state;
    /**
     * The owning wizard. Its wizardFrame is used to jump to the registration page and to turn the
     * Next button on or off.
     */
    private FirstRunWizard wizard;
    /**
     * Set by any key press in the password field. When true, the next connect forces a disconnect
     * and hashes the field's content even if it is empty.
     */
    private boolean passwordEdited = false;
    /**
     * Starts true, so the first connect click always disconnects first and skips the
     * already-authenticated shortcut in connectButtonActionPerformed.
     */
    private boolean userEdited = true;
    /**
     * Taken from the wizard, so this page shares one network manager with the rest of the wizard.
     */
    private QuabenexRRManager netmanager;

    
    /** Creates new form AuthenticationPanel */
    public AuthenticationPanel(FirstRunWizard frw) {
      
        wizard = frw;
        // Read before initComponents, since nothing in the component setup needs it.
        netmanager = frw.netmanager;
        initComponents();
        // Replaces the empty text set in initComponents with a single space. authenticate writes
        // the same space back, which clears any earlier refusal message.
        jTextArea1.setText(" ");
        // Swaps the 128-pixel icon set in initComponents for the 42-pixel one, matching the fixed
        // 42x42 size of the label.
        imageIconLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/pavone42.png"));
        // Overrides the language-choice heading that initComponents put in textLabel.
        textLabel.setText(Language.WZ_Authentication_Authenticate_Button);
        warningVisible(false);
        // The checkbox is selected by default, so building the panel sets auto-reconnect to true
        // in VisualConstants until the user unticks it.
        VisualConstants.setAutoReconnect(autoconnectCheckBox.isSelected());
        state = State.getState();
        // Registers this panel for connection events. removeListeners undoes this.
        state.addNetManagerConnectionListener(this);
        
        // Enter moves focus to the password field. initComponents already attached another key
        // listener to this field, so the same key press also sets userEdited.
        usernameTextField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if(e.getKeyCode() == KeyEvent.VK_ENTER) {
                    passwordField.requestFocusInWindow();
                }
            }
        });
        
        // Enter submits the form by clicking the connect button. The listener from initComponents
        // also receives this key and sets passwordEdited.
        passwordField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if(e.getKeyCode() == KeyEvent.VK_ENTER) {
                    connectButton.doClick();
                }
            }
        });
        
        // Shows a hand cursor over the registration label, like a link. Clicks are handled by the
        // MouseAdapter added in initComponents.
        registerLabel.addMouseListener(new java.awt.event.MouseListener() {

            public void mouseClicked(MouseEvent e) { }
            public void mousePressed(MouseEvent e) { }
            public void mouseReleased(MouseEvent e) { }
            public void mouseEntered(MouseEvent e) {
                registerLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
            }
            public void mouseExited(MouseEvent e) {
                registerLabel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }            
        });
        
        // Unlike the registration label, this sets the cursor on mainPanel rather than on
        // regainLabel. The hand therefore comes from the parent panel while the pointer is over
        // the label.
        regainLabel.addMouseListener(new java.awt.event.MouseListener() {

            public void mouseClicked(MouseEvent e) { }
            public void mousePressed(MouseEvent e) { }
            public void mouseReleased(MouseEvent e) { }
            public void mouseEntered(MouseEvent e) {
                mainPanel.setCursor(new Cursor(Cursor.HAND_CURSOR));
            }
            public void mouseExited(MouseEvent e) {
                mainPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }            
        });
    }
    
    /**
     * Builds a String from the field's char array. It is used when the connection is accepted, so
     * the stored password is the typed text, not the MD5 hash.
     */
    public String getPlainPassword() {
        return new String(passwordField.getPassword());
    }
    
    /**
     * Reapplies the Language strings after a language change, replacing ${application} with the
     * application name. It also hides the missing-credential warning.
     */
    public void changeLanguage() {
        
        accessPanel.setBorder(BorderFactory.createTitledBorder(Language.WZ_Authentication_AccessBox_Title.replace("${application}", GeneralInfo.appName)));
                
        usernameLabel.setToolTipText(Language.WZ_Authentication_Username);
        passwordLabel.setToolTipText(Language.WZ_Authentication_Password);
        registerLabel.setToolTipText(Language.WZ_Authentication_Not_Yet_Registered);
        regainLabel.setToolTipText(Language.WZ_Authentication_Regain_Password);
        autoconnectCheckBox.setText(Language.WZ_Authentication_Authenticate_On_Startup.replace("${application}", GeneralInfo.appName));
        connectButton.setText(Language.WZ_Authentication_Authenticate_Button);
        credentialLabel.setText(Language.WZ_Authentication_Credential_Reminder);
        
        // The idle status embeds the connect button's caption through ${button}, so the hint names
        // the button the user has to press.
        tryingAuthLabel.setText(Language.WZ_Authentication_Wait_Start_Authentication.replace("${button}", Language.WZ_Authentication_Authenticate_Button));
        warningVisible(false);
    }
        
    /**
     * Builds the panel as three nested GroupLayouts: this panel holds mainPanel, which holds a
     * header row and accessPanel, which holds the form. The listeners attached here only forward
     * to the private handlers further down.
     */
    private void initComponents() {

        autoconnectCheckBox = new JCheckBox();
        mainPanel = new JPanel();
        accessPanel = new JPanel();
        credentialLabel = new JLabel();
        usernameLabel = new JLabel();
        usernameTextField = new JTextField();
        passwordLabel = new JLabel();
        passwordField = new JPasswordField();
        tryingAuthLabel = new JLabel();
        connectButton = new JButton();
        regainLabel = new JLabel();
        registerLabel = new JLabel();
        warningLabel = new JLabel();
        jTextArea1 = new JTextArea();
        textLabel = new JLabel();
        imageIconLabel = new JLabel();

        // Selected by default. The constructor copies this state into VisualConstants.
        autoconnectCheckBox.setSelected(true);
        autoconnectCheckBox.setText(Language.WZ_Authentication_Authenticate_On_Startup.replace("${application}", GeneralInfo.appName));
        autoconnectCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                autoconnectCheckBoxActionPerformed(evt);
            }
        });

        // Preferred size of 480x313 pixels for the inner panel.
        mainPanel.setPreferredSize(new Dimension(480, 313));

        accessPanel.setBackground(new Color(255, 255, 255));

        credentialLabel.setText(Language.WZ_Authentication_Credential_Reminder);

        usernameLabel.setIcon(null);
        usernameLabel.setText(Language.WZ_Authentication_Username);
        usernameLabel.setToolTipText(Language.WZ_Authentication_Username);
        // Any key sets userEdited, including Enter and arrow keys, not just keys that change the
        // text.
        usernameTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                usernameTextFieldKeyPressed(evt);
            }
        });

        passwordLabel.setText(Language.WZ_Authentication_Password);
        passwordLabel.setToolTipText(Language.WZ_Authentication_Password);
        // Any key sets passwordEdited, so even a key that changes nothing forces a rehash and a
        // reconnect on the next click.
        passwordField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                passwordFieldKeyPressed(evt);
            }
        });

        tryingAuthLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Wizard/images/logoGrey.png"));
        tryingAuthLabel.setText(Language.WZ_Authentication_Wait_Start_Authentication.replace("${button}", Language.WZ_Authentication_Authenticate_Button));

        connectButton.setText(Language.WZ_Authentication_Authenticate_Button);
        connectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                connectButtonActionPerformed(evt);
            }
        });

        // Blue text styles this label like a link. The click opens the password recovery page
        // through regainLabelMouseClicked.
        regainLabel.setBackground(new Color(0, 0, 255));
        regainLabel.setForeground(new Color(0, 0, 255));
        regainLabel.setHorizontalAlignment(SwingConstants.LEFT);
        regainLabel.setIcon(null);
        regainLabel.setText(Language.WZ_Authentication_Regain_Password);
        regainLabel.setToolTipText(Language.WZ_Authentication_Regain_Password);
        regainLabel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                regainLabelMouseClicked(evt);
            }
        });

        registerLabel.setForeground(new Color(0, 0, 255));
        registerLabel.setHorizontalAlignment(SwingConstants.LEFT);
        registerLabel.setIcon(null);
        registerLabel.setText(Language.WZ_Authentication_Not_Yet_Registered);
        registerLabel.setToolTipText(Language.WZ_Authentication_Not_Yet_Registered);
        registerLabel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                registerLabelMouseClicked(evt);
            }
        });

        // Starts with the warning text and icon. The constructor calls warningVisible(false),
        // which blanks it until a credential is missing.
        warningLabel.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
        warningLabel.setHorizontalAlignment(SwingConstants.LEFT);
        warningLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/error.png"));
        warningLabel.setText(Language.WZ_Authentication_Missing_Credential_Warning);
        warningLabel.setVerticalAlignment(SwingConstants.TOP);

        // A read-only, non-focusable, transparent text area with label colours. It acts as a
        // word-wrapping multi-line label for refusal messages.
        jTextArea1.setBackground(UIManager.getDefaults().getColor("Label.background"));
        jTextArea1.setColumns(15);
        jTextArea1.setEditable(false);
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(10);
        jTextArea1.setText("");
        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setAutoscrolls(false);
        jTextArea1.setBorder(null);
        jTextArea1.setDisabledTextColor(UIManager.getDefaults().getColor("Label.foreground"));
        jTextArea1.setFocusable(false);
        jTextArea1.setOpaque(false);
        jTextArea1.setRequestFocusEnabled(false);

        // The horizontal layout is one non-resizing column holding the link and button row, the
        // text area, the status labels, and a two-column grid of labels and fields. The labels
        // share the width of the wider one.
        GroupLayout accessPanelLayout = new GroupLayout(accessPanel);
        accessPanel.setLayout(accessPanelLayout);
        accessPanelLayout.setHorizontalGroup(
            accessPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(accessPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(accessPanelLayout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(accessPanelLayout.createSequentialGroup()
                        .add(registerLabel)
                        .add(18, 18, 18)
                        .add(regainLabel)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(connectButton, GroupLayout.DEFAULT_SIZE, 165, Short.MAX_VALUE))
                    .add(jTextArea1)
                    .add(tryingAuthLabel, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                    .add(credentialLabel, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                    .add(warningLabel, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                    .add(accessPanelLayout.createSequentialGroup()
                        .add(accessPanelLayout.createParallelGroup(GroupLayout.TRAILING, false)
                            .add(GroupLayout.LEADING, passwordLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, usernameLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(accessPanelLayout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(passwordField)
                            .add(usernameTextField, GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // The vertical layout stacks a 28-pixel top gap, the reminder, the username and password
        // rows, the 24-pixel warning, the action row and the status line. The text area takes any
        // height left over, 32 pixels by default.
        accessPanelLayout.setVerticalGroup(
            accessPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(accessPanelLayout.createSequentialGroup()
                .add(28, 28, 28)
                .add(credentialLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(accessPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(usernameLabel, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .add(usernameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(accessPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(passwordLabel)
                    .add(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(warningLabel, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(accessPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(registerLabel, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .add(regainLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(connectButton))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(tryingAuthLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jTextArea1, GroupLayout.DEFAULT_SIZE, 32, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Keeps the current style and adds bold, one point larger. For example, a plain 12-point
        // font becomes 13-point bold.
        textLabel.setFont(textLabel.getFont().deriveFont(textLabel.getFont().getStyle() | Font.BOLD, textLabel.getFont().getSize()+1));
        // The constructor replaces this text with the connect button's caption.
        textLabel.setText(Language.WZ_Choose_Language_Text.replace("${application}", GeneralInfo.appName));

        imageIconLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        imageIconLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/pavone128.png"));
        imageIconLabel.setText("");
        imageIconLabel.setIconTextGap(0);
        // The label is fixed at 42x42 pixels so the header row does not grow with the icon.
        imageIconLabel.setMaximumSize(new Dimension(42, 42));
        imageIconLabel.setMinimumSize(new Dimension(42, 42));
        imageIconLabel.setPreferredSize(new Dimension(42, 42));

        // mainPanel puts the icon and heading side by side on top, with accessPanel below
        // stretching to fill the rest.
        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(imageIconLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(textLabel, GroupLayout.DEFAULT_SIZE, 310, Short.MAX_VALUE)
                .addContainerGap())
            .add(accessPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        mainPanelLayout.setVerticalGroup(mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(mainPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(imageIconLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(textLabel))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(accessPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The outer layout lets mainPanel fill the whole panel, with default sizes of 400 by 337
        // pixels.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(mainPanel, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(mainPanel, GroupLayout.DEFAULT_SIZE, 337, Short.MAX_VALUE)
        );
    }

    /**
     * Sends the wizard to page 1 for users who have no account yet.
     */
    private void registerLabelMouseClicked(MouseEvent evt) {
        wizard.wizardFrame.setPage(1);
    }

    private void regainLabelMouseClicked(MouseEvent evt) {

        // Builds the recovery page address by replacing ${language} with the name of the chosen
        // language enum constant, then hands it to the browser launcher.
        ApplicationConstants.browserLauncher("http://www.webcam-portal.example/${language}/recupera_password.html".replace("${language}", (VisualConstants.ChosenLanguage.name())));
        
    }

    private void connectButtonActionPerformed(ActionEvent evt) {
        
        // Hides any old warning and shows the animated icon while the attempt runs.
        warningVisible(false);
        tryingAuthLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Wizard/images/logoAnimated.gif"));
        tryingAuthLabel.setText(Language.WZ_Authentication_Trying_Authentication);
        
        String password = null;
        boolean connected = true;
        
        // If either field was edited since the last attempt, or on the very first click, this
        // drops any existing session and treats the panel as not connected. That forces a fresh
        // authentication instead of the shortcut below.
        if(passwordEdited || userEdited) {
            disconnect();
            // Waits 200 ms after disconnecting on the calling thread. An interrupt just ends the
            // wait early.
            try {Thread.sleep(200);} catch(InterruptedException ie) { }
            connected = false;
            userEdited = false;
        }
        
        // If the password was edited or the field is not empty, the field's content is hashed and
        // the edit flag is reset. Otherwise the default password is hashed. For example, typing
        // and then deleting the whole password hashes an empty string, not the default.
        if(passwordEdited || passwordField.getPassword().length > 0) {
            passwordEdited = false;
            password = MD5Generator.generateMd5Password(new String(passwordField.getPassword()));
        }else
            password = MD5Generator.generateMd5Password(VisualConstants.DEFAULT_PASSWORD);

        // Shortcut: with no edits and a session the manager already reports as authenticated, only
        // the success status is shown. No request is sent and the Next button is left as it is.
        if(connected && isAlreadyAuthenticated()) {
            
            tryingAuthLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Wizard/images/logoOrange.png"));
            tryingAuthLabel.setText(Language.WZ_Authentication_Successfully_Authenticated.replace("${button}", Language.WZ_Button_Next));
                
        }else {
        
            // Server and port always come from the defaults. Only the username comes from the
            // form.
            String address = VisualConstants.DEFAULT_SERVER;
            int    port    = VisualConstants.DEFAULT_PORT;
            String username = usernameTextField.getText();
            
            // With an empty username, the warning is shown and the status goes back to idle. The
            // method returns before any request is sent.
            if(username == null || username.length() == 0) {
                warningVisible(true);
                tryingAuthLabel.setText(Language.WZ_Authentication_Wait_Start_Authentication.replace("${button}", Language.WZ_Authentication_Authenticate_Button));
                tryingAuthLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Wizard/images/logoGrey.png"));
                return;
            }
        
            // Same early return, guarding against a null or empty hash.
            if(password == null || password.length() == 0) {
                warningVisible(true);
                tryingAuthLabel.setText(Language.WZ_Authentication_Wait_Start_Authentication.replace("${button}", Language.WZ_Authentication_Authenticate_Button));
                tryingAuthLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Wizard/images/logoGrey.png"));
                return;
            }
            // Sends the request. Success or failure arrives later through the listener callbacks
            // below.
            authenticate(address, port, username, password);
            
        }
    }

    /**
     * Writes the checkbox state to VisualConstants right away. It is written again and saved when
     * authentication succeeds.
     */
    private void autoconnectCheckBoxActionPerformed(ActionEvent evt) {
        VisualConstants.setAutoReconnect(autoconnectCheckBox.isSelected());
        
    }

    private void passwordFieldKeyPressed(KeyEvent evt) {
        passwordEdited = true;
    }

    private void usernameTextFieldKeyPressed(KeyEvent evt) {
        userEdited = true;
    }
        
    /**
     * Must be called when this page is discarded. Otherwise State keeps a reference to the panel
     * and keeps delivering events to it.
     */
    public void removeListeners() {
        state.removeNetManagerConnectionListener(this);
    }
    public void netManagerRequireAutoConnection() { }
    public void netManagerRequireAuthentication(String address, int port, String username, String password) { }
    public void netManagerRequireDisconnection() { }
    public void netManagerConnectionRequest(String remoteAddr, int port) {}
    /**
     * Shows success and stores the username as reported by the callback, not as typed. It then
     * stores the plain password and the auto-reconnect choice and saves the configuration. Only
     * after saving does it close the connection and re-enable Next, which authenticate had
     * disabled.
     */
    public void netManagerConnectionAccepted(String username, String remoteAddr, int remotePort) {

        tryingAuthLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Wizard/images/logoOrange.png"));
        tryingAuthLabel.setText(Language.WZ_Authentication_Successfully_Authenticated.replace("${button}", Language.WZ_Button_Next));
        VisualConstants.setUser(username);
        VisualConstants.setPassword(getPlainPassword());
        VisualConstants.setAutoReconnect(autoconnectCheckBox.isSelected());
        VisualConstants.saveConfigurations();
        disconnect();
        wizard.wizardFrame.nextEnabled(true);
    }

    public void netManagerDemoUser() { }

    /**
     * Shows the failed status, then picks the detail text by cause. An unavailable server gets the
     * connection-problem text with the application name, an existing connection gets its own text,
     * and any other cause gets the generic text. Next stays disabled.
     */
    public void netManagerConnectionRefused(String remoteAddr, int remotePort, MessageCodes.failureCauses cause) {

        tryingAuthLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Wizard/images/logoGrey.png"));
        tryingAuthLabel.setText(Language.WZ_Authentication_Authentication_Failed.replace("${button}", Language.WZ_Button_Next));
                
        if(cause.equals(MessageCodes.failureCauses.NON_AVAILABLE_SERVER))
            jTextArea1.setText(Language.WZ_Not_Authenticated_Text_Connection_Problem.replace("${application}",GeneralInfo.appName));
        else if(cause.equals(MessageCodes.failureCauses.ALREADY_CONNECTED))
            jTextArea1.setText(Language.WZ_Not_Authenticated_Text_Authentication_Problem_AlreadyConnected);
        else
            jTextArea1.setText(Language.WZ_Not_Authenticated_Text_Authentication_Problem);
                
    }
    public void netManagerDisconnectionRequest() { }
    public void netManagerDisconnectionAccepted() { }
    public void netManagerSuspensionAdvice(int time, MessageCodes.measureUnit unit) { }
    
    public void netManagerAutoReconnectChanged(boolean enabled) { }
    public void netManagerSavePasswordChanged(boolean save) { }

        
    /****************************************************************************************
     ****                          Network Manager Authentication                        ****
     ****************************************************************************************/
    public void authenticate(String server, int port, String username, String password) {
        
        netmanager.authenticate(server, port, username, password);
        jTextArea1.setText(" ");
        wizard.wizardFrame.nextEnabled(false);
    }
      
    /**
     * Closes the shared network manager's connection. connectButtonActionPerformed calls it before
     * retrying after an edit, and the accepted callback calls it after saving.
     */
    public void disconnect() {
        
        netmanager.disconnect();
    }
    
    /**
     * Reports whether the shared network manager already holds an authenticated session. The
     * connect handler uses it to skip a new request.
     */
    public boolean isAlreadyAuthenticated() {
        
        boolean isAlreadyAuthenticated = netmanager.isAuthenticated();
        return isAlreadyAuthenticated;
    }
    
    /**
     * When true, restores the error icon and the missing-credential text. When false, it removes
     * the icon and sets the text to a single space.
     */
    void warningVisible(boolean visible) {
        if(visible) {
            warningLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/error.png"));
            warningLabel.setText(Language.WZ_Authentication_Missing_Credential_Warning);
        }else {
            warningLabel.setIcon(null);
            warningLabel.setText(" ");
        }
    }
        
    /**
     * All created in initComponents. jTextArea1 holds the refusal detail and tryingAuthLabel holds
     * the current attempt status.
     */
    private JPanel accessPanel;
    private JCheckBox autoconnectCheckBox;
    private JButton connectButton;
    private JLabel credentialLabel;
    private JLabel imageIconLabel;
    private JTextArea jTextArea1;
    private JPanel mainPanel;
    private JPasswordField passwordField;
    private JLabel passwordLabel;
    private JLabel regainLabel;
    private JLabel registerLabel;
    private JLabel textLabel;
    private JLabel tryingAuthLabel;
    private JLabel usernameLabel;
    private JTextField usernameTextField;
    private JLabel warningLabel;

}
