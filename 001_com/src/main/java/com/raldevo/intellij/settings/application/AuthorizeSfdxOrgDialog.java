/*
 * A dialog that collects an alias, an organization type and a login URL for authorizing an org.
 * The constructor builds the form, installs an organization-type model set to the MDAPI connection
 * type, and ties the combo box to the login URL field. Choosing a fixed type fills in that type's
 * URL and locks the field, while OTHER unlocks it for typing. doValidateAll checks the alias
 * against the scratch-org dialog's pattern and, for OTHER only, that the URL is present and
 * parsable. getAlias and getLoginUrl report empty fields as null.
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig.ConnectionType;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig.OrganizationType;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AuthorizeSfdxOrgDialog extends DialogWrapper {

    private JPanel rootPanel;
    private JLabel aliasLabel;
    private JTextField aliasTextField;
    private JLabel organizationTypeLabel;
    private ComboBox<OrganizationType> organizationTypeComboBox;
    private JLabel loginUrlLabel;
    private JTextField loginUrlTextField;

    /**
     * setupUI must run first because every later step touches the fields it creates. init() comes
     * last, since DialogWrapper builds its content through createCenterPanel, which returns
     * rootPanel.
     */
    public AuthorizeSfdxOrgDialog(@Nullable Component parent) {
        super(parent, false);
        setupUI();
        rootPanel.setMinimumSize(new Dimension(400, 50));
        OrganizationTypeComboBoxModel comboBoxModel = new OrganizationTypeComboBoxModel();
        // The model is configured for the MDAPI connection type before it is installed.
        comboBoxModel.setConnectionType(ConnectionType.MDAPI);
        organizationTypeComboBox.setModel(comboBoxModel);
        organizationTypeComboBox.setRenderer(new OrganizationTypeCellRenderer());
        // Swing fires a DESELECTED event for the old item as well as a SELECTED event for the new
        // one, so only SELECTED is handled to avoid updating twice.
        organizationTypeComboBox.addItemListener(event -> {
            if (event.getStateChange() == ItemEvent.SELECTED) {
                updateLoginUrl();
                // On switching to OTHER, the field still holds the previous type's URL. Selecting
                // it lets typing replace it. Focus moves only when the user is in the combo box,
                // so a selection made in code does not take focus.
                if (event.getItem() == OrganizationType.OTHER) {
                    loginUrlTextField.selectAll();
                    if (organizationTypeComboBox.hasFocus()) {
                        loginUrlTextField.requestFocusInWindow();
                    }
                }
            }
        });
        // The listener fires only on changes, so the initial selection is synced here by hand.
        updateLoginUrl();
        init();
    }

    /**
     * For a fixed type, the field is disabled and overwritten with that type's URL. For OTHER, it
     * is enabled and its current text is kept.
     */
    private void updateLoginUrl() {
        OrganizationType organizationType = (OrganizationType) organizationTypeComboBox.getSelectedItem();
        if (organizationType == OrganizationType.OTHER) {
            loginUrlTextField.setEnabled(true);
        } else {
            loginUrlTextField.setEnabled(false);
            loginUrlTextField.setText(organizationType.getLoginUrl());
        }
    }

    @Nullable
    @Override
    protected String getHelpId() {
        // The help id is the fully qualified class name.
        return AuthorizeSfdxOrgDialog.class.getName();
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        return rootPanel;
    }

    @Nullable
    @Override
    public JComponent getPreferredFocusedComponent() {
        return aliasTextField;
    }

    @NotNull
    @Override
    protected List<ValidationInfo> doValidateAll() {
        List<ValidationInfo> errors = new LinkedList<>();
        String alias = getAlias();
        // A null alias is matched as an empty string, because getAlias turns a blank field into
        // null.
        Matcher aliasMatcher = CreateSfdxScratchOrgDialog.ALIAS_PATTERN.matcher(StringUtil.notNullize(alias));
        if (!aliasMatcher.matches()) {
            errors.add(new ValidationInfo("Invalid alias", aliasTextField));
        }
        OrganizationType organizationType = getOrganizationType();
        // Only OTHER needs checking, because the fixed types fill the field themselves.
        if (organizationType == OrganizationType.OTHER) {
            String loginUrl = getLoginUrl();
            if (StringUtil.isEmpty(loginUrl)) {
                errors.add(new ValidationInfo("Empty login URL for organization type " + OrganizationType.OTHER.getDisplayName(), loginUrlTextField));
            } else {
                try {
                    // The URL is built only to test its syntax and is then discarded. For example,
                    // "login.example" has no protocol and is reported as invalid.
                    new URL(loginUrl);
                } catch (MalformedURLException ignore) {
                    errors.add(new ValidationInfo("Invalid login URL", loginUrlTextField));
                }
            }
        }
        return errors;
    }

    /**
     * The text is not trimmed, so a value of only spaces is returned as is, not as null.
     */
    @Nullable
    public String getAlias() {
        String alias = aliasTextField.getText();
        if (StringUtil.isNotEmpty(alias)) {
            return alias;
        }
        return null;
    }

    @NotNull
    private OrganizationType getOrganizationType() {
        OrganizationType organizationType = (OrganizationType) organizationTypeComboBox.getSelectedItem();
        return organizationType;
    }

    @Nullable
    public String getLoginUrl() {
        String loginUrl = loginUrlTextField.getText();
        if (StringUtil.isNotEmpty(loginUrl)) {
            return loginUrl;
        }
        return null;
    }

    private void setupUI() {
        rootPanel = new JPanel();
        // There are three columns: labels, a 4dlu gap, and a growing field column. There are five
        // rows: three content rows separated by 4dlu gaps. So components sit in columns 1 and 3
        // and rows 1, 3 and 5.
        rootPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow", "center:d:noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow"));
        aliasLabel = new JLabel();
        aliasLabel.setText("Alias");
        aliasLabel.setToolTipText("The alias for the authorized org.");
        CellConstraints cc = new CellConstraints();
        rootPanel.add(aliasLabel, cc.xy(1, 1));
        aliasTextField = new JTextField();
        aliasTextField.setToolTipText("The alias for the authorized org.");
        rootPanel.add(aliasTextField, cc.xy(3, 1));
        organizationTypeLabel = new JLabel();
        organizationTypeLabel.setText("Organization Type");
        organizationTypeLabel.setToolTipText("The organization type, typically Production, Development, Sandbox, or Pre-release. Use Other for My Domain orgs with custom login URLs.");
        rootPanel.add(organizationTypeLabel, cc.xy(1, 3));
        organizationTypeComboBox = new ComboBox();
        organizationTypeComboBox.setToolTipText("The organization type, typically Production, Development, Sandbox, or Pre-release. Use Other for My Domain orgs with custom login URLs.");
        rootPanel.add(organizationTypeComboBox, cc.xy(3, 3));
        loginUrlLabel = new JLabel();
        loginUrlLabel.setText("Login URL");
        loginUrlLabel.setToolTipText("The login URL based on the selected organization type or, if Other, as entered by the user.");
        rootPanel.add(loginUrlLabel, cc.xy(1, 5));
        loginUrlTextField = new JTextField();
        // The field starts disabled, matching the state for a fixed type, until updateLoginUrl
        // runs.
        loginUrlTextField.setEnabled(false);
        loginUrlTextField.setToolTipText("The login URL based on the selected organization type or, if Other, as entered by the user.");
        rootPanel.add(loginUrlTextField, cc.xy(3, 5));
        // Linking each label to its field ties the pair together for accessibility and label
        // mnemonics.
        aliasLabel.setLabelFor(aliasTextField);
        loginUrlLabel.setLabelFor(loginUrlTextField);
    }

    /**
     * This returns the same panel that createCenterPanel supplies to the dialog.
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
