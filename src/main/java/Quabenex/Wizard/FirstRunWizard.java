/*
 * Runs the first-start wizard window and lets a caller block until it is finished. The constructor
 * builds a WizardFrame on the language-only page, shows it, and guards closing with a yes/no
 * prompt that exits the application on yes. go shows the frame and parks the calling thread on a
 * private monitor. dispose, reached from that prompt or from the frame's final buttons, drops
 * listeners, wakes that thread and closes the frame. changeLanguage forwards to the frame so its
 * labels follow a language switch.
 */
package Quabenex.Wizard;

import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.State;
import Quabenex.SwingControls.MyJOptionPane;
import Quabenex.Wizard.Pages.AuthenticatedPage;
import Quabenex.Wizard.Pages.AuthenticationPage;
import Quabenex.Wizard.Pages.ChooseLanguagePage;
import Quabenex.Wizard.Pages.NonAuthenticatedPage;
import Quabenex.Wizard.Pages.RegistrationErrorPage;
import Quabenex.Wizard.Pages.RegistrationPage1;
import Quabenex.Wizard.Pages.RegistrationPage2;
import Quabenex.Wizard.Pages.RegistrationPage3;

import NetManager.RRManager.QuabenexRRManager;

import lanraRo.GeneralInfo;
import lanraRo.Language;

import com.jidesoft.wizard.WizardDialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This class is used to build and represent
 * Quabenex's first run wizard.
 */

public class FirstRunWizard {

    /******************** PAGES **********************/

    private ChooseLanguagePage languagePage;
    private RegistrationPage1 registrationPage1;
    private RegistrationPage2 registrationPage2;
    private RegistrationErrorPage registrationeErrorPage;
    private RegistrationPage3 registrationPage3;
    private AuthenticationPage authenticationPage;
    private AuthenticatedPage authenticatedPage;
    private NonAuthenticatedPage nonAuthenticatedPage;

    /************************************************/

    private final WizardDialog wizard = new WizardDialog();
    private final State state = State.getState();
    public WizardFrame wizardFrame = null;
    /**
     * This is the monitor shared by go and dispose: go waits on it and dispose notifies it.
     */
    private final Object synch = new Object();
    /**
     * Holds this for use inside the window listener, where this refers to the anonymous adapter.
     */
    private final FirstRunWizard me;
    public QuabenexRRManager netmanager;

    public FirstRunWizard(QuabenexRRManager netmanager) {

        this.netmanager = netmanager;
        wizardFrame = new WizardFrame(this);
        me = this;
        wizardFrame.setIconImage(ImageIconRetreiver.getImageFromIcon("/Quabenex/Icons/pavone16.png"));
        wizardFrame.setTitle(Language.WZ_Title.replace("${application}", GeneralInfo.appName));

        wizardFrame.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                int result = MyJOptionPane.showConfirmDialog(
                        wizardFrame,
                        Language.closeWizard,
                        Language.warning, JOptionPane.YES_NO_OPTION);

                // On Yes, the application exit is requested first. Then dispose releases any
                // thread held in go before the frame itself is disposed.
                if (result == JOptionPane.YES_OPTION) {
                    state.exitQuabenex();
                    super.windowClosing(e);
                    me.dispose();
                    wizardFrame.dispose();
                }
            }
        });

        // Overrides the EXIT_ON_CLOSE set while the frame builds its components, so closing only
        // runs the listener above and a No answer leaves the wizard open.
        wizardFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        wizardFrame.setPage(WizardFrame.ONLY_LANG);

        wizardFrame.setLocationRelativeTo(null);

        wizardFrame.setVisible(true);
    }

    /**
     * Blocks the caller until dispose notifies the monitor; an interrupt also ends the wait and is
     * swallowed. Since dispose runs from Swing event handlers, go must be called off the event
     * thread. The wait must already have begun when dispose fires, because notify wakes only a
     * thread that is waiting at that moment.
     */
    public void go() {
        wizardFrame.setVisible(true);
        try {
            synchronized (synch) {
                synch.wait();
            }
        } catch (InterruptedException ex) {
        }
    }

    public void changeLanguage() {
        if (wizardFrame != null) {
            wizardFrame.changeLanguage();
        }
    }

    /**
     * Listeners are dropped before the waiting thread is woken, and the frame is disposed last.
     * The frame's buttons on its final pages call here.
     */
    public void dispose() {
        removeListeners();
        synchronized (synch) {
            synch.notify();
        }
        if (wizardFrame != null) {
            wizardFrame.dispose();
        }
    }

    public void removeListeners() {
        if (wizardFrame != null) {
            wizardFrame.removeListeners();
        }
    }
}
