// Stand-in for the commercial JIDE class com.jidesoft.wizard.WizardDialog (not served by any registry),
// written from Quabenex's wizard pages: shows the pages of its page list one at a time with Back, Next,
// Finish and Cancel buttons (named after jide-oss ButtonNames, driven by the pages' button events).
// Next fires PAGE_CLOSING on the page, during which the page may choose the next one with setNextPage
// (itself to stay); otherwise the following page of the list comes. Back returns to the page shown before.
// Finish and Cancel close the dialog.
package com.jidesoft.wizard;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.ButtonNames;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageList;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class WizardDialog extends JDialog {
    private final Map<String, JButton> buttons = new LinkedHashMap<String, JButton>();
    private final Map<String, String> defaultTexts = new LinkedHashMap<String, String>();
    private final JPanel pagePanel = new JPanel(new BorderLayout());
    private final Deque<AbstractDialogPage> shownBefore = new ArrayDeque<AbstractDialogPage>();
    private PageList pageList = new PageList();
    private AbstractDialogPage currentPage;
    private AbstractDialogPage nextPage;

    public WizardDialog() {
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        addButton(buttonPanel, ButtonNames.BACK, "< Back").addActionListener(e -> back());
        addButton(buttonPanel, ButtonNames.NEXT, "Next >").addActionListener(e -> next());
        addButton(buttonPanel, ButtonNames.FINISH, "Finish").addActionListener(e -> dispose());
        addButton(buttonPanel, ButtonNames.CANCEL, "Cancel").addActionListener(e -> dispose());
        getContentPane().add(pagePanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    private JButton addButton(JPanel panel, String name, String text) {
        JButton button = new JButton(text);
        button.setName(name);
        buttons.put(name, button);
        defaultTexts.put(name, text);
        panel.add(button);
        return button;
    }

    /** The wizard's pages, in order; shows the first. */
    public void setPageList(PageList pageList) {
        this.pageList = pageList;
        shownBefore.clear();
        for (int i = 0; i < pageList.getPageCount(); i++) {
            AbstractDialogPage page = pageList.getPage(i);
            if (page instanceof AbstractWizardPage) ((AbstractWizardPage) page).owner = this;
            page.addButtonListener(this::buttonEventFired);
        }
        if (pageList.getPageCount() > 0) setCurrentPage(pageList.getPage(0));
    }

    public AbstractDialogPage getPageByTitle(String title) {
        return pageList.getPageByFullTitle(title);
    }

    /** The page Next goes to; set by a page while it closes. */
    public void setNextPage(AbstractDialogPage page) {
        nextPage = page;
    }

    private void next() {
        nextPage = null;
        currentPage.firePageEvent(PageEvent.PAGE_CLOSING);
        AbstractDialogPage target = nextPage;
        if (target == null) {
            int i = pageList.getPageIndexByFullTitle(currentPage.getFullTitle()) + 1;
            if (i >= pageList.getPageCount()) return;
            target = pageList.getPage(i);
        }
        if (target != currentPage) shownBefore.push(currentPage);
        setCurrentPage(target);
    }

    private void back() {
        if (!shownBefore.isEmpty()) setCurrentPage(shownBefore.pop());
    }

    private void setCurrentPage(AbstractDialogPage page) {
        pagePanel.removeAll();
        currentPage = page;
        page.initialize();
        pagePanel.add(page, BorderLayout.CENTER);
        for (Map.Entry<String, JButton> b : buttons.entrySet()) {
            b.getValue().setVisible(true);
            b.getValue().setEnabled(true);
            b.getValue().setText(defaultTexts.get(b.getKey()));
        }
        if (page instanceof AbstractWizardPage) ((AbstractWizardPage) page).setupWizardButtons();
        page.firePageEvent(PageEvent.PAGE_OPENED);
        pagePanel.revalidate();
        pagePanel.repaint();
        if (!isShowing()) pack();
    }

    private void buttonEventFired(ButtonEvent e) {
        JButton button = buttons.get(e.getButtonName());
        if (button == null || e.getSource() != currentPage) return;
        switch (e.getID()) {
            case ButtonEvent.HIDE_BUTTON: button.setVisible(false); break;
            case ButtonEvent.ENABLE_BUTTON: button.setEnabled(true); break;
            case ButtonEvent.DISABLE_BUTTON: button.setEnabled(false); break;
            case ButtonEvent.CHANGE_BUTTON_TEXT: button.setText(e.getUserObject()); break;
            case ButtonEvent.CHANGE_BUTTON_MNEMONIC: button.setMnemonic(e.getUserObject().charAt(0)); break;
            default: break;
        }
    }
}
