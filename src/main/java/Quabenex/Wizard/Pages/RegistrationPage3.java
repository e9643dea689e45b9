package Quabenex.Wizard.Pages;

import Quabenex.Wizard.Panels.RegistrationPanel3;
import Quabenex.Wizard.RegistrationInformation;

import NetManager.visual.VisualConstants;

import lanraRo.Language;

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
        final RegistrationPage3 fakethis=this;
        addPageListener(new PageListener() {
            public void pageEventFired(PageEvent pageEvent) {
                if(pageEvent.getID()==3199){
                    return;
                }
                if(pageEvent.getID()==3200){
                    panel.storeValues();
                    RegistrationInformation.register();
                    if(RegistrationInformation.registrationError){
                        //another error occurred, stay on this page
                        getOwner().setNextPage(fakethis);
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
                            getOwner().setNextPage(fakethis);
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
        fireButtonEvent(3303,"NEXT",Language.WZ_Button_TryAgain);
        fireButtonEvent(3304,"NEXT",Character.toString(Language.WZ_Button_TryAgain.charAt(0)));
        fireButtonEvent(3300,"FINISH");
        fireButtonEvent(3300,"BACK");
        fireButtonEvent(3301,"NEXT");
        fireButtonEvent(3300,"CANCEL");
    }

    public boolean showBannerPane() {
        return false;
    }

}
