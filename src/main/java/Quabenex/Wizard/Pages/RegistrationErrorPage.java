package Quabenex.Wizard.Pages;

import Quabenex.Wizard.Panels.RegistrationErrorPanel;

import lanraRo.Language;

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
        super("RegistrationErrorPage");
    }

    public JComponent createWizardContent() {
        return panel;
    }

    public void setupWizardButtons() {
        panel.changeLanguage();
        fireButtonEvent(3303,"FINISH",Language.WZ_Button_Finish);
        fireButtonEvent(3304,"FINISH",Character.toString(Language.WZ_Button_Finish.charAt(0)));
        fireButtonEvent(3301,"FINISH");
        fireButtonEvent(3300,"BACK");
        fireButtonEvent(3300,"NEXT");
        fireButtonEvent(3300,"CANCEL");
    }

    public boolean showBannerPane() {
        return false;
    }
}
