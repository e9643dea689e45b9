package Quabenex.Wizard.Pages;

import Quabenex.Wizard.Panels.RegistrationPanel1;
import Quabenex.Wizard.RegistrationInformation;

import lanraRo.Language;

import com.jidesoft.dialog.ButtonEvent;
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
		// Other pages look this one up by title, so keep the string unchanged.
		super("RegistrationPage1");
        addPageListener(new PageListener() {
            public void pageEventFired(PageEvent pageEvent) {
                if(pageEvent.getID()==PageEvent.PAGE_CLOSING){
                    // The values are stored first, then the next page is chosen.
                    panel.storeValues();
                    // The next page is found by its title string, which must match the title given
                    // in RegistrationPage2's constructor.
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
        fireButtonEvent(ButtonEvent.CHANGE_BUTTON_TEXT,"NEXT",Language.WZ_Button_Next);
        fireButtonEvent(ButtonEvent.CHANGE_BUTTON_MNEMONIC,"NEXT",Character.toString(Language.WZ_Button_Next.charAt(0)));
        fireButtonEvent(ButtonEvent.CHANGE_BUTTON_TEXT,"BACK",Language.WZ_Button_Back);
        fireButtonEvent(ButtonEvent.CHANGE_BUTTON_MNEMONIC,"BACK",Character.toString(Language.WZ_Button_Back.charAt(0)));
        fireButtonEvent(ButtonEvent.HIDE_BUTTON,"FINISH");
        fireButtonEvent(ButtonEvent.ENABLE_BUTTON,"BACK");
        // Next is enabled only when RegistrationInformation.firstPageCompleted is already set. The
        // flag is read only here, when the buttons are set up.
        if(RegistrationInformation.firstPageCompleted){
            fireButtonEvent(ButtonEvent.ENABLE_BUTTON,"NEXT");
        }
        else{
            fireButtonEvent(ButtonEvent.DISABLE_BUTTON,"NEXT");
        }
        fireButtonEvent(ButtonEvent.HIDE_BUTTON,"CANCEL");
    }

    public boolean showBannerPane() {
        return false;
    }
}
