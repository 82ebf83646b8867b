/*
 * Shows a dialog that asks for an alias, an organization type and a login URL for authorizing an
 * org, and exposes the entered values through getAlias and getLoginUrl. $$$setupUI$$$ builds the
 * form first. The constructor then fills the type combo box from a model set to the MDAPI
 * connection type and syncs the login URL field with the selected type. init() comes last, and the
 * dialog shows rootPanel through createCenterPanel. doValidateAll collects every problem at once,
 * and it checks the login URL only when the type is OTHER.
 */
package com.raldevo.intellij.sfdx.settings.application;

import com.raldevo.intellij.common.ui.RaldeVoDialogWrapper;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.application.OrganizationTypeCellRenderer;
import com.raldevo.intellij.plugin.settings.application.OrganizationTypeComboBoxModel;
import com.intellij.openapi.ui.ComboBox;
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

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AuthorizeSfdxOrgDialog extends RaldeVoDialogWrapper {
    private JPanel rootPanel;
    private JLabel aliasLabel;
    private JTextField aliasTextField;
    private JLabel organizationTypeLabel;
    private ComboBox<RaldeVoConnectionConfig.OrganizationType> organizationTypeComboBox;
    private JLabel loginUrlLabel;
    private JTextField loginUrlTextField;

    public AuthorizeSfdxOrgDialog(@Nullable Component parent) {

        super(parent, false, "Authorize Org");
        setResizable(false);

        // Must run before anything touches the controls or rootPanel, because all of them are
        // created here.
        $$$setupUI$$$();

        rootPanel.setMinimumSize(new Dimension(400, 50));

        OrganizationTypeComboBoxModel organizationTypeComboBoxModel = new OrganizationTypeComboBoxModel();
        organizationTypeComboBoxModel.setConnectionType(RaldeVoConnectionConfig.ConnectionType.MDAPI);
        organizationTypeComboBox.setModel(organizationTypeComboBoxModel);
        organizationTypeComboBox.setRenderer(new OrganizationTypeCellRenderer());
        // For a fixed type, the URL field is filled and locked. Choosing OTHER unlocks it and
        // selects its current text so typing replaces it. Focus moves to the URL field only if the
        // combo box has focus, which keeps the focus in place when the selection changes some
        // other way.
        organizationTypeComboBox.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                updateLoginUrl();
                if (e.getItem() == RaldeVoConnectionConfig.OrganizationType.OTHER) {
                    loginUrlTextField.selectAll();
                    if (organizationTypeComboBox.hasFocus()) {
                        loginUrlTextField.requestFocusInWindow();
                    }
                }
            }
        });

        // Sets the URL field for the model's initial selection. This needs the model to already
        // hold a selected item, because a null selection would throw in updateLoginUrl.
        updateLoginUrl();

        // Called last because DialogWrapper's init asks createCenterPanel for rootPanel, which
        // must already be built and configured.
        init();
    }

    private void updateLoginUrl() {
        RaldeVoConnectionConfig.OrganizationType organizationType = (RaldeVoConnectionConfig.OrganizationType)organizationTypeComboBox.getSelectedItem();
        // For OTHER the text is left as it was, so the previous type's URL stays as a starting
        // value to edit.
        if (organizationType == RaldeVoConnectionConfig.OrganizationType.OTHER) {
            loginUrlTextField.setEnabled(true);
        } else {
            loginUrlTextField.setEnabled(false);
            loginUrlTextField.setText(organizationType.getLoginUrl());
        }
    }

    @Nullable
    @Override
    protected String getHelpId() {
        // Uses the fully qualified class name as the help topic id.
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

        // All failures are gathered instead of only the first one, so the alias and URL fields can
        // show their errors together.
        List<ValidationInfo> validationInfos = new LinkedList<>();

        String alias = getAlias();
        // Empty text reaches here as null from getAlias and is reported as invalid, the same as
        // text that fails the shared scratch org alias pattern.
        if (alias == null || !CreateSfdxScratchOrgDialog.ALIAS_PATTERN.matcher(alias).matches()) {
            validationInfos.add(new ValidationInfo("Invalid alias", aliasTextField));
        }

        RaldeVoConnectionConfig.OrganizationType organizationType = getOrganizationType();
        if (organizationType == RaldeVoConnectionConfig.OrganizationType.OTHER) {
            String loginUrl = getLoginUrl();
            if (StringUtil.isEmpty(loginUrl)) {
                validationInfos.add(new ValidationInfo("Empty login URL for organization type " + RaldeVoConnectionConfig.OrganizationType.OTHER.getDisplayName(), loginUrlTextField));
            } else {
                try {
                    // The URL constructor checks only syntax and a known protocol. A bare host
                    // name with no scheme fails, and no connection is made.
                    new URL(loginUrl);
                } catch (MalformedURLException e) {
                    validationInfos.add(new ValidationInfo("Invalid login URL", loginUrlTextField));
                }
            }
        }

        return validationInfos;
    }

    @Nullable
    public String getAlias() {
        final String text = aliasTextField.getText();
        // Empty text becomes null, so callers test one case for "nothing entered".
        return StringUtil.isNotEmpty(text) ? text : null;
    }

    @NotNull
    private RaldeVoConnectionConfig.OrganizationType getOrganizationType() {
        // Non-null only while the model has a selection, which the constructor relies on.
        return (RaldeVoConnectionConfig.OrganizationType)organizationTypeComboBox.getSelectedItem();
    }

    @Nullable
    public String getLoginUrl() {
        final String text = loginUrlTextField.getText();
        return StringUtil.isNotEmpty(text) ? text : null;
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        // Columns are label, a 4dlu gap and a field that grows. Rows alternate between content and
        // 4dlu gaps, so the controls sit in rows 1, 3 and 5 and in columns 1 and 3.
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
        // Starts disabled and stays that way until updateLoginUrl sees OTHER selected.
        loginUrlTextField.setEnabled(false);
        loginUrlTextField.setToolTipText("The login URL based on the selected organization type or, if Other, as entered by the user.");
        rootPanel.add(loginUrlTextField, cc.xy(3, 5));
        // Ties each label to its field so assistive tools can name the field. No label is tied to
        // the combo box.
        aliasLabel.setLabelFor(aliasTextField);
        loginUrlLabel.setLabelFor(loginUrlTextField);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
