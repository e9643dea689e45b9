/*
 * Drives the first-run wizard on the Swing event thread and asserts which page it shows after each
 * Next or Prev click. The helpers read the frame's private fields by reflection: currentPage gives
 * the page, the next and prev fields give the buttons to click, and the registration panels are
 * searched depth-first for named children that are filled with setText. The steps share state. The
 * first full registration must be accepted before the later submissions, which reuse its user name
 * and then its e-mail, can be sent back to the user name and e-mail pages.
 */
package Quabenex.Wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import NetManager.RRManager.QuabenexRRManager;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

/**
 * The page order of the wizard for the user's choices, and the registration field checks.
 */
class WizardFrameTest {

    /**
     * Assigned on the event thread inside the test body and read by every helper, so it must be
     * set before any helper runs.
     */
    private WizardFrame wf;

    @Test
    void registrationPagesFollowTheChoicesAndTheFieldChecks() throws Exception {
        // The temporary file is deleted at once, keeping only its unique path, so the run begins
        // with nothing at that path; deleteOnExit removes whatever is written there when the JVM
        // ends.
        File registrations = File.createTempFile("registrations", ".txt");
        registrations.delete();
        registrations.deleteOnExit();
        // Set before FirstRunWizard is constructed, so the property is already in place when the
        // wizard is built.
        System.setProperty("quabenex.registrations", registrations.getPath());

        // invokeAndWait blocks until the body has finished, and it rethrows anything thrown inside
        // as an InvocationTargetException, which fails the test.
        SwingUtilities.invokeAndWait(() -> {
            try {
                FirstRunWizard frw = new FirstRunWizard(new QuabenexRRManager());
                wf = frw.wizardFrame;
                assertEquals(WizardFrame.ONLY_LANG, page());

                // The wizard opens on ONLY_LANG; jumping to STEP_LANG gives a page whose Next
                // leads to the first registration page.
                wf.setPage(WizardFrame.STEP_LANG);
                click("next");
                assertEquals(WizardFrame.STEP_1, page());

                // an empty user name is refused
                type("registrationPanel1", "passwordField", "secret_1");
                type("registrationPanel1", "confirmPasswordField", "secret_1");
                click("next");
                assertEquals(WizardFrame.STEP_1, page());
                type("registrationPanel1", "usernameTextField", "johnny");
                click("next");
                assertEquals(WizardFrame.STEP_2, page());

                // a malformed e-mail is refused
                type("registrationPanel2", "firstNameTextField", "John");
                type("registrationPanel2", "lastNameTextField", "Smith");
                type("registrationPanel2", "emailTextField", "john.example.com");
                click("next");
                assertEquals(WizardFrame.STEP_2, page());
                type("registrationPanel2", "emailTextField", "john@example.com");
                click("next");
                assertEquals(WizardFrame.STEP_3, page());

                type("registrationPanel3", "addressTextField", "1 Main St");
                type("registrationPanel3", "zipTextField", "10001");
                type("registrationPanel3", "cityTextField", "New York");
                type("registrationPanel3", "stateTextField", "USA");
                ((JComboBox<?>) find("registrationPanel3", "regionComboBox")).setSelectedIndex(2);
                ((AbstractButton) find("registrationPanel3", "privacyCheckBox")).doClick();
                click("next");
                assertEquals(WizardFrame.AUTHENTICATED, page());

                // the same user name again: back to the user name page
                wf.setPage(WizardFrame.STEP_3);
                // Every field still holds the first registration, so this Next submits the same
                // user name a second time.
                click("next");
                assertEquals(WizardFrame.STEP_1, page());

                // a new user name with the same e-mail: back to the e-mail page
                type("registrationPanel1", "usernameTextField", "johnny2");
                // These three clicks walk from STEP_1 to STEP_2 to STEP_3 and then submit; the
                // repeated e-mail stops the wizard on STEP_2.
                click("next");
                click("next");
                click("next");
                assertEquals(WizardFrame.STEP_2, page());

                wf.setPage(WizardFrame.AUTHENTICATION);
                click("prev");
                assertEquals(WizardFrame.STEP_1, page());
                frw.dispose();
            } catch (Exception e) {
                // A Runnable can't throw checked exceptions, so reflection failures are wrapped
                // here; an AssertionError is not an Exception and passes through unwrapped.
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * getDeclaredField only sees fields declared by the runtime class of o itself, so a field
     * inherited from a superclass gives NoSuchFieldException.
     */
    private Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private int page() throws Exception {
        // The value is unboxed through Integer, so the field must hold an int or an Integer.
        return (Integer) field(wf, "currentPage");
    }

    private void click(String button) throws Exception {
        ((AbstractButton) field(wf, button)).doClick();
    }

    private Component find(String panel, String name) throws Exception {
        return find((Container) field(wf, panel), name);
    }

    /**
     * Pre-order depth-first search: each child's name is checked before its own children are
     * searched, and the first match wins. No match gives null, and the callers' doClick,
     * setSelectedIndex or setText then fail with NullPointerException.
     */
    private static Component find(Container c, String name) {
        for (Component child : c.getComponents()) {
            if (name.equals(child.getName()))
                return child;
            if (child instanceof Container) {
                Component found = find((Container) child, name);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private void type(String panel, String name, String text) throws Exception {
        ((JTextComponent) find(panel, name)).setText(text);
    }
}
