/*
 * Hosts the wizard as one frame that swaps a single content panel in and out above a Prev/Next
 * button bar. currentPage holds one of the page codes. setPage installs the matching panel and
 * adjusts the buttons, and the two button handlers switch on currentPage to decide where to go.
 * Next on a registration step advances only after the panel validates and stores its fields. The
 * third step submits the registration, then either shows the authenticated page or sends the user
 * back to the step whose field was rejected. Next on any final page disposes the owning
 * FirstRunWizard.
 */
package Quabenex.Wizard;

import Quabenex.SwingControls.ProblemNotificationDialog;
import Quabenex.Wizard.Panels.AuthenticatedPanel;
import Quabenex.Wizard.Panels.AuthenticationPanel;
import Quabenex.Wizard.Panels.ChooseLanguagePanel;
import Quabenex.Wizard.Panels.RegistrationPanel1;
import Quabenex.Wizard.Panels.RegistrationPanel2;
import Quabenex.Wizard.Panels.RegistrationPanel3;

import NetManager.visual.VisualConstants;

import lanraRo.GeneralInfo;
import lanraRo.Language;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * This class allows to handle wizard frame, without tabs
 */
public class WizardFrame extends JFrame {

	private JPanel currentPanel = null;
	/**
	 * -1 matches no page code, so both button handlers do nothing until setPage is first called.
	 */
	private int currentPage = -1;
	private FirstRunWizard frw = null;
	private ChooseLanguagePanel chooseLanguagePanel;
	private RegistrationPanel1 registrationPanel1;
	private RegistrationPanel2 registrationPanel2;
	private RegistrationPanel3 registrationPanel3;
	public AuthenticationPanel authenticationPanel;
	public AuthenticatedPanel authenticatedPanel;

	/**
	 * These page codes are shared by setPage, nextActionPerformed, prevActionPerformed and
	 * changeLanguage. ONLY_LANG shows the language panel as a one-page wizard that ends on Next.
	 */
	public static final int STEP_LANG = 0;
	public static final int STEP_1 = 1;
	public static final int STEP_2 = 2;
	public static final int STEP_3 = 3;
	public static final int AUTHENTICATED = 4;
	public static final int AUTHENTICATION = 5;
	public static final int ONLY_LANG = 6;

	/** Creates new form WizardFrame */
	public WizardFrame(FirstRunWizard frw) {
		// Must run first, because it creates prev and next, which the following lines label.
		initComponents();
		// This fixed size is set after pack in initComponents, so it replaces the packed size.
		this.setSize(new Dimension(600, 450));
		this.frw = frw;
		this.prev.setText(Language.prev);
		this.next.setText(Language.next);
		// The language and authentication panels receive the owning FirstRunWizard, while the
		// registration panels receive this frame.
		this.chooseLanguagePanel = new ChooseLanguagePanel(frw);
		this.registrationPanel1 = new RegistrationPanel1(this);
		this.registrationPanel2 = new RegistrationPanel2(this);
		this.registrationPanel3 = new RegistrationPanel3(this);
		this.authenticationPanel = new AuthenticationPanel(frw);
		this.authenticatedPanel = new AuthenticatedPanel();

	}

	/**
	 * Only the authentication panel has its listeners released here.
	 */
	public void removeListeners() {
		if (authenticationPanel != null)
			authenticationPanel.removeListeners();
	}

	/**
	 * Rebuilds every panel except the language panel, and the old authentication panel's listeners
	 * are released before it is replaced. currentPanel is not swapped, so the new panels appear
	 * only at the next setPage.
	 */
	public void reloadLanguage() {
		this.removeListeners();
		this.registrationPanel1 = new RegistrationPanel1(this);
		this.registrationPanel2 = new RegistrationPanel2(this);
		this.registrationPanel3 = new RegistrationPanel3(this);
		this.authenticationPanel = new AuthenticationPanel(frw);
		this.authenticatedPanel = new AuthenticatedPanel();
	}

	public void nextEnabled(boolean b) {
		this.next.setEnabled(b);
	}

	/**
	 * Resets both buttons to enabled and visible with the Prev/Next labels, then lets the chosen
	 * case override them. For AUTHENTICATION, Next shows the end label and stays disabled until
	 * nextEnabled(true) is called. For AUTHENTICATED and ONLY_LANG, Prev is hidden.
	 */
	public void setPage(int page) {
		currentPage = page;
		this.prev.setEnabled(true);
		this.prev.setVisible(true);
		this.next.setEnabled(true);
		this.prev.setText(Language.prev);
		this.next.setText(Language.next);
		switch (page) {
		case STEP_LANG:
			this.currentPanel = chooseLanguagePanel;
			this.prev.setEnabled(false);
			break;
		case STEP_1:
			this.currentPanel = registrationPanel1;
			break;
		case STEP_2:
			this.currentPanel = registrationPanel2;
			break;

		case STEP_3:
			this.currentPanel = registrationPanel3;
			break;
		case AUTHENTICATED:
			this.currentPanel = authenticatedPanel;
			this.prev.setVisible(false);
			this.next.setText(Language.endButton);
			break;
		case AUTHENTICATION:
			this.currentPanel = authenticationPanel;
			this.next.setText(Language.endButton);
			this.next.setEnabled(false);
			break;
		case ONLY_LANG:
			this.next.setText(Language.endButton);
			this.currentPanel = chooseLanguagePanel;
			this.prev.setVisible(false);
			break;
		// An unknown code leaves currentPanel as it was, while currentPage still takes the new
		// value.
		default:
			break;

		}
		// Replaces the GroupLayout from initComponents with a 1x1 grid so the single panel fills
		// the content area; removeAll clears the previous page first.
		jPanel1.setLayout(new GridLayout(1, 1));
		jPanel1.removeAll();
		jPanel1.add(currentPanel);
		this.setVisible(true);
		this.repaint();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		jPanel1 = new JPanel();
		jPanel2 = new JPanel();
		prev = new JButton();
		next = new JButton();
		jSeparator1 = new JSeparator();

		// FirstRunWizard replaces this with DO_NOTHING_ON_CLOSE so its confirm prompt decides
		// whether the window closes.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

		org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(
				jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(0, 322, Short.MAX_VALUE));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(0, 164, Short.MAX_VALUE));

		prev.setText("prev");
		prev.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				prevActionPerformed(evt);
			}
		});

		next.setText("next");
		next.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				nextActionPerformed(evt);
			}
		});

		org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(
				jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		// The flexible leading gap of at least 166 pushes both buttons to the right edge, and the
		// separator spans the full width above them.
		jPanel2Layout
				.setHorizontalGroup(jPanel2Layout
						.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(org.jdesktop.layout.GroupLayout.TRAILING,
								jPanel2Layout.createSequentialGroup().addContainerGap(
										166, Short.MAX_VALUE).add(prev).addPreferredGap(
										org.jdesktop.layout.LayoutStyle.RELATED).add(next))
						.add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1,
								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 322,
								Short.MAX_VALUE));
		jPanel2Layout
				.setVerticalGroup(jPanel2Layout
						.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(jPanel2Layout
								.createSequentialGroup()
								.add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
										org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.add(7, 7, 7)
								.add(jPanel2Layout
										.createParallelGroup(
												org.jdesktop.layout.GroupLayout.BASELINE)
										.add(next).add(prev))));

		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(
				getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1,
				org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
				org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(
				jPanel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
				org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		layout.setVerticalGroup(layout
				.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
								.add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
										org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
										org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)));
		pack();
	}

	/**
	 * Each registration step moves forward only when checkFieldsFinal passes, and the values are
	 * stored before the page changes. When validation fails, the current page stays showing.
	 */
	private void nextActionPerformed(ActionEvent evt) {
		switch (currentPage) {
		case STEP_LANG:
			setPage(STEP_1); // page1: Registration username
			break;
		case STEP_1:
			if (registrationPanel1.checkFieldsFinal()) {
				// The form fields are all fine
				registrationPanel1.storeValues();
				setPage(STEP_2); // page2: Registration email
			}
			break;
		case STEP_2:
			if (registrationPanel2.checkFieldsFinal()) {
				// The form fields are all fine
				registrationPanel2.storeValues();
				setPage(STEP_3);
			}
			break;

		case STEP_3:
			if (registrationPanel3.checkFieldsFinal()) {
				// The form fields are all fine
				registrationPanel3.storeValues();
				// register sets registrationError, registrationAccepted and errors. The branches
				// below read them in order: success first, then server failure, then field
				// rejections.
				RegistrationInformation.register();
				if (!RegistrationInformation.registrationError
						&& RegistrationInformation.registrationAccepted) {
					// Success needs no communication error and an accepted registration. In that
					// case the registered username and password are then passed to
					// VisualConstants.
					setPage(AUTHENTICATED); // Set the current panel to the
											// "Authenticated" one

					VisualConstants.setUser(RegistrationInformation.username);
					VisualConstants.setPassword(RegistrationInformation.password);
				} else if (RegistrationInformation.registrationError) {
					// An error occurred while communicating with the Web
					// Registration server

					ProblemNotificationDialog.webServerUnavailable();

				}
				// An error occurred while completing the Web registration form
				else if (RegistrationInformation.errors.size() > 0) {
					System.out.println(RegistrationInformation.errors.get(0) + " ");

					// Only the first reported error is acted on. A username error flags that field
					// and returns to step 1, and an email error returns to step 2; any other value
					// leaves step 3 showing.
					String error = RegistrationInformation.errors.get(0);
					if (error.equals("username")) {
						registrationPanel1.usernameInUse();
						setPage(STEP_1);
					}
					if (error.equals("email")) {
						registrationPanel2.emailInUse();
						setPage(STEP_2);
					}

				}
			}
			break;
		// Every final page ends the wizard, which also releases a thread waiting in
		// FirstRunWizard.go.
		case AUTHENTICATED:
			frw.dispose();
			break;
		case AUTHENTICATION:
			frw.dispose();
			break;
		case ONLY_LANG:
			frw.dispose();
			break;
		default:
			break;
		}
	}

	/**
	 * Moves one step back, except that AUTHENTICATION returns to step 1. Other pages do nothing
	 * here, which matches setPage disabling or hiding Prev on them.
	 */
	private void prevActionPerformed(ActionEvent evt) {
		switch (currentPage) {
		case STEP_1:
			setPage(STEP_LANG);
			break;
		case STEP_2:
			setPage(STEP_1);
			break;
		case STEP_3:
			setPage(STEP_2);
			break;
		case AUTHENTICATION:
			setPage(STEP_1);
			break;
		default:
			break;
		}
	}

	/**
	 * Refreshes only the title and button labels; reloadLanguage rebuilds the panels. Next gets
	 * the end label on ONLY_LANG and the plain Next label on every other page.
	 */
	public void changeLanguage() {
		this.setTitle(Language.WZ_Title.replace("${application}", GeneralInfo.appName));
		this.prev.setText(Language.prev);
		switch (currentPage) {
		case ONLY_LANG:
			next.setText(Language.endButton);
			break;
		default:
			next.setText(Language.next);
			break;
		}
	}

	/**
	 * These are created in initComponents, which must run before any method here uses them.
	 */
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JSeparator jSeparator1;
	private JButton next;
	private JButton prev;

}
