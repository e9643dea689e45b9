package com.jidesoft.wizard;

import static org.junit.jupiter.api.Assertions.*;

import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageList;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import org.junit.jupiter.api.Test;

/** Next/back order as the Quabenex wizard pages drive it (PAGE_CLOSING + setNextPage, button events). */
class WizardDialogTest {

    static class Page extends AbstractWizardPage {
        String goTo;

        Page(String title, String next) {
            super(title);
            goTo = next;
            addPageListener(e -> {
                if (e.getID() == PageEvent.PAGE_CLOSING && goTo != null)
                    getOwner().setNextPage(getOwner().getPageByTitle(goTo));
            });
        }

        public JComponent createWizardContent() {
            return new JLabel(getTitle());
        }

        public void setupWizardButtons() {
            fireButtonEvent(3303, "NEXT", "Avanti");
            if (goTo == null) fireButtonEvent(3300, "NEXT");
        }

        public boolean showBannerPane() {
            return false;
        }
    }

    @Test
    void nextFollowsTheChosenPageBackReturnsToThePreviousOne() {
        Page first = new Page("First", "Third"), second = new Page("Second", null), third = new Page("Third", "Third");
        WizardDialog wizard = new WizardDialog();
        PageList pages = new PageList();
        pages.append(first);
        pages.append(second);
        pages.append(third);
        wizard.setPageList(pages);
        wizard.setVisible(true);
        try {
            JButton next = button(wizard, "NEXT"), back = button(wizard, "BACK");
            assertTrue(first.isShowing());
            assertEquals("Avanti", next.getText());
            next.doClick();
            assertTrue(third.isShowing(), "the page chosen while closing comes next, not the following one");
            next.doClick();
            assertTrue(third.isShowing(), "a page that chooses itself stays");
            back.doClick();
            assertTrue(first.isShowing());
            third.goTo = null;
            first.goTo = null;
            next.doClick();
            assertTrue(second.isShowing(), "without a choice the following page comes");
            assertFalse(next.isVisible(), "the page hid Next");
        } finally {
            wizard.dispose();
        }
    }

    private static JButton button(Container c, String name) {
        for (Component k : c.getComponents()) {
            if (k instanceof JButton && name.equals(k.getName())) return (JButton) k;
            if (k instanceof Container) {
                JButton b = button((Container) k, name);
                if (b != null) return b;
            }
        }
        return null;
    }
}
