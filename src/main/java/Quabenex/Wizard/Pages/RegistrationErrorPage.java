/*
 * Wizard page, titled "RegistrationErrorPage", shown when registration fails: it displays a
 * RegistrationErrorPanel and leaves Finish as the only visible button, so the user cannot go back
 * from here.
 */
package Quabenex.Wizard.Pages;

import Quabenex.Wizard.Panels.RegistrationErrorPanel;

import lanraRo.Language;

import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.wizard.AbstractWizardPage;

import javax.swing.JComponent;

/**
 * This page is shown when an error occurs during the execution of the Registration
 * @see Quabenex.Wizard.FirstRunWizard
 * @see Quabenex.Wizard.RegistrationInformation
 */
public class RegistrationErrorPage extends AbstractWizardPage{
    private RegistrationErrorPanel panel=new RegistrationErrorPanel();

    /**
     * Creates the Error page
     */
    public RegistrationErrorPage(){
        // RegistrationPage2 selects this page with getPageByTitle when
        // RegistrationInformation.registrationError is set, so the title must stay unchanged.
        super("RegistrationErrorPage");
    }

    public JComponent createWizardContent() {
        return panel;
    }

    public void setupWizardButtons() {
        // The panel text is refreshed on every button setup, so a language picked earlier in the
        // wizard is shown here.
        panel.changeLanguage();
        fireButtonEvent(ButtonEvent.CHANGE_BUTTON_TEXT,"FINISH",Language.WZ_Button_Finish);
        fireButtonEvent(ButtonEvent.CHANGE_BUTTON_MNEMONIC,"FINISH",Character.toString(Language.WZ_Button_Finish.charAt(0)));
        fireButtonEvent(ButtonEvent.ENABLE_BUTTON,"FINISH");
        fireButtonEvent(ButtonEvent.HIDE_BUTTON,"BACK");
        fireButtonEvent(ButtonEvent.HIDE_BUTTON,"NEXT");
        fireButtonEvent(ButtonEvent.HIDE_BUTTON,"CANCEL");
    }

    public boolean showBannerPane() {
        return false;
    }
}
