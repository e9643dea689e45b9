/*
 * Final wizard page, titled "AuthenticatedPage", showing an AuthenticatedPanel with Finish as its
 * only visible button. On each button setup the panel text is refreshed and Finish gets its label
 * and mnemonic from the current Language strings.
 */
package Quabenex.Wizard.Pages;

import Quabenex.Wizard.Panels.AuthenticatedPanel;

import lanraRo.Language;

import com.jidesoft.dialog.ButtonEvent;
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
        // RegistrationPage2 reaches this page through getPageByTitle with this exact title, so
        // renaming it breaks that jump.
        super("AuthenticatedPage");
    }

    public JComponent createWizardContent() {
        return panel;
    }

    public void setupWizardButtons() {
        panel.changeLanguage();
        fireButtonEvent(ButtonEvent.CHANGE_BUTTON_TEXT,"FINISH",Language.WZ_Button_Finish);
        // The mnemonic is the first character of the localized label.
        fireButtonEvent(ButtonEvent.CHANGE_BUTTON_MNEMONIC,"FINISH",Character.toString(Language.WZ_Button_Finish.charAt(0)));
        fireButtonEvent(ButtonEvent.HIDE_BUTTON,"NEXT");
        fireButtonEvent(ButtonEvent.ENABLE_BUTTON,"FINISH");
        fireButtonEvent(ButtonEvent.HIDE_BUTTON,"BACK");
        fireButtonEvent(ButtonEvent.HIDE_BUTTON,"CANCEL");
    }

    public boolean showBannerPane() {
        return false;
    }
}
