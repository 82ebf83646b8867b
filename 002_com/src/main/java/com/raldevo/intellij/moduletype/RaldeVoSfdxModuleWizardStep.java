/*
 * A project-wizard step that builds a small form for a project name, namespace and package
 * directory name, checks the entered text, and copies it into the module builder it was given. The
 * form is built in the constructor, so every field exists before the wizard asks for the
 * component. validate rejects bad input with a warning dialog and returns false. updateDataModel
 * passes the raw text on to the builder.
 */
package com.raldevo.intellij.moduletype;

import com.intellij.ide.util.newProjectWizard.SelectTemplateSettings;
import com.intellij.ide.util.projectWizard.ModuleWizardStep;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.uiDesigner.core.Spacer;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RaldeVoSfdxModuleWizardStep extends ModuleWizardStep {
    /**
     * Shared by the project name and the package directory name: one or more letters, digits,
     * underscores or hyphens, so "force-app" passes and "my app" (with a space) fails.
     */
    private static final String DIRECTORY_NAME_PATTERN = "[a-zA-Z0-9_-]+";
    /**
     * A namespace must start with a letter or digit and continue with letters, digits or
     * underscores, so "my_ns" passes while "_ns" and "my-ns" fail.
     */
    private static final String NAMESPACE_PATTERN = "[a-zA-Z0-9][a-zA-Z0-9_]*";

    private JPanel rootPanel;
    private JTextField namespaceTextField;
    private JLabel namespaceLabel;
    private JTextField projectNameTextField;
    private JLabel projectNameLabel;
    private JLabel packageDirectoryNameLabel;
    private JTextField packageDirectoryNameTextField;

    private final RaldeVoSfdxModuleBuilder moduleBuilder;

    public RaldeVoSfdxModuleWizardStep(RaldeVoSfdxModuleBuilder moduleBuilder)
    {
        // setupUI has to run first, because all the UI fields stay null until it creates them.
        setupUI();
        this.moduleBuilder = moduleBuilder;
    }


    @Override
    public JComponent getComponent()
    {
        return rootPanel;
    }

    @Override
    public JComponent getPreferredFocusedComponent() {
        return projectNameTextField;
    }

    @Override
    public void updateDataModel()
    {
        // Field text is copied exactly as typed, with no trimming, so an empty namespace or
        // package directory name reaches the builder as an empty string.
        moduleBuilder.setProjectName(projectNameTextField.getText());
        moduleBuilder.setNamespace(namespaceTextField.getText());
        moduleBuilder.setPackageDirectoryName(packageDirectoryNameTextField.getText());

        // This writes a global template-selection setting, so its effect reaches beyond this step.
        SelectTemplateSettings.getInstance().EXPERT_MODE = true;
    }

    @Override
    public boolean validate() throws ConfigurationException {
        String name = projectNameTextField.getText();
        // The project name is required: empty text, or any character outside the directory-name
        // pattern, blocks the step.
        if (StringUtil.isEmpty(name) || !name.matches(DIRECTORY_NAME_PATTERN)) {
            Messages.showWarningDialog("Invalid project name", "Warning");
            return false;
        }

        String namespace = namespaceTextField.getText();
        // The namespace is optional, so empty text skips the pattern check and only non-empty
        // values must match.
        if (StringUtil.isNotEmpty(namespace) && !namespace.matches(NAMESPACE_PATTERN)) {
            Messages.showWarningDialog("Invalid namespace", "Warning");
            return false;
        }

        String packageDirectoryName = packageDirectoryNameTextField.getText();
        // The package directory name is optional in the same way, even though the field starts out
        // as "force-app".
        if (StringUtil.isNotEmpty(packageDirectoryName) && !packageDirectoryName.matches(DIRECTORY_NAME_PATTERN)) {
            Messages.showWarningDialog("Invalid package directory name", "Warning");
            return false;
        }

        // The base-class check runs only after all three fields have passed.
        return super.validate();
    }

    private void setupUI()
    {
        rootPanel = new JPanel();
        // Five columns (gap, label, gap, growing field, gap) and eight rows that alternate gaps
        // and content. Rows 2, 4 and 6 hold the label and field pairs, and row 8 grows so the
        // pairs stay at the top.
        rootPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:d:grow,fill:4dlu:noGrow",
                        "center:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:d:grow"));
        namespaceLabel = new JLabel();
        namespaceLabel.setText("Namespace");
        CellConstraints cc = new CellConstraints();
        rootPanel.add(namespaceLabel, cc.xy(2,4));
        namespaceTextField = new JTextField();
        rootPanel.add(namespaceTextField, cc.xy(4,4,CellConstraints.FILL,CellConstraints.DEFAULT));
        packageDirectoryNameLabel = new JLabel();
        packageDirectoryNameLabel.setText("Package Directory Name");
        rootPanel.add(packageDirectoryNameLabel, cc.xy(2,6));
        packageDirectoryNameTextField = new JTextField();
        packageDirectoryNameTextField.setText("force-app");
        rootPanel.add(packageDirectoryNameTextField, cc.xy(4,6,CellConstraints.FILL,CellConstraints.DEFAULT));
        projectNameLabel = new JLabel();
        projectNameLabel.setText("Project Name");
        // The project name goes in row 2 even though it is added last, so it still appears first
        // in the form.
        rootPanel.add(projectNameLabel, cc.xy(2,2));
        projectNameTextField = new JTextField();
        rootPanel.add(projectNameTextField, cc.xy(4,2,CellConstraints.FILL,CellConstraints.DEFAULT));
        final Spacer spacer1 = new Spacer();
        rootPanel.add(spacer1, cc.xy(4,8,CellConstraints.DEFAULT,CellConstraints.FILL));
        namespaceLabel.setLabelFor(namespaceTextField);
        packageDirectoryNameLabel.setLabelFor(packageDirectoryNameTextField);
        projectNameLabel.setLabelFor(projectNameTextField);
    }

    /**
     * Returns the same panel as getComponent.
     */
    public JComponent $$$getRootComponent$$$()
    {
        return this.rootPanel;
    }
}
