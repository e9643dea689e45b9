package Quabenex.Wizard.Pages;

import Quabenex.Wizard.Panels.RegistrationPanel2;
import Quabenex.Wizard.RegistrationInformation;

import NetManager.visual.VisualConstants;

import lanraRo.Language;

import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.wizard.AbstractWizardPage;

import javax.swing.JComponent;

/**
 * The second page for the registration of the user
 * This page stores the remaining values and sends the registration
 * @see RegistrationPage1
 * @see RegistrationPage3
 * @see RegistrationErrorPage
 * @see Quabenex.Wizard.FirstRunWizard
 */
public class RegistrationPage2 extends AbstractWizardPage {
    private RegistrationPanel2 panel;

    /**
     * Creates a new second page for the registration process.
     * Also registers a page listener, which performs the registration and chooses the next page.
     */
    public RegistrationPage2(){
        super("RegistrationPage2");
        addPageListener(new PageListener() {
            public void pageEventFired(PageEvent pageEvent) {
                if(pageEvent.getID()==PageEvent.PAGE_CLOSING){
                    // The values must be stored before register() so that the registration uses
                    // the current entries.
                    panel.storeValues();
                    // register() runs inside the closing event. Its outcome is read right after
                    // through the static flags registrationError and registrationAccepted.
                    RegistrationInformation.register();
                    // An error takes precedence: the error page is chosen whatever
                    // registrationAccepted holds.
                    if(RegistrationInformation.registrationError){
                        //an error occurred during the registration, show the error page
                        getOwner().setNextPage(getOwner().getPageByTitle("RegistrationErrorPage"));
                    }
                    else{
                        //If the user is registered
                        if(RegistrationInformation.registrationAccepted){
                            //change page!
                            getOwner().setNextPage(getOwner().getPageByTitle("AuthenticatedPage"));
                            //set user and password on the client application
                            VisualConstants.setUser(RegistrationInformation.username);
                            VisualConstants.setPassword(RegistrationInformation.password);
                        }
                    }
                }
            }
        });
    }

    public JComponent createWizardContent() {
        return panel;
    }

    public void setupWizardButtons() {
        panel.changeLanguage();
        // Next is relabelled Register because closing this page sends the registration.
        fireButtonEvent(ButtonEvent.CHANGE_BUTTON_TEXT,"NEXT",Language.WZ_Button_Register);
        fireButtonEvent(ButtonEvent.CHANGE_BUTTON_MNEMONIC,"NEXT",Character.toString(Language.WZ_Button_Register.charAt(0)));
        fireButtonEvent(ButtonEvent.CHANGE_BUTTON_TEXT,"BACK",Language.WZ_Button_Back);
        fireButtonEvent(ButtonEvent.CHANGE_BUTTON_MNEMONIC,"BACK",Character.toString(Language.WZ_Button_Back.charAt(0)));
        fireButtonEvent(ButtonEvent.HIDE_BUTTON,"FINISH");
        fireButtonEvent(ButtonEvent.ENABLE_BUTTON,"BACK");
        // Next starts disabled each time the buttons are set up, so the registration cannot be
        // sent until something else enables it.
        fireButtonEvent(ButtonEvent.DISABLE_BUTTON,"NEXT");
        fireButtonEvent(ButtonEvent.HIDE_BUTTON,"CANCEL");
    }

    public boolean showBannerPane() {
        return false;
    }

}
