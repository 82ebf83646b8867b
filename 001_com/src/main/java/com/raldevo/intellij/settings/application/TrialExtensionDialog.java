/*
 * Dialog that asks for a trial extension key. The form components are built first, then init fills
 * in the header text, caps the text field length and lets the base class assemble the dialog
 * around rootPanel. doValidate checks the trimmed text for emptiness and against the key pattern,
 * and callers read the accepted key through getTrialExtensionKey.
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.intellij.util.DocumentSizeFilter;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Prompt for the trial extension key
 */
public class TrialExtensionDialog extends DialogWrapper {

    /**
     * Seven groups of four upper-case letters or digits joined by hyphens, such as
     * "AB12-CD34-EF56-GH78-IJ90-KL12-MN34"; lower case letters or inner spaces fail.
     */
    private static final Pattern TRIAL_EXTENSION_KEY_PATTERN = Pattern.compile("[A-Z0-9]{4}(?:-[A-Z0-9]{4}){6}");

    @SuppressWarnings("FieldCanBeLocal")
    private static final int TRIAL_EXTENSION_KEY_LENGTH = 34;

    private JPanel rootPanel;
    private JLabel trialExtensionKeyLabel;
    private JTextField trialExtensionKeyTextField;
    private JLabel headerLine1Label;
    private JLabel headerLine2Label;

    public TrialExtensionDialog(@NotNull Component parent) {
        super(parent, false);
        // The components must exist before init, which writes to the labels and the text field
        // and, through the base class, asks for the center panel.
        $$$setupUI$$$();
        init();
    }


    @Override
    protected void init() {
        headerLine1Label.setText("Enter your Illuminated Cloud trial extension key. If you do not have a trial extension key,");
        headerLine2Label.setText("please contact support@vendor.example.");


        // Apply a filter to limit the key to the expected length.
        Document document = trialExtensionKeyTextField.getDocument();
        if (document instanceof AbstractDocument) {
            AbstractDocument abstractDocument = (AbstractDocument)document;
            abstractDocument.setDocumentFilter(new DocumentSizeFilter(TRIAL_EXTENSION_KEY_LENGTH));
        }

        // The base init runs last, so the dialog is assembled only after the field and labels are
        // ready.
        super.init();
    }


    @Override
    protected @Nullable String getHelpId() {
        // The class name serves as the help topic id.
        return TrialExtensionDialog.class.getName();
    }


    @Override
    public @Nullable JComponent getPreferredFocusedComponent() {
        return trialExtensionKeyTextField;
    }


    @Override
    protected @Nullable JComponent createCenterPanel() {
        return rootPanel;
    }


    public @NotNull String getTrialExtensionKey() {
        // Surrounding whitespace is dropped before validation and before callers see the key.
        return StringUtil.trim(trialExtensionKeyTextField.getText());
    }


    @Override
    protected @Nullable ValidationInfo doValidate() {
        String trialExtensionKey = getTrialExtensionKey();
        // Blank input gets its own message rather than the general invalid-key one.
        if (StringUtil.isEmpty(trialExtensionKey)) {
            return new ValidationInfo("Empty trial extension key", trialExtensionKeyTextField);
        }

        Matcher matcher = TRIAL_EXTENSION_KEY_PATTERN.matcher(trialExtensionKey);
        // matches() requires the whole key to fit the pattern, so extra text before or after it
        // fails.
        if(!matcher.matches()) {
            return new ValidationInfo("Invalid trial extension key", trialExtensionKeyTextField);
        }

        return null;
    }

    /**
     * Builds the dialog's components.
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        // Five columns and six rows: columns 1, 3 and 5 and rows 1, 4 and 6 are 4dlu gaps, the
        // header lines fill rows 2 and 3 across columns 2 to 4, and the label and field share row
        // 5.
        rootPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:d:noGrow,left:4dlu:noGrow,fill:d:grow,fill:4dlu:noGrow", "center:4dlu:noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:d:noGrow,top:4dlu:noGrow"));
        trialExtensionKeyLabel = new JLabel();
        trialExtensionKeyLabel.setText("Trial extension key");
        trialExtensionKeyLabel.setToolTipText("The Illuminated Cloud trial extension key.");
        CellConstraints cc = new CellConstraints();
        rootPanel.add(trialExtensionKeyLabel, cc.xy(2, 5));
        trialExtensionKeyTextField = new JTextField();
        // Sized to the 34-character key length so a full key fits in view.
        trialExtensionKeyTextField.setColumns(34);
        trialExtensionKeyTextField.setText("");
        trialExtensionKeyTextField.setToolTipText("The Illuminated Cloud trial extension key.");
        rootPanel.add(trialExtensionKeyTextField, cc.xy(4, 5, CellConstraints.FILL, CellConstraints.DEFAULT));
        headerLine1Label = new JLabel();
        headerLine1Label.setText("Enter your Illuminated Cloud trial extension key. If you do not have a trial extension key,");
        rootPanel.add(headerLine1Label, cc.xyw(2, 2, 3));
        headerLine2Label = new JLabel();
        headerLine2Label.setText("please contact support@vendor.example.");
        rootPanel.add(headerLine2Label, cc.xyw(2, 3, 3));
        // Links the label to the field, so the label's mnemonic focuses the field.
        trialExtensionKeyLabel.setLabelFor(trialExtensionKeyTextField);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Exposes the same panel that createCenterPanel returns.
        return rootPanel;
    }
}
