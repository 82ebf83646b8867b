/*
 * A Swing dialog that asks for a license key and a client ID. setupUI builds the form. init then
 * fills the fields: with the stored values when a license exists, otherwise with a user@host
 * default. It also limits the key length and adds select-all on focus. doValidate checks both
 * trimmed values before the dialog accepts them. The constructor's order matters because init uses
 * the components that setupUI creates.
 */
package com.raldevo.intellij.licensing;

import com.raldevo.intellij.common.ui.RaldeVoDialogWrapper;
import com.raldevo.intellij.util.DocumentSizeFilter;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LicenseEntryDialog extends RaldeVoDialogWrapper {

    /**
     * Upper bound on key length that the document filter applies while typing. It matches the 34
     * columns set in setupUI.
     */
    private static final int LICENSE_KEY_LENGTH = 34;
    private JPanel rootPanel;
    private JLabel licenseKeyLabel;
    /**
     * Package-private, so other classes in this package can reach the field directly.
     */
    JTextField licenseKeyTextField;
    private JLabel clientIdLabel;
    JTextField clientIdTextField;
    private JLabel headerLabel;

    public LicenseEntryDialog(@NotNull Component parent) {
        super(parent, false, "License Key");
        // setupUI must run before init, because init dereferences these fields and would throw
        // NullPointerException if they were still null.
        setupUI();
        setResizable(false);
        init();
    }

    protected void init() {
        headerLabel.setText("Enter your Illuminated Cloud license key and a distinct identifier for this activation:");

        // Set license key and client ID
        if (LicenseValidator.isLicensed()) {
            // When already licensed, the dialog shows the current key and client ID so the user
            // can edit them.
            licenseKeyTextField.setText(LicenseValidator.getLicenseKey());
            clientIdTextField.setText(LicenseValidator.getClientId());
        }
        else {
            // Either value may be null or empty. The check below then leaves the client ID blank,
            // and doValidate rejects a blank client ID.
            String username = System.getProperty("user.name");
            String hostname = IcPlatformUtil.getLocalHostname(null);
            if (StringUtil.isNotEmpty(username) && StringUtil.isNotEmpty(hostname)) {
                // Builds a default such as "user@host".
                String clientId = username + "@" + hostname;
                clientIdTextField.setText(clientId);
            }
        }

        // Select text (if any) when text fields gain focus
        licenseKeyTextField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                // Selecting everything on focus means typing replaces the old value instead of
                // appending to it.
                licenseKeyTextField.selectAll();
            }
        });
        Document licenseKeyDocument = licenseKeyTextField.getDocument();
        // The length cap applies only to AbstractDocument; any other document type accepts keys of
        // any length.
        if (licenseKeyDocument instanceof AbstractDocument) {
            AbstractDocument theDocument = (AbstractDocument)licenseKeyDocument;
            theDocument.setDocumentFilter(new DocumentSizeFilter(LICENSE_KEY_LENGTH));
        }
        clientIdTextField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                clientIdTextField.selectAll();
            }
        });

        // Runs after the fields are prepared, since the base init builds the dialog from
        // createCenterPanel, which returns rootPanel.
        super.init();
    }

    /**
     * Help topic ID is this class's fully qualified name.
     */
    @Nullable
    protected String getHelpId() { return LicenseEntryDialog.class.getName(); }

    @Nullable
    public JComponent getPreferredFocusedComponent() {
        // The key field gets the initial focus.
        return licenseKeyTextField;
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        return rootPanel;
    }

    @NotNull
    public String getLicenseKey() {
        return StringUtil.trim(licenseKeyTextField.getText()); }

    @NotNull
    public String getClientId() {
        return StringUtil.trim(clientIdTextField.getText()); }

    @Nullable
    @Override
    protected ValidationInfo doValidate() {

        // Check for valid license
        String key = getLicenseKey();
        // Checks run in order: empty key, key format, empty client ID, then length. The first
        // failure returns a message bound to its field; null means valid.
        if (StringUtil.isEmpty(key))
            return new ValidationInfo("Empty license key",licenseKeyTextField);
        if (!LicenseValidator.isLicenseKey(key))
            return new ValidationInfo("Invalid license key", licenseKeyTextField);

        // Check for valid client ID
        String clientId = getClientId();
        if (StringUtil.isEmpty(clientId))
            return new ValidationInfo("Empty client ID.", clientIdTextField);
        // Counts characters after trimming, so 255 passes and 256 fails.
        if (clientId.length() > 255)
            return new ValidationInfo("Invalid client ID (max 255 characters).", clientIdTextField);

        // OK
        return null;
    }

    // GENERATED CODE
    private void setupUI() {
        rootPanel = new JPanel();
        // Five columns and seven rows. Odd columns and rows are 4dlu gaps, so content sits in
        // columns 2 and 4 and rows 2, 4 and 6, and column 4 grows.
        rootPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:d:noGrow,left:4dlu:noGrow,fill:d:grow,fill:4dlu:noGrow", "center:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:d:noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,center:4dlu:noGrow"));
        licenseKeyLabel = new JLabel();
        licenseKeyLabel.setText("License key");
        licenseKeyLabel.setToolTipText("The Illuminated Cloud license key.");
        CellConstraints cc = new CellConstraints();
        rootPanel.add(licenseKeyLabel, cc.xy(2, 4));
        licenseKeyTextField = new JTextField();
        // Width of 34 columns fits a full-length key.
        licenseKeyTextField.setColumns(34);
        licenseKeyTextField.setText("");
        licenseKeyTextField.setToolTipText("The Illuminated Cloud license key.");
        rootPanel.add(licenseKeyTextField, cc.xy(4, 4, CellConstraints.FILL, CellConstraints.DEFAULT));
        clientIdLabel = new JLabel();
        clientIdLabel.setText("Client ID");
        clientIdLabel.setToolTipText("A distinct identifier for this activation, e.g., \"<username>'s work machine\". This identifier is shown when managing license key activations.");
        rootPanel.add(clientIdLabel, cc.xy(2, 6));
        clientIdTextField = new JTextField();
        clientIdTextField.setToolTipText("A distinct identifier for this activation, e.g., \"<username>'s work machine\". This identifier is shown when managing license key activations.");
        rootPanel.add(clientIdTextField, cc.xy(4, 6, CellConstraints.FILL, CellConstraints.DEFAULT));
        headerLabel = new JLabel();
        headerLabel.setText("Enter your Illuminated Cloud license key and a distinct identifier for this activation:");
        // xyw(2, 2, 3) spans columns 2 through 4, so the header sits across both labels and
        // fields.
        rootPanel.add(headerLabel, cc.xyw(2, 2, 3));
        // Ties each label to its field, so the label's mnemonic and accessibility name point to
        // that field.
        licenseKeyLabel.setLabelFor(licenseKeyTextField);
        clientIdLabel.setLabelFor(clientIdTextField);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() { return rootPanel; }
}
