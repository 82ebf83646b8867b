/*
 * Builds and validates a two-field dialog that asks for a JavaScript class name and a filename for
 * a new Lightning Web Component JavaScript file. While the user has not edited the filename, each
 * change to the class name rewrites it as the decapitalized, sanitized class name plus ".js". A
 * flag shared by the two document listeners records whether the filename was edited, and once set
 * it stops that auto-fill. doValidate checks the class name, the filename, the .js extension and a
 * clash with an existing file in the parent directory. Callers read the trimmed values through
 * getClassName and getFilename after the dialog closes with OK.
 */
package com.raldevo.intellij.filetype;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.ui.DocumentAdapter;
import com.intellij.util.PathUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreateLightningWebComponentJavaScriptFileDialog extends DialogWrapper {
    private JPanel formPanel;
    private JLabel filenameLabel;
    /**
     * Package-private, unlike the class name field, so code in this package can reach it directly.
     */
    JTextField filenameTextField;
    private JLabel classNameLabel;
    private JTextField classNameTextField;
    private final PsiDirectory parentDirectory;
    /**
     * Becomes true on any change to the filename document, including changes made by setText in
     * the class name listener, which is why that listener resets it.
     */
    boolean explicitlySetFilename = false;

    public CreateLightningWebComponentJavaScriptFileDialog(
            @NotNull Project project,
            @Nullable PsiDirectory parentDirectory) {
        // The form fields must be built before the listeners are attached below, and init() must
        // come last so createCenterPanel returns a populated panel.
        super(project);
        $$$setupUI$$$();
        // May be null, in which case doValidate skips the existing-file check.
        this.parentDirectory = parentDirectory;
        classNameTextField.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull DocumentEvent e) {
                if (!explicitlySetFilename) {
                    // E.g. typing "MyWidget" fills in "myWidget.js"; if the sanitized name is
                    // empty no ".js" is added and the filename field is cleared.
                    String className = getClassName();
                    String filename = StringUtil.decapitalize(className);
                    filename = FileUtil.sanitizeFileName(filename);
                    if (StringUtil.isNotEmpty(filename)) {
                        filename = filename + ".js";
                    }
                    // setText fires the filename listener, which sets the flag to true, so the
                    // next line restores false to keep auto-fill active for later class name
                    // edits.
                    filenameTextField.setText(filename);
                    explicitlySetFilename = false;
                }
            }
        });

        filenameTextField.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull DocumentEvent e) {
                // Any direct edit by the user sets the flag for good, so later class name edits no
                // longer overwrite the chosen filename.
                explicitlySetFilename = true;
            }
        });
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
        return classNameTextField;
    }

    @Nullable
    @Override
    protected String getHelpId() {
        return CreateLightningWebComponentJavaScriptFileDialog.class.getName();
    }

    @Nullable
    @Override
    protected ValidationInfo doValidate() {
        // Verify that the class name is just a normal identifier. Cannot contain other stuff like
        // package name, inner class specifier ($), or other ninja characters.
        String className = getClassName();
        // The name must start with an underscore or a letter followed by word characters, so
        // "MyWidget" and "_x1" pass while "a.b", "a$b" and "1x" fail.
        if (StringUtil.isEmpty(className) || !className.matches("(_|\\p{Alpha})\\w*")) {
            return new ValidationInfo("Invalid class name", classNameTextField);
        }

        String filename = getFilename();
        // Rejects an empty name, any whitespace, and names that are not valid file names on the
        // platform.
        if (StringUtil.isEmpty(filename)
                || StringUtil.containsWhitespaces(filename)
                || !PathUtil.isValidFileName(filename)) {
            return new ValidationInfo("Invalid filename", filenameTextField);
        }

        String extension = FileUtilRt.getExtension(filename);
        // The comparison ignores case, so "myWidget.JS" is accepted.
        if (!StringUtil.equalsIgnoreCase("js", extension)) {
            return new ValidationInfo("Filename must have .js file extension", filenameTextField);
        }

        if (parentDirectory != null) {
            // The check uses the full trimmed filename, so only an exact existing name inside the
            // parent directory is a conflict.
            PsiFile fileConflict = parentDirectory.findFile(filename);
            if (fileConflict != null) {
                return new ValidationInfo("A file with name " + filename + " already exists", filenameTextField);
            }
        }

        // Returning null marks the input valid and lets the dialog close with OK.
        return null;
    }

    @NotNull
    public String getClassName() {
        // Trimmed, so surrounding spaces typed into the field never reach validation or the
        // template.
        return StringUtil.trim(classNameTextField.getText());
    }

    @NotNull
    public String getFilename() {
        return StringUtil.trim(filenameTextField.getText());
    }

    /**
     * Builds the dialog's form components.
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        formPanel = new JPanel();
        // Three columns (label, 4dlu gap, growing field at least 200px wide) and three rows with a
        // 4dlu gap row, so the fields sit at rows 1 and 3.
        formPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:200px:grow", "center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow"));
        classNameLabel = new JLabel();
        classNameLabel.setText("Class Name:"); // TODO: Localize
        classNameLabel.setToolTipText("The component's JavaScript class name."); // TODO: Localize.
        CellConstraints cc = new CellConstraints();
        formPanel.add(classNameLabel, cc.xy(1, 1));
        classNameTextField = new JTextField();
        classNameTextField.setToolTipText("The component's JavaScript class name."); // TODO: Localize.
        formPanel.add(classNameTextField, cc.xy(3, 1, CellConstraints.FILL, CellConstraints.DEFAULT));
        filenameTextField = new JTextField();
        filenameTextField.setToolTipText("The component's tag name which is how the component is referenced in markup."); // TODO: Localize.
        formPanel.add(filenameTextField, cc.xy(3, 3, CellConstraints.FILL, CellConstraints.DEFAULT));
        filenameLabel = new JLabel();
        filenameLabel.setText("Filename:"); // TODO: Localize
        filenameLabel.setToolTipText("The component's tag name which is how the component is referenced in markup."); // TODO: Localize.
        formPanel.add(filenameLabel, cc.xy(1, 3));
        // Links each label to its field so that activating the label moves focus to the field.
        classNameLabel.setLabelFor(classNameTextField);
        filenameLabel.setLabelFor(filenameTextField);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return formPanel;
    }
}
