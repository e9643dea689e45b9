// Stand-in for the commercial JIDE class com.jidesoft.wizard.AbstractWizardPage (not served by any registry),
// written from Quabenex's wizard pages: a jide-oss AbstractDialogPage whose body is createWizardContent(),
// with the page title as banner unless showBannerPane() says no; setupWizardButtons() is called each time the
// WizardDialog shows the page, after the Back/Next/Finish/Cancel buttons are reset to shown and enabled.
package com.jidesoft.wizard;

import com.jidesoft.dialog.AbstractDialogPage;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;

public abstract class AbstractWizardPage extends AbstractDialogPage {
    WizardDialog owner;

    public AbstractWizardPage(String title) {
        super(title);
    }

    public abstract JComponent createWizardContent();

    public abstract void setupWizardButtons();

    public boolean showBannerPane() {
        return true;
    }

    public WizardDialog getOwner() {
        return owner;
    }

    public void lazyInitialize() {
        setLayout(new BorderLayout());
        if (showBannerPane()) {
            JLabel banner = new JLabel(getTitle());
            banner.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
            add(banner, BorderLayout.NORTH);
        }
        JComponent content = createWizardContent();
        if (content != null) add(content, BorderLayout.CENTER);
    }
}
