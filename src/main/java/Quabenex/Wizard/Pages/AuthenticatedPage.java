package Quabenex.Wizard.Pages;

import Quabenex.Wizard.Panels.AuthenticatedPanel;

import lanraRo.Language;

import com.jidesoft.wizard.AbstractWizardPage;

import javax.swing.JComponent;

/**
 * Final page of the FirstRunWizard.
 * Shown once the user has been authenticated.
 *  @see Quabenex.Wizard.FirstRunWizard
 *  @see NonAuthenticatedPage
 *  @see RegistrationPage1
 *  @see AuthenticationPage
 */
public class AuthenticatedPage extends AbstractWizardPage{
    private AuthenticatedPanel panel=new AuthenticatedPanel();

    /**
     * Creates the final page.
     */
    public AuthenticatedPage(){
        super("AuthenticatedPage");
    }

    public JComponent createWizardContent() {
        return panel;
    }

    public void setupWizardButtons() {
        panel.changeLanguage();
        fireButtonEvent(3303,"FINISH",Language.WZ_Button_Finish);
        fireButtonEvent(3304,"FINISH",Character.toString(Language.WZ_Button_Finish.charAt(0)));
        fireButtonEvent(3300,"NEXT");
        fireButtonEvent(3301,"FINISH");
        fireButtonEvent(3300,"BACK");
        fireButtonEvent(3300,"CANCEL");
    }

    public boolean showBannerPane() {
        return false;
    }
}
