/*
 * Collects the name, MIME type, description and cache control for a new static resource in a modal
 * form, and checks the name before the dialog can be accepted. The constructor builds the form
 * components, installs the MIME type list and then initialises the dialog, which shows formPanel
 * as its content. doValidate rejects names that are empty, invalid as file names, carry the
 * resource extension or are already taken. After the dialog closes, the caller reads the entered
 * values through the four getters.
 */
package com.raldevo.intellij.staticResource.action;

import com.raldevo.intellij.common.fileType.IcFileTemplateUtil;
import com.raldevo.intellij.common.ui.RaldeVoDialogWrapper;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.Nullable;

public class CreateStaticResourceDialog extends RaldeVoDialogWrapper {
    private JLabel staticResourceNameLabel;
    private JTextField staticResourceNameTextField;
    private JLabel mimeTypeLabel;
    private ComboBox<String> mimeTypeComboBox;
    private JPanel formPanel;
    private JLabel descriptionLabel;
    private JTextField descriptionTextField;
    private ComboBox<String> cacheControlComboBox;
    private JLabel cacheControlLabel;
    /**
     * Target directory used only for the uniqueness check in doValidate; when it is null that
     * check is skipped.
     */
    private final PsiDirectory dir;

    public CreateStaticResourceDialog(Project project, String title, PsiDirectory dir) {
        super(project, title);
        // Must run first because it creates every component: without it the combo box model set
        // below and the panel returned by createCenterPanel would be null.
        $$$setupUI$$$();
        this.dir = dir;
        setResizable(false);

        String[] mimeTypes = new String[]{
                "application/javascript",
                "text/javascript",
                "application/xml",
                "text/xml",
                "text/css",
                "text/plain",
                "application/zip"
        };
        // Replaces the placeholder model built during setup, so application/javascript, the first
        // entry, is selected at start. Because the combo box is editable, the user may also type a
        // type that is not in this list.
        mimeTypeComboBox.setModel(new DefaultComboBoxModel<>(mimeTypes));

        // Called last so that the dialog, when it asks createCenterPanel for its content, receives
        // the already built formPanel with its model in place.
        init();
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        return formPanel;
    }

    @Nullable
    @Override
    public JComponent getPreferredFocusedComponent() {
        // Puts the caret in the name field when the dialog opens; the name is the only value that
        // doValidate checks.
        return staticResourceNameTextField;
    }

    @Nullable
    @Override
    protected String getHelpId() {
        // Uses the fully qualified class name as the help topic key.
        return CreateStaticResourceDialog.class.getName();
    }

    @Nullable
    @Override
    protected ValidationInfo doValidate() {
        final String staticResourceName = getStaticResourceName();
        // Example: an empty field, or a name that is not a legal file name such as one containing
        // a slash, fails here before any other check runs.
        if (StringUtil.isEmpty(staticResourceName) || !PathUtil.isValidFileName(staticResourceName)) {
            return new ValidationInfo("Invalid name", this.staticResourceNameTextField);
        }

        // The name is entered without its extension, so "logo.resource" and "logo.RESOURCE" are
        // both refused, whatever the letter case.
        if (StringUtil.endsWithIgnoreCase(staticResourceName, ".resource")) {
            return new ValidationInfo("Enter the name without the .resource extension",
                    this.staticResourceNameTextField);
        }

        if (dir != null) {
            // Asks the helper for files already in dir that match this name with the
            // resource-meta.xml suffix. Any non-empty result means a resource of that name already
            // exists.
            if (!ContainerUtil.isEmpty(IcFileTemplateUtil.findConflicts(dir, staticResourceName, "resource-meta.xml"))) {
                return new ValidationInfo("Name must be unique", this.staticResourceNameTextField);
            }
        }

        // Null reports the input as valid, so the dialog may be accepted.
        return null;
    }

    public String getStaticResourceName() {
        // Returned exactly as typed, without trimming, which is also the text that doValidate
        // checked.
        return this.staticResourceNameTextField.getText();
    }

    public String getMimeType() {
        // The cast is needed because getSelectedItem returns Object; since the combo box is
        // editable, the value may be one the user typed.
        return (String) this.mimeTypeComboBox.getSelectedItem();
    }

    public String getDescription() {
        return this.descriptionTextField.getText();
    }

    public String getCacheControl() {
        // Either "Public" or "Private", with "Public" preselected as the first element of the
        // model built during setup.
        return (String) this.cacheControlComboBox.getSelectedItem();
    }

    /**
     * Builds the form components and their layout.
     */
    private void $$$setupUI$$$() {
        formPanel = new JPanel();
        // Four rows, one per field, and two columns: labels go in column 0 and inputs in column 1.
        formPanel.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1));
        staticResourceNameLabel = new JLabel();
        staticResourceNameLabel.setText("Name");
        staticResourceNameLabel.setToolTipText("The name of the static resource generally excluding the extension");
        formPanel.add(staticResourceNameLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        staticResourceNameTextField = new JTextField();
        staticResourceNameTextField.setToolTipText("The name of the static resource generally excluding the extension");
        // Stretches horizontally with a preferred width of 150 pixels, so the dialog, which cannot
        // be resized, opens at a usable width.
        formPanel.add(staticResourceNameTextField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
        mimeTypeLabel = new JLabel();
        mimeTypeLabel.setText("MIME Type");
        mimeTypeLabel.setToolTipText("The content type of the static resource");
        formPanel.add(mimeTypeLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        // The empty model created here is replaced in the constructor with the MIME type list.
        mimeTypeComboBox = new ComboBox();
        mimeTypeComboBox.setEditable(true);
        mimeTypeComboBox.setToolTipText("The content type of the static resource");
        formPanel.add(mimeTypeComboBox, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        descriptionLabel = new JLabel();
        descriptionLabel.setText("Description");
        formPanel.add(descriptionLabel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        descriptionTextField = new JTextField();
        formPanel.add(descriptionTextField, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
        cacheControlLabel = new JLabel();
        cacheControlLabel.setText("Cache Control");
        cacheControlLabel.setToolTipText("Whether the static resource contents should be shared with other users for faster load times");
        formPanel.add(cacheControlLabel, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        cacheControlComboBox = new ComboBox();
        final DefaultComboBoxModel defaultComboBoxModel1 = new DefaultComboBoxModel();
        defaultComboBoxModel1.addElement("Public");
        defaultComboBoxModel1.addElement("Private");
        cacheControlComboBox.setModel(defaultComboBoxModel1);
        cacheControlComboBox.setToolTipText("Whether the static resource contents should be shared with other users for faster load times");
        formPanel.add(cacheControlComboBox, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        // Ties each label to its input so that focus and assistive tools reach the right field
        // through the label.
        staticResourceNameLabel.setLabelFor(staticResourceNameTextField);
        mimeTypeLabel.setLabelFor(mimeTypeComboBox);
        descriptionLabel.setLabelFor(descriptionTextField);
        cacheControlLabel.setLabelFor(cacheControlComboBox);
    }

    public JComponent $$$getRootComponent$$$() {
        // Returns the same panel that createCenterPanel returns.
        return formPanel;
    }
}
