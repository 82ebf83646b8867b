/*
 * Modal form that collects a static resource's name, MIME type, description and cache control.
 * setupUI builds it as a four-row, two-column grid of labels and inputs. doValidate accepts only a
 * non-empty, valid file name that does not already end in .resource and whose NAME.resource file
 * is not yet in the directory given at construction. After OK, the creating action reads the field
 * and combo values through the getters.
 */
package com.raldevo.intellij.filetype;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.PathUtil;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.Nullable;

public class CreateStaticResourceDialog extends DialogWrapper {

    private JLabel staticResourceNameLabel;
    private JTextField staticResourceNameTextField;
    private JLabel mimeTypeLabel;
    private ComboBox mimeTypeComboBox;
    private JPanel formPanel;
    private JLabel descriptionLabel;
    private JTextField descriptionTextField;
    private ComboBox cacheControlComboBox;
    private JLabel cacheControlLabel;

    /**
     * The only use of this directory is in doValidate, to look for an existing NAME.resource file.
     */
    private final PsiDirectory dir;

    public CreateStaticResourceDialog(Project project, PsiDirectory dir) {
        super(project);
        // The form must exist before the combo model is set and before init(). init() calls
        // createCenterPanel, which returns formPanel.
        $$$setupUI$$$();
        this.dir = dir;
        // The MIME types are offered in this order, so application/javascript starts selected.
        // Because the combo is editable, the user can also type a type that is not in the list.
        String[] mimeTypes = new String[]{
                "application/javascript",
                "text/javascript",
                "application/xml",
                "text/xml",
                "text/css",
                "text/plain",
                "application/zip"
        };
        // The model replaces the empty default model that setupUI gave this combo.
        mimeTypeComboBox.setModel(new DefaultComboBoxModel<>(mimeTypes));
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
        // Focus starts in the name field, which is the only field doValidate checks.
        return staticResourceNameTextField;
    }

    @Nullable
    @Override
    protected ValidationInfo doValidate() {
        // The checks run in order and the first failure is reported next to the name field.
        // Returning null means the input is accepted.
        final String staticResourceName = getStaticResourceName();
        if (StringUtil.isEmpty(staticResourceName)
                || !PathUtil.isValidFileName(staticResourceName)) {
            return new ValidationInfo("Invalid name", staticResourceNameTextField);
        } else if (StringUtil.endsWithIgnoreCase(staticResourceName, ".resource")) {
            return new ValidationInfo("Enter the name without the .resource extension", staticResourceNameTextField);
        }
        final String staticResourceFilename = staticResourceName + ".resource";
        // Example: the name "lib" looks up "lib.resource" in dir. If that file exists, the name is
        // rejected.
        final PsiFile staticResourceFile = dir.findFile(staticResourceFilename);
        if (staticResourceFile != null) {
            return new ValidationInfo("A file with the same name already exists", staticResourceNameTextField);
        }
        return null;
    }

    public String getStaticResourceName() {
        // The text is returned exactly as typed, with no trimming, so validation and the created
        // file name use the same string.
        return staticResourceNameTextField.getText();
    }

    public String getMimeType() {
        // For the editable combo, this is either the selected list entry or the text the user
        // typed.
        return (String) mimeTypeComboBox.getSelectedItem();
    }

    public String getDescription() {
        return descriptionTextField.getText();
    }

    public String getCacheControl() {
        // The value is "Public" or "Private". "Public" starts selected because it is the first
        // element added to the model.
        return (String) cacheControlComboBox.getSelectedItem();
    }

    private void $$$setupUI$$$() {
        formPanel = new JPanel();
        // There is one row per input, in this order: name, MIME type, description, cache control.
        // Column 0 holds the labels and column 1 the inputs.
        formPanel.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1));
        staticResourceNameLabel = new JLabel();
        staticResourceNameLabel.setText("Name");
        staticResourceNameLabel.setToolTipText("The name of the static resource generally excluding the extension");
        formPanel.add(staticResourceNameLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        staticResourceNameTextField = new JTextField();
        staticResourceNameTextField.setToolTipText("The name of the static resource generally excluding the extension");
        // The name and description fields prefer a width of 150 pixels and want to grow. The two
        // combos can grow but do not ask to.
        formPanel.add(staticResourceNameTextField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
        mimeTypeLabel = new JLabel();
        mimeTypeLabel.setText("MIME Type");
        mimeTypeLabel.setToolTipText("The content type of the static resource");
        formPanel.add(mimeTypeLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        mimeTypeComboBox = new ComboBox();
        // Being editable lets the MIME type go beyond the fixed list set in the constructor.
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
        // Linking each label to its input lets assistive tools and label mnemonics reach the right
        // field.
        staticResourceNameLabel.setLabelFor(staticResourceNameTextField);
        mimeTypeLabel.setLabelFor(mimeTypeComboBox);
        descriptionLabel.setLabelFor(descriptionTextField);
        cacheControlLabel.setLabelFor(cacheControlComboBox);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // This returns the same panel that createCenterPanel gives the dialog.
        return formPanel;
    }
}
