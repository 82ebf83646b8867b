/*
 * Shows the form where the user enters the project name, namespace and package directory name.
 * validate checks each field against a pattern and stops at the first invalid one. updateDataModel
 * copies the raw texts into the shared module builder, which later uses them for project creation
 * and source-folder setup.
 */
package com.raldevo.intellij.moduletype;

import com.intellij.ide.util.newProjectWizard.SelectTemplateSettings;
import com.intellij.ide.util.projectWizard.ModuleWizardStep;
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
     * Allows letters, digits, underscore and hyphen, so "force-app" passes and "my app" fails; the
     * namespace pattern also rejects "_" and "-".
     */
    private static final String DIRECTORY_NAME_PATTERN = "[a-zA-Z0-9_-]+";
	private static final String NAMESPACE_PATTERN = "[a-zA-Z0-9]+";

	private final RaldeVoSfdxModuleBuilder moduleBuilder;

	private JPanel rootPanel;
	private JLabel namespaceLabel;
	private JTextField namespaceTextField;
	private JLabel packageDirectoryNameLabel;
	private JTextField packageDirectoryNameTextField;
	private JLabel projectNameLabel;
	private JTextField projectNameTextField;

	public RaldeVoSfdxModuleWizardStep(final RaldeVoSfdxModuleBuilder moduleBuilder) {
		// Builds the components before anything else, so getComponent and the text fields are
		// non-null once construction finishes.
		$$$setupUI$$$();
		this.moduleBuilder = moduleBuilder;
	}

	@Override
	public JComponent getComponent() {
		return rootPanel;
	}

	@Override
	public JComponent getPreferredFocusedComponent() {
		return projectNameTextField;
	}

	@Override
	public void updateDataModel() {
		// The texts are passed untrimmed; an empty package directory name then matches no child
		// directory in setupRootModel.
		moduleBuilder.setProjectName(projectNameTextField.getText());
		moduleBuilder.setPackageDirectoryName(packageDirectoryNameTextField.getText());
		moduleBuilder.setNamespace(namespaceTextField.getText());
        // always use the expert mode of the project wizard
        SelectTemplateSettings.getInstance().EXPERT_MODE = true;
	}

	@Override
	public boolean validate() {
		String projectName = projectNameTextField.getText();
		// Project name is required, while an empty namespace or package directory name skips its
		// pattern check and is accepted.
		if (StringUtil.isEmpty(projectName) || !projectName.matches(DIRECTORY_NAME_PATTERN)) {
			Messages.showWarningDialog("Invalid project name", "Warning");
			return false;
		}

		String namespace = namespaceTextField.getText();
		if (StringUtil.isNotEmpty(namespace) && !namespace.matches(NAMESPACE_PATTERN)) {
			Messages.showWarningDialog("Invalid namespace", "Warning");
			return false;
		}

		String packageDirectoryName = packageDirectoryNameTextField.getText();
		if (StringUtil.isNotEmpty(packageDirectoryName) && !packageDirectoryName.matches(DIRECTORY_NAME_PATTERN)) {
			Messages.showWarningDialog("Invalid package directory name", "Warning");
			return false;
		}

		return super.validate();
	}

	// builds the form layout of the wizard step
	private void $$$setupUI$$$() {
		rootPanel = new JPanel();
		// Labels sit in column 2 and fields in the growing column 4. Project name, namespace and
		// package directory take rows 2, 4 and 6, with 4dlu gap rows between them.
		rootPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:d:grow,fill:4dlu:noGrow",
				"center:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:d:grow"));
		namespaceLabel = new JLabel();
		namespaceLabel.setText("Namespace");
		CellConstraints cc = new CellConstraints();
		rootPanel.add(namespaceLabel, cc.xy(2, 4));
		namespaceTextField = new JTextField();
		rootPanel.add(namespaceTextField, cc.xy(4, 4, CellConstraints.FILL, CellConstraints.DEFAULT));
		packageDirectoryNameLabel = new JLabel();
		packageDirectoryNameLabel.setText("Package Directory Name");
		rootPanel.add(packageDirectoryNameLabel, cc.xy(2, 6));
		packageDirectoryNameTextField = new JTextField();
		// The default value satisfies DIRECTORY_NAME_PATTERN, so the step passes validation
		// without edits to this field.
		packageDirectoryNameTextField.setText("force-app");
		rootPanel.add(packageDirectoryNameTextField, cc.xy(4, 6, CellConstraints.FILL, CellConstraints.DEFAULT));
		projectNameLabel = new JLabel();
		projectNameLabel.setText("Project Name");
		rootPanel.add(projectNameLabel, cc.xy(2, 2));
		projectNameTextField = new JTextField();
		rootPanel.add(projectNameTextField, cc.xy(4, 2, CellConstraints.FILL, CellConstraints.DEFAULT));
		final Spacer spacer = new Spacer();
		// The spacer fills the growing row 8, keeping the fields pinned to the top of the panel.
		rootPanel.add(spacer, cc.xy(4, 8, CellConstraints.DEFAULT, CellConstraints.FILL));
		namespaceLabel.setLabelFor(namespaceTextField);
		packageDirectoryNameLabel.setLabelFor(packageDirectoryNameTextField);
		projectNameLabel.setLabelFor(projectNameTextField);
	}

	public JComponent $$$getRootComponent$$$() {
		// Returns the same panel as getComponent.
		return rootPanel;
	}
}
