package Quabenex.Wizard.Pages;

import Quabenex.Wizard.Panels.RegistrationPanel1;
import Quabenex.Wizard.RegistrationInformation;

import lanraRo.Language;

import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.wizard.AbstractWizardPage;

import javax.swing.JComponent;

/**
 * The first page of the first run wizard used for the registration process.
 * It stores the entered values and leads to the second registration page.
 *
 * @see Quabenex.Wizard.FirstRunWizard
 * @see RegistrationPage2
 * @see RegistrationPage3
 * @see RegistrationErrorPage
 * @see RegistrationInformation
 *
 */
public class RegistrationPage1 extends AbstractWizardPage{
    private RegistrationPanel1 panel;

    /**
     * Creates the page.
     * Also adds a page listener, in order to manage the Next button.
     */
    public RegistrationPage1(){
		super("RegistrationPage1");
        final RegistrationPanel1 fake=panel;
        addPageListener(new PageListener() {
            public void pageEventFired(PageEvent pageEvent) {
                if(pageEvent.getID()==3200){
                    panel.storeValues();
                    getOwner().setNextPage(getOwner().getPageByTitle("RegistrationPage2"));
                }
            }
        });
	}

    public JComponent createWizardContent() {
        return panel;
    }

    public void setupWizardButtons() {
        panel.changeLanguage();
        fireButtonEvent(3303,"NEXT",Language.WZ_Button_Next);
        fireButtonEvent(3304,"NEXT",Character.toString(Language.WZ_Button_Next.charAt(0)));
        fireButtonEvent(3303,"BACK",Language.WZ_Button_Back);
        fireButtonEvent(3304,"BACK",Character.toString(Language.WZ_Button_Back.charAt(0)));
        fireButtonEvent(3300,"FINISH");
        fireButtonEvent(3301,"BACK");
        if(RegistrationInformation.firstPageCompleted){
            fireButtonEvent(3301,"NEXT");
        }
        else{
            fireButtonEvent(3302,"NEXT");
        }
        fireButtonEvent(3300,"CANCEL");
    }

    public boolean showBannerPane() {
        return false;
    }
}
