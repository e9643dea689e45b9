/*
 * Builds a login form page for a settings dialog, with username and password fields, a server
 * combo box, a port spinner, two check boxes, connect and disconnect buttons and two link-styled
 * labels. The constructor first calls initComponents and then places the created controls into
 * labelled rows. Each group becomes a two-row grid, and the groups are stacked in a centered flow
 * with horizontal separators between them.
 */
package Quabenex.SwingControls.Preferences;

import com.jidesoft.dialog.AbstractDialogPage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

public class LoginPanel extends AbstractDialogPage{
	  
    private JTextField name;
    private JPasswordField password;
    private JSpinner port;
    private JComboBox server;
    
    private JCheckBox savePassword;
    private JCheckBox autoReconnect;
    
    private JButton connect, disconnect;
    
    private JLabel usernameLabel;
    private JLabel passwordLabel;
    private JLabel addressLabel;
    private JLabel portLabel;
	
	/**
	 * Left empty because the whole layout is built eagerly in the constructor.
	 */
	@Override
	public void lazyInitialize() {
		
	}
	
	public LoginPanel() {
        super("Login");
        
        // This is only a preferred-size hint; the final flow layout wraps rows within whatever
        // width the dialog actually gives the page.
        setPreferredSize(new Dimension(400, 300));

        // Must run before the arrays below are filled, since they capture the field references;
        // called later, the arrays would hold nulls and add would throw on a null component.
        initComponents();
        
        // Labels and components are paired by index, so both arrays must keep the same order and
        // length; the loop runs over the component array's length.
        JLabel[] userDataLabels = {usernameLabel, passwordLabel};
        JComponent[] userDataComponents = {name, password};
        
        JPanel userDataPanel = new JPanel(new GridLayout(2, 1));
        JPanel[] userDataPanels = new JPanel[userDataComponents.length];
        
        for (int i = 0; i < userDataComponents.length; i++){
        	
        	// Each row puts the label WEST and the field EAST with a 5-pixel gap, so the field
        	// keeps its preferred width instead of stretching as it would in CENTER.
        	userDataPanels[i] = new JPanel(new BorderLayout(5, 1));
        	userDataPanels[i].add(userDataLabels[i], BorderLayout.WEST);
        	userDataPanels[i].add(userDataComponents[i], BorderLayout.EAST);
        	
        	userDataPanel.add(userDataPanels[i]);
        }
        
        JLabel[] serverDataLabels = {addressLabel, portLabel};
        JComponent[] serverDataComponents = {server, port};
        
        JPanel serverDataPanel = new JPanel(new GridLayout(2, 1));
        JPanel[] serverDataPanels = new JPanel[serverDataComponents.length];
        
        for (int i = 0; i < serverDataComponents.length; i++){
        	
        	serverDataPanels[i] = new JPanel(new BorderLayout(5, 1));
        	serverDataPanels[i].add(serverDataLabels[i], BorderLayout.WEST);
        	serverDataPanels[i].add(serverDataComponents[i], BorderLayout.EAST);
        	
        	serverDataPanel.add(serverDataPanels[i]);
        }
        
        // Check boxes go WEST with no label beside them, so they stay left-aligned in their rows.
        JComponent[] passwordSettingsComponents = {savePassword, autoReconnect};
        
        JPanel passwordSettingsPanel = new JPanel(new GridLayout(2, 1));
        JPanel[] passwordSettingsPanels = new JPanel[passwordSettingsComponents.length];
        
        for (int i = 0; i < passwordSettingsComponents.length; i++){
        	passwordSettingsPanels[i] = new JPanel(new BorderLayout(5, 1));
        	passwordSettingsPanels[i].add(passwordSettingsComponents[i], BorderLayout.WEST);
        	passwordSettingsPanel.add(passwordSettingsPanels[i]);
        }
        
        // A zero horizontal gap places the two buttons directly next to each other.
        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 1));
        buttonsPanel.add(connect);
        buttonsPanel.add(disconnect);
        
        JPanel linksPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 1));
        // Only the HTML markup, an h5 heading with underline, gives these labels their link look.
        linksPanel.add(new JLabel("<html><h5><u>Not yet register?</u></h5></html>"));
        linksPanel.add(new JLabel("<html><h5><u>Forgot your password?</u></h5></html>"));
        
        JPanel finalPanel = new JPanel(new GridLayout(2, 1));
        finalPanel.add(buttonsPanel);
        finalPanel.add(linksPanel);
        
        // Three separators are needed because a Swing component can sit in only one container;
        // each is given a 350-by-10 preferred size so it has visible width under FlowLayout.
        JSeparator separator1 = new JSeparator(SwingConstants.HORIZONTAL);
        separator1.setPreferredSize(new Dimension(350, 10));
        
        JSeparator separator2 = new JSeparator(SwingConstants.HORIZONTAL);
        separator2.setPreferredSize(new Dimension(350, 10));
        
        JSeparator separator3 = new JSeparator(SwingConstants.HORIZONTAL);
        separator3.setPreferredSize(new Dimension(350, 10));
        
        // FlowLayout places the groups centered, in the order they are added, and wraps to a new
        // row when width runs out; the add order below is the top-to-bottom order.
        setLayout(new FlowLayout(FlowLayout.CENTER));
        add(userDataPanel);
        add(separator1);
        add(serverDataPanel);
        add(separator2);
        add(passwordSettingsPanel);
        add(separator3);      
        add(finalPanel);
	}
	
	 /**
	  * Creates every control; the shared sizes are copied from controls created first, so
	  * usernameLabel, name and disconnect must exist before their sizes are read.
	  */
	 private void initComponents(){
		 
		usernameLabel = new JLabel("Username:", JLabel.RIGHT);
		passwordLabel = new JLabel("Password:", JLabel.RIGHT);
		addressLabel = new JLabel("Address:", JLabel.RIGHT);
		portLabel = new JLabel("Port:", JLabel.RIGHT);
			
		// All labels take the username label's preferred size so the label column lines up across
		// the user and server groups.
		passwordLabel.setPreferredSize(usernameLabel.getPreferredSize());
		addressLabel.setPreferredSize(usernameLabel.getPreferredSize());
		portLabel.setPreferredSize(usernameLabel.getPreferredSize());
	         
        name = new JTextField(20);
        password = new JPasswordField(20);
        
        server = new JComboBox<>();
        // The combo box and the spinner copy the 20-column text field's preferred size, so all
        // four inputs share one width.
        server.setPreferredSize(name.getPreferredSize());
        
        // The port starts at 7154 and is limited to 200 through 60000 in steps of 1 by the spinner
        // model.
        port = new JSpinner(new SpinnerNumberModel(7154, 200, 60000, 1)); //TODO Valore default di porta, presente fisso nel costruttore
        port.setPreferredSize(name.getPreferredSize());
        
        savePassword = new JCheckBox("Save Password");
        autoReconnect = new JCheckBox("Auto Reconnect");
        
        disconnect = new JButton("Disconnect");
        
        connect = new JButton("Connect");
        // Connect copies Disconnect's size, which has the longer text, so both buttons come out
        // equally sized.
        connect.setPreferredSize(disconnect.getPreferredSize());
	}
}
