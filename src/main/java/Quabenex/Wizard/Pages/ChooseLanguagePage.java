package Quabenex.Wizard.Pages;

import Quabenex.Wizard.FirstRunWizard;
import Quabenex.Wizard.Panels.ChooseLanguagePanel;

import lanraRo.Language;

import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.wizard.AbstractWizardPage;

import javax.swing.JComponent;

/**
 * The first page of the First Run Wizard.
 * Allows the user to choose the language of the application.
 * @see ChooseLanguagePanel
 */
public class ChooseLanguagePage extends AbstractWizardPage{
	private ChooseLanguagePanel panel=null;
	private FirstRunWizard wizard;

    /**
     * Creates the first page.
     * @param frw a reference to the first run wizard.
     */
    public ChooseLanguagePage(FirstRunWizard frw){
		super("ChooseLanguagePage");
		wizard=frw;
		panel=new ChooseLanguagePanel(frw);
	}
	public JComponent createWizardContent() {
		return panel;
	}
	public void setupWizardButtons() {
	    if(panel!=null)
            panel.changeLanguage();
        fireButtonEvent(ButtonEvent.CHANGE_BUTTON_TEXT,"NEXT",Language.WZ_Button_Next);
        fireButtonEvent(ButtonEvent.CHANGE_BUTTON_MNEMONIC,"NEXT",Character.toString(Language.WZ_Button_Next.charAt(0)));
        fireButtonEvent(ButtonEvent.ENABLE_BUTTON,"NEXT");
        fireButtonEvent(ButtonEvent.HIDE_BUTTON,"FINISH");
		fireButtonEvent(ButtonEvent.HIDE_BUTTON,"BACK");
		fireButtonEvent(ButtonEvent.HIDE_BUTTON,"CANCEL");
	}
	public boolean showBannerPane() {
		return false;
	}
}
