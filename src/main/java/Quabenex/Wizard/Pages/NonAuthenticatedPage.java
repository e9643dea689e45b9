/*
 * Wizard page shown when the user is not authenticated: it displays a NotAuthenticatedPanel and
 * offers only Back and Finish, both enabled and labelled from the current Language strings, while
 * Next and Cancel stay hidden.
 */
package Quabenex.Wizard.Pages;

import Quabenex.Wizard.Panels.NotAuthenticatedPanel;

import lanraRo.Language;

import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.wizard.AbstractWizardPage;

import javax.swing.JComponent;

public class NonAuthenticatedPage extends AbstractWizardPage{
    private NotAuthenticatedPanel panel=new NotAuthenticatedPanel();
    public NonAuthenticatedPage(){
        // The title differs from the class name, so any getPageByTitle lookup must use this
        // string.
        super("NotAuthenticatedPage");
    }
    public void removeListeners(){
        // Detaching listeners is left entirely to the panel; the page itself registers none.
        panel.removeListeners();
    }
    public JComponent createWizardContent() {
        return panel;
    }

    public void setupWizardButtons() {
        panel.changeLanguage();
        fireButtonEvent(ButtonEvent.CHANGE_BUTTON_TEXT,"BACK",Language.WZ_Button_Back);
        fireButtonEvent(ButtonEvent.CHANGE_BUTTON_MNEMONIC,"BACK",Character.toString(Language.WZ_Button_Back.charAt(0)));
        fireButtonEvent(ButtonEvent.CHANGE_BUTTON_TEXT,"FINISH",Language.WZ_Button_Finish);
        fireButtonEvent(ButtonEvent.CHANGE_BUTTON_MNEMONIC,"FINISH",Character.toString(Language.WZ_Button_Finish.charAt(0)));
        fireButtonEvent(ButtonEvent.HIDE_BUTTON,"NEXT");
        fireButtonEvent(ButtonEvent.ENABLE_BUTTON,"FINISH");
        fireButtonEvent(ButtonEvent.ENABLE_BUTTON,"BACK");
        fireButtonEvent(ButtonEvent.HIDE_BUTTON,"CANCEL");
    }

    public boolean showBannerPane() {
        return false;
    }
}
