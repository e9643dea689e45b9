package Quabenex.Wizard.Pages;

import Quabenex.Wizard.Panels.NotAuthenticatedPanel;

import lanraRo.Language;

import com.jidesoft.wizard.AbstractWizardPage;

import javax.swing.JComponent;

public class NonAuthenticatedPage extends AbstractWizardPage{
    private NotAuthenticatedPanel panel=new NotAuthenticatedPanel();
    public NonAuthenticatedPage(){
        super("NotAuthenticatedPage");
    }
    public void removeListeners(){
        panel.removeListeners();
    }
    public JComponent createWizardContent() {
        return panel;
    }

    public void setupWizardButtons() {
        panel.changeLanguage();
        fireButtonEvent(3303,"BACK",Language.WZ_Button_Back);
        fireButtonEvent(3304,"BACK",Character.toString(Language.WZ_Button_Back.charAt(0)));
        fireButtonEvent(3303,"FINISH",Language.WZ_Button_Finish);
        fireButtonEvent(3304,"FINISH",Character.toString(Language.WZ_Button_Finish.charAt(0)));
        fireButtonEvent(3300,"NEXT");
        fireButtonEvent(3301,"FINISH");
        fireButtonEvent(3301,"BACK");
        fireButtonEvent(3300,"CANCEL");
    }

    public boolean showBannerPane() {
        return false;
    }
}
