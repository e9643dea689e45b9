/*
 * Shows the shareware notice and the registration form, and decides whether the application may
 * keep running. `go` checks the saved email and serial first. If there is no valid pair, it reads
 * the days since installation from `InstallationTS`, then either quits early, shows the usage bar,
 * or shows the bar as expired. At startup, `go` blocks the calling thread on the `synch` monitor
 * until `dispose` notifies it; `dispose` is reached from the buttons or the window's close box. A
 * serial is valid when its first 8 characters are the signature and its last 8 the code, checked
 * by `LicenseVerifier.isLicenseValid`.
 */
package Quabenex.License;

import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.State;
import Quabenex.SwingControls.MyJOptionPane;
import Quabenex.Wizard.FieldCheck.EmailChecker;

import NetManager.visual.VisualConstants;

import lanraRo.ApplicationConstants;
import lanraRo.GeneralInfo;
import lanraRo.Language;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

/** GUI to notify Application is shareware */
public class LicenseDialog extends javax.swing.JFrame {

    /** synchronize object when this dialog is created within startup container */
    private final Object synch = new Object();

    /** true if application is on start, if so, the dialog appears only periodically */
    private boolean startup;

    /** Creates new form LicenseDialog */
    public LicenseDialog(boolean startup) {
        // Kept so that `go` and the register handler can tell a blocking startup dialog from a
        // non-blocking one opened later.
        this.startup = startup;
        initComponents();
        // Comes after `initComponents`, because centring needs the size that `pack` has already
        // set.
        setLocationRelativeTo(null);
        final LicenseDialog fake = this;
        // The frame uses DO_NOTHING_ON_CLOSE, so without this listener the close box would neither
        // hide the window nor release a startup thread waiting in `go`.
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                fake.dispose();
            }
        });
    }

    @Override
    public void dispose() {
        // Wakes the one thread waiting in `go` at startup. When no thread waits, as on the
        // already-licensed path, the notify has no effect.
        synchronized (synch) {
            synch.notify();
        }
        super.dispose();
    }

    /** check whether the license info stored in user settings is valid */
    public static boolean alreadyLicensed() {
        // Uses the pair stored in the application settings. A missing email or serial gives false,
        // with no dialog shown.
        return checkLicense(State.applicationSettings.license_email, State.applicationSettings.license_serial);
    }

    /**
     * launch the UI
     * @return true if application can still be utilized, false if it is not licensed
     * and expired
     */
    public boolean go() {
        boolean retval = true;
        if (alreadyLicensed()) {
            // Also calls `dispose`, which only releases a waiter. The message is shown even at
            // startup, and the method returns true.
            State.applicationSettings.license_accepted = true;
            dispose();
            MyJOptionPane.showMessageDialog(null, Language.AC_License_AlreadyRegistered.replace("${application}", GeneralInfo.appName), Language.AC_License_RegisteredOk_Title, JOptionPane.INFORMATION_MESSAGE);
            return retval;
        }
        // check if need to display license message (or to close if app is expired)
        State.applicationSettings.license_accepted = false;
        // Zero when the timestamp file is missing or unreadable, so such a run counts as day 0.
        // Partial days round up, so 1.2 days becomes 2.
        int days = InstallationTS.getInstallationDays();
        // Past the 30-day limit the bar reads as expired. The Shareware button is disabled, so
        // only Register or the close box remain, and `go` returns false.
        if (days > 30) {
            // expired
            usageProgress.setString(Language.AC_License_Expired);
            // 31 is above the bar's maximum of 30 set in `initComponents`, so the bar is drawn
            // full.
            usageProgress.setValue(31);
            SharewareButton.setEnabled(false);
            retval = false;
        } else {
            // pick a shareware dialog once every 5 days
            if (startup && !ApplicationConstants.SHAREWARE_FIRST_REQUEST && (days % 5) != 0) {
                dispose();
                return retval;
            }
            usageProgress.setString(Language.AC_License_Usage.replace("${days}", "" + (days)).replace("${totalDays}", "30"));
            usageProgress.setValue(days);
        }
        // Reached for both the expired and the in-period notice.
        setVisible(true);
        if (startup) {
            try {
                // Blocks until `dispose` runs from a button or the close box. Those handlers run
                // on the Swing event thread, so `go` must be called from another thread when
                // `startup` is true.
                synchronized (synch) {
                    synch.wait();
                }
            } catch (InterruptedException ex) {
            }
        } else {
            // Outside startup `go` returns at once with `retval`, and the window stays open and on
            // top until the user dismisses it.
            setAlwaysOnTop(true);
        }
        return retval;
    }

    /**
     * check if the license pair matches: the first 8 characters of the serial are the
     * signature of the SHA digest of email and code (the last 8 characters)
     */
    private static boolean checkLicense(String email, String serial) {
        // A null email or serial, or a serial that is not exactly 16 characters, is rejected
        // before any digest work.
        if (email == null) {
            return false;
        }
        if (serial == null) {
            return false;
        }
        if (serial.length() != 16) {
            return false;
        }

        // The first 8 characters form 4 pairs; `isLicenseValid` compares each pair against one of
        // the first 4 bytes of the digest of email plus code.
        String signature = serial.substring(0, 8);
        String code = serial.substring(8);

        // On success the verifier also calls `State.getState().licenseAccepted()`, so even the
        // check from `alreadyLicensed` has that side effect.
        return LicenseVerifier.isLicenseValid(email, code, signature);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        IntroductionLabel = new javax.swing.JLabel();
        usageProgress = new javax.swing.JProgressBar();
        RegisterButton = new javax.swing.JButton();
        SharewareButton = new javax.swing.JButton();
        emailLabel = new javax.swing.JLabel();
        emailTextField = new javax.swing.JTextField();
        snLabel = new javax.swing.JLabel();
        snTextField = new javax.swing.JTextField();
        errorLabel = new javax.swing.JLabel();
        BuyNowLabel = new javax.swing.JLabel();

        // Closing is left to the window listener added in the constructor, so that every close
        // goes through the overridden `dispose`.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(Language.AC_License_Title.replace("${application}", GeneralInfo.appName));
        setIconImage(ImageIconRetreiver.getImageFromIcon("/Quabenex/Icons/pavone16.png"));
        setResizable(false);

        jPanel1.setName("jPanel1"); // NOI18N

        IntroductionLabel.setText(
            Language.AC_License_Introduction.replace("${totalDays}", "30")
        );
        IntroductionLabel.setName("IntroductionLabel"); // NOI18N

        // The value 1 and the day-1 text are placeholders; `go` replaces both before the window is
        // shown.
        usageProgress.setMaximum(30);
        usageProgress.setMinimum(0);
        usageProgress.setValue(1);
        usageProgress.setName("usageProgress"); // NOI18N
        usageProgress.setString(
            Language.AC_License_Usage.replace("${days}", "1").replace("${totalDays}", "30")
        );
        usageProgress.setStringPainted(true);

        RegisterButton.setText(Language.AC_License_Register);
        RegisterButton.setName("RegisterButton"); // NOI18N
        RegisterButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RegisterButtonActionPerformed(evt);
            }
        });

        SharewareButton.setText(Language.AC_License_Shareware);
        SharewareButton.setName("SharewareButton"); // NOI18N
        SharewareButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SharewareButtonActionPerformed(evt);
            }
        });

        emailLabel.setText(Language.AC_License_Email);
        emailLabel.setName("emailLabel"); // NOI18N

        emailTextField.setName("emailTextField"); // NOI18N

        snLabel.setText(Language.AC_License_SN);
        snLabel.setName("snLabel"); // NOI18N

        snTextField.setName("snTextField"); // NOI18N

        errorLabel.setForeground(new java.awt.Color(255, 0, 0));
        // A single space rather than an empty string keeps a text row's height for the label, so
        // showing an error later does not change the packed layout.
        errorLabel.setText(" ");
        errorLabel.setName("errorLabel"); // NOI18N

        BuyNowLabel.setText(
            Language.AC_License_BuyQuabenex.replace("${application}", GeneralInfo.appName)
        );
        BuyNowLabel.setName("BuyNowLabel"); // NOI18N
        BuyNowLabel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                BuyNowLabelMouseClicked(evt);
            }
        });

        // Uses the GroupLayout of the swing-layout library. Every field, label and button hangs
        // off `jPanel1`, which then sits alone in the content pane.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(BuyNowLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 369, Short.MAX_VALUE)
                    .add(usageProgress, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 369, Short.MAX_VALUE)
                    .add(IntroductionLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 369, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                        .add(SharewareButton)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(RegisterButton))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(emailLabel)
                            .add(snLabel))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(snTextField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 273, Short.MAX_VALUE)
                            .add(emailTextField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 273, Short.MAX_VALUE)))
                    .add(errorLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 369, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(IntroductionLabel)
                .add(18, 18, 18)
                .add(usageProgress, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(emailLabel)
                    .add(emailTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(snLabel)
                    .add(snTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(BuyNowLabel)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(errorLabel)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(RegisterButton)
                    .add(SharewareButton))
                .addContainerGap())
        );

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Sizes the frame to the preferred sizes of the groups above. The frame is not resizable,
        // so this size is final.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void SharewareButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_SharewareButtonActionPerformed
        // Only releases a waiting startup thread; nothing is saved, and `go` returns the value it
        // computed before showing the window.
        dispose();
    }//GEN-LAST:event_SharewareButtonActionPerformed

    private void RegisterButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_RegisterButtonActionPerformed
        // check both email and sn to match email
        String email = emailTextField.getText();
        // The email format is checked first, so a bad address is reported even if the serial is
        // also wrong.
        if (email == null || !EmailChecker.checkMail(email)) {
            errorLabel.setText(Language.AC_License_WrongEmail);
            return;
        }
        String sn = snTextField.getText();
        if (sn == null) {
            errorLabel.setText(Language.AC_License_WrongLicense);
            return;
        }
        // Gives the wrong-license message at once for a serial of the wrong length; `checkLicense`
        // repeats this test.
        if (sn.length() != 16) {
            errorLabel.setText(Language.AC_License_WrongLicense);
            return;
        }
        boolean checked = checkLicense(email, sn);
        if (checked) {
            // save email and serial to the application settings
            State.applicationSettings.license_email = email;
            State.applicationSettings.license_serial = sn;
            State.applicationSettings.license_accepted = true;
            // Dropped before the confirmation message is shown, so the message is not kept behind
            // this always-on-top window.
            if (!startup) {
                this.setAlwaysOnTop(false);
            }
            MyJOptionPane.showMessageDialog(null, Language.AC_License_RegisteredOk, Language.AC_License_RegisteredOk_Title, JOptionPane.INFORMATION_MESSAGE);
            // Closes the frame and releases a thread blocked in `go`.
            dispose();
        } else {
            // A well-formed but non-matching pair leaves the dialog open for another try.
            errorLabel.setText(Language.AC_License_WrongLicense);
        }    }//GEN-LAST:event_RegisterButtonActionPerformed

    private void BuyNowLabelMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_BuyNowLabelMouseClicked
        // Fills the `${language}` and `${username}` placeholders of the buy address from the
        // chosen language and default user, then hands it to the application's browser launcher.
        ApplicationConstants.browserLauncher(ApplicationConstants.DIGIPEEKS_BUY_MORE_KILOPIXELS_ADDRESS.replace("${language}", VisualConstants.ChosenLanguage.name()).replace("${username}", VisualConstants.DEFAULT_USER));
    }//GEN-LAST:event_BuyNowLabelMouseClicked
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel BuyNowLabel;
    private javax.swing.JLabel IntroductionLabel;
    private javax.swing.JButton RegisterButton;
    private javax.swing.JButton SharewareButton;
    private javax.swing.JLabel emailLabel;
    private javax.swing.JTextField emailTextField;
    private javax.swing.JLabel errorLabel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel snLabel;
    private javax.swing.JTextField snTextField;
    /**
     * The only component `go` changes, apart from disabling `SharewareButton` when expired.
     */
    private javax.swing.JProgressBar usageProgress;
    // End of variables declaration//GEN-END:variables
}
