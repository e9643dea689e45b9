package Quabenex.Wizard.Pages;

import Quabenex.Wizard.Panels.RegistrationPanel3;
import Quabenex.Wizard.RegistrationInformation;

import NetManager.visual.VisualConstants;

import lanraRo.Language;

import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.wizard.AbstractWizardPage;

import javax.swing.JComponent;

/**
 * This page lets the user try the registration again when it was not accepted.
 * @see RegistrationPage2
 * @see RegistrationErrorPage
 * @see RegistrationPage1
 * @see RegistrationInformation
 * @see Quabenex.Wizard.FirstRunWizard
 */
public class RegistrationPage3 extends AbstractWizardPage {
    private RegistrationPanel3 panel;

    /**
     * Creates the third page
     * Also registers a page listener, in order to bring the user back
     * for trying to register again if needed.
     */
    public RegistrationPage3(){
        super("RegistrationPage3");
        addPageListener(new PageListener() {
            public void pageEventFired(PageEvent pageEvent) {
                // Opening the page needs no action; only closing it triggers a new attempt.
                if(pageEvent.getID()==PageEvent.PAGE_OPENED){
                    return;
                }
                if(pageEvent.getID()==PageEvent.PAGE_CLOSING){
                    // The new entries are stored before register(), so each retry uses the current
                    // values.
                    panel.storeValues();
                    RegistrationInformation.register();
                    // Both an error and a refusal make this page its own next page, so the user
                    // can retry with new values until accepted.
                    if(RegistrationInformation.registrationError){
                        //another error occurred, stay on this page
                        getOwner().setNextPage(RegistrationPage3.this);
                    }
                    else{
                        if(RegistrationInformation.registrationAccepted){
                            //no error, the user has been registered!
                            getOwner().setNextPage(getOwner().getPageByTitle("AuthenticatedPage"));
                            //we can set the user and password on this application
                            VisualConstants.setUser(RegistrationInformation.username);
                            VisualConstants.setPassword(RegistrationInformation.password);
                        }
                        else{
                            // No error was reported but the registration was not accepted, so the
                            // user stays here for another attempt.
                            getOwner().setNextPage(RegistrationPage3.this);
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
        fireButtonEvent(ButtonEvent.CHANGE_BUTTON_TEXT,"NEXT",Language.WZ_Button_TryAgain);
        fireButtonEvent(ButtonEvent.CHANGE_BUTTON_MNEMONIC,"NEXT",Character.toString(Language.WZ_Button_TryAgain.charAt(0)));
        fireButtonEvent(ButtonEvent.HIDE_BUTTON,"FINISH");
        // Back, Finish and Cancel are hidden, so the only way out is an accepted registration.
        fireButtonEvent(ButtonEvent.HIDE_BUTTON,"BACK");
        fireButtonEvent(ButtonEvent.ENABLE_BUTTON,"NEXT");
        fireButtonEvent(ButtonEvent.HIDE_BUTTON,"CANCEL");
    }

    public boolean showBannerPane() {
        return false;
    }

}
