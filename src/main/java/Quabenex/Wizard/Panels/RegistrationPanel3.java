/*
 * Third step of registration, collecting address, ZIP, city, state, a region chosen from a list
 * and the privacy consent. Text edits reach validation through a shared document listener, while
 * the combo box and checkbox, which have no document, call checkFields through an action listener.
 * Each check shows the first problem and sets the wizard's Next button. storeValues copies the
 * values, with the region's id rather than the item, into the static RegistrationInformation.
 */
package Quabenex.Wizard.Panels;

import Quabenex.Wizard.Data.RegionArray;
import Quabenex.Wizard.Data.RegionState;
import Quabenex.Wizard.FieldCheck.DocumentListenerImpl;
import Quabenex.Wizard.FieldCheck.FieldChecker;
import Quabenex.Wizard.RegistrationInformation;
import Quabenex.Wizard.WizardFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import lanraRo.Language;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Third registration panel of the wizard: address, ZIP, city, state/nation, region and privacy.
 */
public class RegistrationPanel3 extends javax.swing.JPanel implements FieldChecker {

    /**
     * Frame whose Next button each check enables or disables.
     */
    private WizardFrame wizardFrame;

    /** Creates new form RegistrationPanel3 */
    public RegistrationPanel3(WizardFrame wf) {

        wizardFrame = wf;
        initComponents();
        // Starts blank, though the empty form would fail.
        warningVisible(null);

        DocumentListenerImpl listener = new DocumentListenerImpl(this);
        addressTextField.getDocument().addDocumentListener(listener);
        zipTextField.getDocument().addDocumentListener(listener);
        cityTextField.getDocument().addDocumentListener(listener);
        stateTextField.getDocument().addDocumentListener(listener);

        // Selection changes and ticks fire action events, which rerun the same validation as text
        // edits.
        ActionListener check = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                checkFields();
            }
        };
        regionComboBox.addActionListener(check);
        privacyCheckBox.addActionListener(check);
    }

    /**
     * Rebuilds the region list from RegionArray and restores the selection by index, so the
     * rebuilt list must keep the same order and at least as many entries.
     */
    public void changeLanguage() {

        textLabel.setText(Language.WZ_Registration_Title);
        accessPanel.setBorder(BorderFactory.createTitledBorder(Language.WZ_Registration_AllFieldsRequired));
        addressLabel.setText(Language.WZ_Registration_Address);
        zipLabel.setText(Language.WZ_Registration_ZIP);
        cityLabel.setText(Language.WZ_Registration_City);
        stateLabel.setText(Language.WZ_Registration_State);
        regionLabel.setText(Language.WZ_Registration_Region);
        privacyCheckBox.setText(Language.WZ_Registration_Privacy);
        int selected = regionComboBox.getSelectedIndex();
        regionComboBox.setModel(new DefaultComboBoxModel<RegionState>(RegionArray.getList()));
        // setSelectedIndex fires the combo box's action listener and so a check; warningVisible
        // runs after it, so the form still ends with no warning shown.
        regionComboBox.setSelectedIndex(selected);
        warningVisible(null);
    }

    /**
     * Returns the first problem of the fields, <code>null</code> if they are all fine.
     */
    private String fieldsError() {
        // Order decides which single message shows: the four text fields, then region, then
        // privacy. For example, a blank ZIP with an unticked box reports only the ZIP.
        if (addressTextField.getText().trim().length() == 0)
            return Language.WZ_Registration_MissingAddress;
        if (zipTextField.getText().trim().length() == 0)
            return Language.WZ_Registration_MissingZip;
        if (cityTextField.getText().trim().length() == 0)
            return Language.WZ_Registration_MissingCity;
        if (stateTextField.getText().trim().length() == 0)
            return Language.WZ_Registration_MissingState;
        // No selection and an entry whose id is empty both count as missing, so an empty-id entry
        // in the list can never be accepted.
        RegionState region = (RegionState) regionComboBox.getSelectedItem();
        if (region == null || region.getId().length() == 0)
            return Language.WZ_Registration_MissingRegion;
        // Privacy is checked last, so its message appears only when everything else is filled.
        if (!privacyCheckBox.isSelected())
            return Language.WZ_Registration_MissingPrivacy;
        return null;
    }

    /**
     * Shows or clears the first problem and enables Next exactly when there is none.
     */
    public void checkFields() {
        wizardFrame.nextEnabled(WizardPanelLayout.fieldsFine(warningLabel, fieldsError()));
    }

    /**
     * Checks the fields before leaving the page.
     * @return <code>true</code> if all the fields are fine
     */
    public boolean checkFieldsFinal() {
        return WizardPanelLayout.fieldsFine(warningLabel, fieldsError());
    }

    /**
     * Precondition: a region must be selected, since its id is read without a null check; a
     * passing checkFieldsFinal guarantees that.
     */
    public void storeValues() {
        RegistrationInformation.address = addressTextField.getText().trim();
        RegistrationInformation.zip = zipTextField.getText().trim();
        RegistrationInformation.city = cityTextField.getText().trim();
        RegistrationInformation.state = stateTextField.getText().trim();
        RegistrationInformation.region = ((RegionState) regionComboBox.getSelectedItem()).getId();
        RegistrationInformation.privacy = privacyCheckBox.isSelected();
    }

    private void initComponents() {

        accessPanel = WizardPanelLayout.contentPanel(BorderFactory.createTitledBorder(Language.WZ_Registration_AllFieldsRequired));
        addressLabel = new JLabel();
        addressTextField = new JTextField();
        zipLabel = new JLabel();
        zipTextField = new JTextField();
        cityLabel = new JLabel();
        cityTextField = new JTextField();
        stateLabel = new JLabel();
        stateTextField = new JTextField();
        regionLabel = new JLabel();
        regionComboBox = new JComboBox<RegionState>();
        privacyCheckBox = new JCheckBox();
        warningLabel = WizardPanelLayout.warningLabel();

        addressLabel.setText(Language.WZ_Registration_Address);
        addressTextField.setName("addressTextField");
        zipLabel.setText(Language.WZ_Registration_ZIP);
        zipTextField.setName("zipTextField");
        cityLabel.setText(Language.WZ_Registration_City);
        cityTextField.setName("cityTextField");
        stateLabel.setText(Language.WZ_Registration_State);
        stateTextField.setName("stateTextField");
        regionLabel.setText(Language.WZ_Registration_Region);
        // Loaded here at build time and reloaded by changeLanguage.
        regionComboBox.setModel(new DefaultComboBoxModel<RegionState>(RegionArray.getList()));
        regionComboBox.setName("regionComboBox");
        privacyCheckBox.setText(Language.WZ_Registration_Privacy);
        // Non-opaque, so the white content box shows behind the checkbox.
        privacyCheckBox.setOpaque(false);
        privacyCheckBox.setName("privacyCheckBox");

        // Five label/field pairs, paired by index in formColumns and formRows; there the combo box
        // gets a minimum width of 0 and the text fields the default.
        JComponent[] labels = { addressLabel, zipLabel, cityLabel, stateLabel, regionLabel };
        JComponent[] fields = { addressTextField, zipTextField, cityTextField, stateTextField, regionComboBox };
        GroupLayout accessPanelLayout = new GroupLayout(accessPanel);
        accessPanel.setLayout(accessPanelLayout);
        accessPanelLayout.setHorizontalGroup(
            accessPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(accessPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(accessPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(WizardPanelLayout.formColumns(accessPanelLayout, labels, fields))
                    .add(privacyCheckBox)
                    .add(warningLabel, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Rows start 18 pixels below the border, against 28 in the three-row panels; the checkbox
        // and a fixed 40-pixel warning follow, and the last gap absorbs spare height.
        accessPanelLayout.setVerticalGroup(
            accessPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(WizardPanelLayout.formRows(accessPanelLayout, 18, labels, fields)
                .add(privacyCheckBox)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(warningLabel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        textLabel = WizardPanelLayout.layout(this, accessPanel, Language.WZ_Registration_Title);
    }

    /**
     * Null clears the warning; other text shows with the error icon.
     */
    void warningVisible(String warning) {
        WizardPanelLayout.warningVisible(warningLabel, warning);
    }

    private JPanel accessPanel;
    private JLabel addressLabel;
    private JTextField addressTextField;
    private JLabel cityLabel;
    private JTextField cityTextField;
    private JCheckBox privacyCheckBox;
    private JComboBox<RegionState> regionComboBox;
    private JLabel regionLabel;
    private JLabel stateLabel;
    private JTextField stateTextField;
    private JLabel textLabel;
    private JLabel warningLabel;
    private JLabel zipLabel;
    private JTextField zipTextField;

}
