/*
 * A Swing login panel that takes a user name and password, hashes the password with MD5Generator
 * and asks the shared State to authenticate against the configured server and port. The
 * constructor registers the panel with State as a connection, menu, send-image and internal-thread
 * listener, so State's callbacks drive the message label and which fields and buttons are enabled.
 * A daemon java.util.Timer calls the connect action again and again while auto reconnect is on.
 * That Timer is replaced with a new one whenever it is cancelled, because a cancelled Timer
 * refuses new tasks. Settings typed or toggled here are written back through VisualConstants
 * setters.
 */
package Quabenex.SwingControls;

import Quabenex.Actions.Actions;
import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.State;

import Listeners.MenuListener;
import Listeners.NetManagerConnectionListener;
import Listeners.SendImageListener;
import Listeners.StartInternalThreadsListener;
import Listeners.data.ExtendedFile;

import MinaFarmCommons.MessageCodes;

import NetManager.NetManager.MD5Generator;
import NetManager.visual.VisualConstants;

import lanraRo.ApplicationConstants;
import lanraRo.Language;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class NetManagerLoginPanel extends JPanel implements NetManagerConnectionListener, SendImageListener, MenuListener, StartInternalThreadsListener {

	/**
	 * MD5 hash sent with each authentication request; it starts as the hash of
	 * VisualConstants.DEFAULT_PASSWORD and connectActionPerformed computes it again on every
	 * attempt.
	 */
	private String md5password;
	/**
	 * Set on any key release in the password field and cleared by connectActionPerformed; it
	 * decides whether the typed text or DEFAULT_PASSWORD is hashed.
	 */
	private boolean passwordEdited;
	private State state;
	/**
	 * After cancel() this is always reassigned from getTimer(), because java.util.Timer throws
	 * IllegalStateException when scheduling on a cancelled instance.
	 */
	private Timer reconnectorTimer;
	/**
	 * Holds the reconnect task most recently handed to the timer.
	 */
	private TimerTask lastReconnector;

	/**
	 * Each call creates a fresh Timer with a daemon thread (argument true), so a pending reconnect
	 * never keeps the JVM running.
	 */
	private Timer getTimer() {
		return new Timer(true);
	}

	/**
	 * initComponents must run first, since every later statement uses the component fields it
	 * assigns. Disconnect, auto-reconnect and their separator start hidden.
	 */
	public NetManagerLoginPanel() {
		initComponents();
		disconnect.setVisible(false);
		autoReconnectJCB.setVisible(false);
		jSeparator1.setVisible(false);
		state = State.getState();
		// Publishes this instance on State's static field, where other code can reach the panel
		// directly.
		State.netManagerLoginPanel = this;
		md5password = MD5Generator.generateMd5Password(VisualConstants.DEFAULT_PASSWORD);
		state.addNetManagerConnectionListener(this);
		reconnectorTimer = getTimer();
		state.addMenuListener(this);
		state.addSendImageListener(this);
		state.addStartInternalThreadsListener(this);
		lastReconnector = null;
		// These key handlers are added on top of the keyReleased handlers from initComponents.
		// Enter in the user field moves focus to the password field. Enter in the password field
		// or on the button fires connect.doClick(), which ends in connectActionPerformed.
		username.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					password.requestFocusInWindow();
				}
			}

		});
		password.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					connect.doClick();
				}
			}

		});
		connect.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					connect.doClick();
				}
			}

		});
		username.setName("username");
		password.setName("password");
		connect.setName("connect");
		disconnect.setName("disconnect");
		Actions.setLogClickTo(mainPanel);
	}

	/**
	 * With auto reconnect on, the repeating task gets both its first delay and its period from
	 * RECONNECT_SECONDS_DELAY, and one attempt is made at once. For example, a delay of 30 gives
	 * 30000 ms, so attempts run at 0 s, 30 s, 60 s and so on.
	 */
	public void startInternalThreads() {
		if (VisualConstants.AUTO_RECONNECT) {
			lastReconnector = reconnectTask();
			reconnectorTimer.schedule(lastReconnector, 1000 * VisualConstants.RECONNECT_SECONDS_DELAY, 1000 * VisualConstants.RECONNECT_SECONDS_DELAY);
			netManagerRequireAutoConnection();
		}
	}

	/**
	 * The returned task runs on the Timer's own thread, not the Swing event thread, and just
	 * repeats the auto-connection request.
	 */
	private TimerTask reconnectTask() {
		return new TimerTask() {
			@Override
			public void run() {
				netManagerRequireAutoConnection();
			}
		};
	}

	/**
	 * Returns the inner mainPanel, which holds all the controls, rather than this outer wrapper.
	 */
	public JPanel getPanel() {
		return mainPanel;
	}

	public ImageIcon getIcon() {
		return ImageIconRetreiver.getImageIcon("/Quabenex/Icons/DigipeeksLogo.png");
	}

	/**
	 * Gives each listed component its own active DropTarget with copy semantics, so a drop over
	 * any of them reaches the same listener. registerLabel, regainLabel, jPanel1 and jSeparator1
	 * get none.
	 */
	public void registerDropTargets(DropTargetListener listener) {
		new DropTarget(this, DnDConstants.ACTION_COPY, listener, true);
		new DropTarget(mainPanel, DnDConstants.ACTION_COPY, listener, true);
		new DropTarget(password, DnDConstants.ACTION_COPY, listener, true);
		new DropTarget(username, DnDConstants.ACTION_COPY, listener, true);
		new DropTarget(connect, DnDConstants.ACTION_COPY, listener, true);
		new DropTarget(disconnect, DnDConstants.ACTION_COPY, listener, true);
		new DropTarget(passwordLabel, DnDConstants.ACTION_COPY, listener, true);
		new DropTarget(loginLabel, DnDConstants.ACTION_COPY, listener, true);
		new DropTarget(addressLabel, DnDConstants.ACTION_COPY, listener, true);
		new DropTarget(portLabel, DnDConstants.ACTION_COPY, listener, true);
		new DropTarget(savePassordJCB, DnDConstants.ACTION_COPY, listener, true);
		new DropTarget(autoReconnectJCB, DnDConstants.ACTION_COPY, listener, true);
		new DropTarget(messageLabel, DnDConstants.ACTION_COPY, listener, true);
	}

	/**
	 * Creates the controls and nests three GroupLayouts. Labels and check boxes show icons with
	 * empty text and put their descriptions in tooltips taken from Language.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		mainPanel = new JPanel();
		loginLabel = new JLabel();
		username = new JTextField();
		passwordLabel = new JLabel();
		password = new JPasswordField();
		messageLabel = new JLabel();
		jPanel1 = new JPanel();
		addressLabel = new JLabel();
		portLabel = new JLabel();
		autoReconnectJCB = new JCheckBox();
		savePassordJCB = new JCheckBox();
		registerLabel = new JLabel();
		regainLabel = new JLabel();
		connect = new JButton();
		disconnect = new JButton();
		jSeparator1 = new JSeparator();

		loginLabel.setHorizontalAlignment(SwingConstants.LEFT);
		loginLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/user.png"));
		loginLabel.setText("");
		loginLabel.setToolTipText(Language.NM_Login_User);

		// Fields are prefilled from VisualConstants, so an untouched form submits the stored user
		// and default password.
		username.setText(VisualConstants.DEFAULT_USER);
		// Every key release saves the current user-name text through VisualConstants.setUser, even
		// before a connection is attempted.
		username.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				usernameKeyReleased(evt);
			}
		});

		passwordLabel.setHorizontalAlignment(SwingConstants.LEFT);
		passwordLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/key.png"));
		passwordLabel.setText("");
		passwordLabel.setToolTipText(Language.NM_Login_Password);

		password.setText(VisualConstants.DEFAULT_PASSWORD);
		password.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				passwordKeyReleased(evt);
			}
		});

		messageLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/transparent.png"));
		messageLabel.setText("");

		addressLabel.setHorizontalAlignment(SwingConstants.LEFT);
		addressLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/computer.png"));
		// Address and port are display-only labels. connectActionPerformed reads DEFAULT_SERVER
		// and DEFAULT_PORT directly, never these labels.
		addressLabel.setText(VisualConstants.DEFAULT_SERVER);
		addressLabel.setToolTipText(Language.NM_Login_Server_Address);

		portLabel.setHorizontalAlignment(SwingConstants.LEFT);
		portLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/door.png"));
		portLabel.setText(Integer.toString(VisualConstants.DEFAULT_PORT));
		portLabel.setToolTipText(Language.NM_Login_Server_Port);

		// One row: the address label, a fixed 18-pixel gap, then the port label, which stretches
		// to fill the rest of the width.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
			.add(jPanel1Layout.createSequentialGroup()
				.add(addressLabel)
				.add(18, 18, 18)
				.add(portLabel, GroupLayout.DEFAULT_SIZE, 723, Short.MAX_VALUE))
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
			.add(jPanel1Layout.createSequentialGroup()
				.add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
					.add(addressLabel)
					.add(portLabel))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		// Each check box starts from its VisualConstants flag and switches between a cancel icon
		// (unselected) and an accept icon (selected).
		autoReconnectJCB.setSelected(VisualConstants.AUTO_RECONNECT);
		autoReconnectJCB.setText("");
		autoReconnectJCB.setToolTipText(Language.NM_Login_Auto_Reconnect);
		autoReconnectJCB.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/lightning_cancel.png"));
		autoReconnectJCB.setSelectedIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/lightning_accept.png"));
		autoReconnectJCB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				autoReconnectJCBActionPerformed(evt);
			}
		});

		savePassordJCB.setSelected(VisualConstants.SAVE_PASSWORD);
		savePassordJCB.setText("");
		savePassordJCB.setToolTipText(Language.NM_Login_Save_Password);
		savePassordJCB.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/key_cancel.png"));
		savePassordJCB.setSelectedIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/key_accept.png"));
		savePassordJCB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				savePassordJCBActionPerformed(evt);
			}
		});

		registerLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/user_add.png"));
		registerLabel.setText("");
		registerLabel.setToolTipText(Language.WZ_Authentication_Not_Yet_Registered);
		registerLabel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				registerLabelMouseClicked(evt);
			}
		});

		regainLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/key_question.png"));
		regainLabel.setText("");
		regainLabel.setToolTipText(Language.WZ_Authentication_Regain_Password);
		regainLabel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				regainLabelMouseClicked(evt);
			}
		});

		connect.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/connect.png"));
		connect.setText(Language.NM_Login_Connect);
		connect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				connectActionPerformed(evt);
			}
		});

		disconnect.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/disconnect.png"));
		disconnect.setText(Language.NM_Login_Disconnect);
		// Disconnect starts disabled; only netManagerConnectionAccepted enables it.
		disconnect.setEnabled(false);
		disconnect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				disconnectActionPerformed(evt);
			}
		});

		jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);

		// Vertical order: server row, user row, password row, a row of check boxes, separator,
		// link icons and buttons, then the message label. Both buttons have a fixed width of 171
		// pixels.
		GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
		mainPanel.setLayout(mainPanelLayout);
		mainPanelLayout.setHorizontalGroup(
			mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
			.add(mainPanelLayout.createSequentialGroup()
				.addContainerGap()
				.add(mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
					.add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.add(messageLabel, GroupLayout.DEFAULT_SIZE, 825, Short.MAX_VALUE)
					.add(mainPanelLayout.createSequentialGroup()
						.add(mainPanelLayout.createParallelGroup(GroupLayout.LEADING, false)
							.add(loginLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.add(passwordLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.add(18, 18, 18)
						.add(mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
							.add(username, GroupLayout.DEFAULT_SIZE, 723, Short.MAX_VALUE)
							.add(password, GroupLayout.DEFAULT_SIZE, 723, Short.MAX_VALUE)))
					.add(mainPanelLayout.createSequentialGroup()
						.add(savePassordJCB)
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(autoReconnectJCB)
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(registerLabel)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(regainLabel)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(connect, GroupLayout.PREFERRED_SIZE, 171, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(disconnect, GroupLayout.PREFERRED_SIZE, 171, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap())
		);
		mainPanelLayout.setVerticalGroup(
			mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
			.add(mainPanelLayout.createSequentialGroup()
				.addContainerGap()
				.add(jPanel1, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(mainPanelLayout.createParallelGroup(GroupLayout.TRAILING)
					.add(loginLabel)
					.add(username, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(mainPanelLayout.createParallelGroup(GroupLayout.BASELINE)
					.add(passwordLabel)
					.add(password, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
					.add(mainPanelLayout.createParallelGroup(GroupLayout.BASELINE)
						.add(savePassordJCB)
						.add(autoReconnectJCB)
						.add(registerLabel)
						.add(regainLabel)
						.add(connect)
						.add(disconnect))
					.add(jSeparator1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(messageLabel)
				.addContainerGap())
		);

		// The outer layout keeps mainPanel at its preferred size, and the trailing container gaps
		// absorb any extra space.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(mainPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(mainPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
	}

	/**
	 * Returns without any message if the user name or password is empty, or if hashing gives null.
	 * The event is never read, which is why netManagerRequireAutoConnection can pass null.
	 */
	private void connectActionPerformed(ActionEvent evt) {
		String user = username.getText();
		if (user == null || user.length() == 0) {
			return;
		}
		char[] passwd = password.getPassword();
		if (passwd == null || passwd.length == 0) {
			return;
		}
		// Only after a key release in the password field are the typed characters hashed and saved
		// as plain text through setPassword. Otherwise the hash is taken from DEFAULT_PASSWORD.
		if (passwordEdited) {
			String plain = new String(passwd);
			// Cleared here, so the next attempt without further typing takes the else branch.
			passwordEdited = false;
			md5password = MD5Generator.generateMd5Password(plain);
			VisualConstants.setPassword(plain);
		} else {
			md5password = MD5Generator.generateMd5Password(VisualConstants.DEFAULT_PASSWORD);
		}
		if (md5password == null) {
			return;
		}
		// Sends the request through State. The outcome comes back later through
		// netManagerConnectionAccepted or netManagerConnectionRefused.
		state.netManagerRequireAuthentication(VisualConstants.DEFAULT_SERVER, VisualConstants.DEFAULT_PORT, user, md5password);
	}

	/**
	 * Only issues the request; the fields are unlocked later, in netManagerDisconnectionAccepted.
	 */
	private void disconnectActionPerformed(ActionEvent evt) {
		state.netManagerRequireDisconnection();
	}

	/**
	 * Saves the flag, then notifies listeners through State; this panel's own
	 * netManagerSavePasswordChanged is one of them and does nothing.
	 */
	private void savePassordJCBActionPerformed(ActionEvent evt) {
		boolean status = savePassordJCB.isSelected();
		VisualConstants.setSavePassord(status);
		state.netManagerSavePasswordChanged(status);
	}

	/**
	 * Turning auto reconnect on tries to connect immediately, then schedules the repeating task.
	 * Turning it off cancels the whole timer, including any schedule set by
	 * netManagerSuspensionAdvice, and installs a fresh one.
	 */
	private void autoReconnectJCBActionPerformed(ActionEvent evt) {
		boolean status = autoReconnectJCB.isSelected();
		VisualConstants.setAutoReconnect(status);
		state.netManagerAutoReconnectChanged(status);
		if (status) {
			netManagerRequireAutoConnection();
			lastReconnector = reconnectTask();
			reconnectorTimer.schedule(lastReconnector, 1000 * VisualConstants.RECONNECT_SECONDS_DELAY, 1000 * VisualConstants.RECONNECT_SECONDS_DELAY);
		} else {
			reconnectorTimer.cancel();
			reconnectorTimer = getTimer();
		}
	}

	/**
	 * Any key release counts as an edit, including Enter or arrow keys that leave the text
	 * unchanged.
	 */
	private void passwordKeyReleased(KeyEvent evt) {
		passwordEdited = true;
	}

	private void usernameKeyReleased(KeyEvent evt) {
		VisualConstants.setUser(username.getText());
	}

	private void registerLabelMouseClicked(MouseEvent evt) {
		// Opens the registration page with the chosen language's enum name put in place of the
		// placeholder.
		ApplicationConstants.browserLauncher("http://www.vendor-site.example/${language}/registrati.html".replace("${language}", VisualConstants.ChosenLanguage.name()));
	}

	private void regainLabelMouseClicked(MouseEvent evt) {
		ApplicationConstants.browserLauncher("http://www.vendor-site.example/${language}/recupera_password.html".replace("${language}", VisualConstants.ChosenLanguage.name()));
	}

	private javax.swing.JLabel addressLabel;
	private javax.swing.JCheckBox autoReconnectJCB;
	private javax.swing.JButton connect;
	private javax.swing.JButton disconnect;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JLabel loginLabel;
	private javax.swing.JPanel mainPanel;
	private javax.swing.JLabel messageLabel;
	private javax.swing.JPasswordField password;
	private javax.swing.JLabel passwordLabel;
	private javax.swing.JLabel portLabel;
	private javax.swing.JLabel regainLabel;
	private javax.swing.JLabel registerLabel;
	private javax.swing.JCheckBox savePassordJCB;
	private javax.swing.JTextField username;

	/**
	 * Entry point for the timer, startInternalThreads and the auto-reconnect box; it acts exactly
	 * like pressing connect.
	 */
	public void netManagerRequireAutoConnection() {
		connectActionPerformed(null);
	}

	/**
	 * Left empty: the panel sends this request itself and has nothing to do when State broadcasts
	 * it.
	 */
	public void netManagerRequireAuthentication(String address, int port, String username, String password) {
	}

	public void netManagerConnectionRequest(String remoteAddr, int port) {
	}

	/**
	 * Shows the success message in the OK colour, swaps the enabled buttons and locks both fields.
	 * It then replaces the typed user name with the name the server reported and saves it. The
	 * plain password is stored only while the save-password box is ticked.
	 */
	public void netManagerConnectionAccepted(String username, String remoteAddr, int remotePort) {
		messageLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/accept.png"));
		messageLabel.setForeground(VisualConstants.LOGIN_MESSAGE_OK_COLOR);
		messageLabel.setText(Language.NM_Login_Message_Authentication_Done);
		connect.setEnabled(false);
		disconnect.setEnabled(true);
		this.username.setEnabled(false);
		password.setEnabled(false);
		this.username.setText(username);
		VisualConstants.setUser(this.username.getText());
		if (savePassordJCB.isSelected()) {
			VisualConstants.setPassword(new String(password.getPassword()));
		}
	}

	public void netManagerDemoUser() {
	}

	/**
	 * Shows the failure message in the error colour for every cause.
	 */
	public void netManagerConnectionRefused(String remoteAddr, int remotePort, MessageCodes.failureCauses cause) {
		messageLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/exclamation.png"));
		messageLabel.setForeground(VisualConstants.LOGIN_MESSAGE_ERROR_COLOR);
		messageLabel.setText(Language.NM_Login_Message_Authentication_Failed);
		// cause must not be null, since switching on a null enum throws NullPointerException. The
		// listed causes clear the stored password and the field; any other cause keeps them, so a
		// later attempt resends the same credentials.
		switch (cause) {
			case INCORRECT_CREDENTIALS:
			case SUSPENDED_USER:
			case CANCELLED_USER:
			case NONACTIVE_USER:
			case SQL_INJECTION:
				VisualConstants.resetPassword();
				password.setText(null);
				break;
		}
	}

	public void netManagerDisconnectionRequest() {
	}

	/**
	 * Undoes the locking done in netManagerConnectionAccepted, so the credentials can be edited
	 * again.
	 */
	public void netManagerDisconnectionAccepted() {
		connect.setEnabled(true);
		disconnect.setEnabled(false);
		username.setEnabled(true);
		password.setEnabled(true);
	}

	/**
	 * Does nothing unless auto reconnect is on. Otherwise it turns the suspension length into
	 * milliseconds, drops every scheduled attempt, and schedules the first new attempt for when
	 * the suspension ends.
	 */
	public void netManagerSuspensionAdvice(int time, MessageCodes.measureUnit unit) {
		if (!VisualConstants.AUTO_RECONNECT) {
			return;
		}
		long factor = 1;
		// cases fall through to convert the unit into milliseconds
		switch (unit) {
			// With DAY the factor becomes 24*60*60*1000 = 86,400,000. With time 2 and unit HOUR,
			// the first attempt is 2*3,600,000 = 7,200,000 ms away. A null unit throws
			// NullPointerException.
			case DAY:
				factor *= 24;
			case HOUR:
				factor *= 60;
			case MINUTE:
				factor *= 60;
			case SECOND:
				factor *= 1000;
		}
		// Cancelling first removes the regular repeating task, so attempts do not continue during
		// the suspension.
		reconnectorTimer.cancel();
		reconnectorTimer = getTimer();
		lastReconnector = reconnectTask();
		if (VisualConstants.AUTO_RECONNECT) {
			lastReconnector = reconnectTask();
			// After the first attempt, attempts repeat every RECONNECT_SECONDS_DELAY seconds, as
			// in startInternalThreads. The long factor makes time * factor a long multiplication.
			reconnectorTimer.schedule(lastReconnector, time * factor, VisualConstants.RECONNECT_SECONDS_DELAY * 1000);
		} else {
			reconnectorTimer.schedule(lastReconnector, time * factor);
		}
	}

	public void netManagerRequireDisconnection() {
	}

	/**
	 * Cancelling the timer on exit stops all further reconnect attempts and ends its thread.
	 */
	public void exitQuabenex() {
		reconnectorTimer.cancel();
	}

	public void set_save_img(boolean b) {
	}

	public void netManagerAutoReconnectChanged(boolean enabled) {
	}

	public void netManagerSavePasswordChanged(boolean save) {
	}

	/**
	 * If an image is queued while not authenticated, the panel shows a warning and asks State.gui
	 * to bring this login panel into view. Authenticated queuing changes nothing here.
	 */
	public void enqueuedImageWithAuthenticationStatus(ExtendedFile extendedFile, boolean isAuthenticated) {
		if (!isAuthenticated) {
			messageLabel.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/exclamation.png"));
			messageLabel.setForeground(VisualConstants.LOGIN_MESSAGE_ERROR_COLOR);
			messageLabel.setText(Language.NM_Login_Message_Enqueued_Image);
			State.gui.showNetManagerLoginPanel();
		}
	}

	public void sendImage(ExtendedFile extendedFile) {
	}

	public void revokeSendImage(ExtendedFile extendedFile) {
	}

	public void revokeAllSendImages() {
	}

	public void requireEnqueuedImages() {
	}

	public void enqueuedImages(LinkedList<ExtendedFile> images) {
	}
}
