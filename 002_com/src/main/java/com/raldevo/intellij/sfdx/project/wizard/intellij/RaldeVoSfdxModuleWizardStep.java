/*
 * Builds a wizard form that collects a project name, namespace, package directory name, project
 * template and manifest flag, then hands them to the module builder. The constructor first creates
 * the Swing components in $$$setupUI$$$. It then swaps the combo box's empty model for the
 * template model and preselects the template stored in application settings. validate stops at the
 * first bad field and shows a warning dialog. updateDataModel does no checks of its own, so it
 * relies on validate having passed; it copies each field into the builder and saves the chosen
 * template as the new preference.
 */
package com.raldevo.intellij.sfdx.project.wizard.intellij;

import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.sfdx.model.SfdxProjectTemplate;
import com.raldevo.intellij.sfdx.project.wizard.common.SfdxProjectTemplateCellRenderer;
import com.raldevo.intellij.sfdx.project.wizard.common.SfdxProjectTemplateComboBoxModel;
import com.intellij.ide.util.newProjectWizard.SelectTemplateSettings;
import com.intellij.ide.util.projectWizard.ModuleWizardStep;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.uiDesigner.core.Spacer;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NonNls;

public class RaldeVoSfdxModuleWizardStep extends ModuleWizardStep
{
  /**
   * Used with String.matches, so the whole text must match: one or more letters, digits,
   * underscores or hyphens. For example "force-app" passes and "my app" fails on the space.
   */
  private static final String DIRECTORY_NAME_PATTERN = "[a-zA-Z0-9_-]+";
  /**
   * The first character must be a letter or digit, followed by letters, digits or underscores;
   * "ns_1" passes, while "_ns" and "ns-1" fail.
   */
  private static final String NAMESPACE_PATTERN = "[a-zA-Z0-9][a-zA-Z0-9_]*";

  private JPanel rootPanel;
  private JLabel namespaceLabel;
  private JTextField namespaceTextField;
  private JLabel packageDirectoryNameLabel;
  private JTextField packageDirectoryNameTextField;
  private JLabel projectNameLabel;
  private JTextField projectNameTextField;
  private JLabel projectTemplateLabel;
  private ComboBox<SfdxProjectTemplate> projectTemplateComboBox;
  private JCheckBox generateManifestCheckBox;

  private final RaldeVoSfdxModuleBuilder moduleBuilder;

  public RaldeVoSfdxModuleWizardStep(RaldeVoSfdxModuleBuilder moduleBuilder)
  {
    // Must run first because it creates rootPanel and every field; the combo box calls below would
    // otherwise hit a null field.
    $$$setupUI$$$();
    this.moduleBuilder = moduleBuilder;
    // Replaces the empty DefaultComboBoxModel installed in $$$setupUI$$$ with the template model.
    projectTemplateComboBox.setModel(new SfdxProjectTemplateComboBoxModel());
    projectTemplateComboBox.setRenderer(new SfdxProjectTemplateCellRenderer());
    // Preselects the template stored in application settings, which updateDataModel overwrites
    // each time it runs.
    projectTemplateComboBox.setSelectedItem(
            RaldeVoApplicationSettings.getInstance().getSfdxPreferredProjectTemplate());
  }

  public JComponent getComponent()
  {
    return rootPanel;
  }

  public JComponent getPreferredFocusedComponent()
  {
    // Focus starts on the project name, the only field that validate requires to be non-empty.
    return projectNameTextField;
  }

  @NonNls
  public String getHelpId()
  {
    return RaldeVoSfdxModuleWizardStep.class.getName();
  }

  public void updateDataModel()
  {
    moduleBuilder.setProjectName(projectNameTextField.getText());
    moduleBuilder.setNamespace(namespaceTextField.getText());
    // The selected item goes to the builder and is also saved as the preferred template that the
    // constructor preselects next time.
    SfdxProjectTemplate selectedProjectTemplate = (SfdxProjectTemplate)(projectTemplateComboBox.getSelectedItem());
    moduleBuilder.setProjectTemplate(selectedProjectTemplate);
    RaldeVoApplicationSettings.getInstance().setSfdxPreferredProjectTemplate(selectedProjectTemplate);
    moduleBuilder.setGenerateManifest(generateManifestCheckBox.isSelected());
    moduleBuilder.setPackageDirectoryName(packageDirectoryNameTextField.getText());
    // Writes a field on the shared SelectTemplateSettings instance, so the change lasts beyond
    // this step.
    SelectTemplateSettings.getInstance().EXPERT_MODE = true;
  }

  @Override
  public boolean validate()
  {
    String projectName = projectNameTextField.getText();
    // An empty project name fails here, as does any character outside the pattern; for example
    // "demo.app" fails on the dot.
    if (StringUtil.isEmpty(projectName) || !projectName.matches(DIRECTORY_NAME_PATTERN))
    {
      Messages.showWarningDialog(
              "Invalid project name",
              "Warning");
      return false;
    }
    String namespace = namespaceTextField.getText();
    // Namespace is optional, so an empty value skips the pattern check.
    if (StringUtil.isNotEmpty(namespace) && !namespace.matches(NAMESPACE_PATTERN))
    {
      Messages.showWarningDialog(
              "Invalid namespace",
              "Warning");
      return false;
    }
    String packageDirectoryName = packageDirectoryNameTextField.getText();
    // Also optional: if the user clears the default "force-app", validation passes and an empty
    // name reaches the builder.
    if (StringUtil.isNotEmpty(packageDirectoryName) && !packageDirectoryName.matches(DIRECTORY_NAME_PATTERN))
    {
      Messages.showWarningDialog(
              "Invalid package directory name",
              "Warning");
      return false;
    }
    // Reached only when all three checks pass; the base class then decides the final result.
    return super.validate();
  }

  /**
   * Builds the form's components and lays them out.
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$()
  {
    rootPanel = new JPanel();
    // Five columns, with labels in column 2, inputs in column 4 and gaps elsewhere, and twelve
    // rows. Rows 2, 4, 6 and 8 hold the labelled fields, row 11 holds the checkbox, and row 12
    // grows.
    rootPanel.setLayout(new FormLayout(
            "fill:4dlu:noGrow,fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:d:grow,fill:4dlu:noGrow",
            "center:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow," +
            "center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:4dlu:noGrow," +
            "center:max(d;4px):noGrow,center:d:grow"));
    namespaceLabel = new JLabel();
    namespaceLabel.setText("Namespace");
    // A single CellConstraints is reused for every add; each xy or xyw call sets the position just
    // before that add.
    CellConstraints constraints = new CellConstraints();
    rootPanel.add(namespaceLabel, constraints.xy(2, 4));
    namespaceTextField = new JTextField();
    rootPanel.add(namespaceTextField, constraints.xy(4, 4, CellConstraints.FILL, CellConstraints.DEFAULT));
    packageDirectoryNameLabel = new JLabel();
    packageDirectoryNameLabel.setText("Package Directory Name");
    rootPanel.add(packageDirectoryNameLabel, constraints.xy(2, 6));
    packageDirectoryNameTextField = new JTextField();
    packageDirectoryNameTextField.setText("force-app");
    rootPanel.add(packageDirectoryNameTextField,
            constraints.xy(4, 6, CellConstraints.FILL, CellConstraints.DEFAULT));
    projectNameLabel = new JLabel();
    projectNameLabel.setText("Project Name");
    rootPanel.add(projectNameLabel, constraints.xy(2, 2));
    projectNameTextField = new JTextField();
    rootPanel.add(projectNameTextField, constraints.xy(4, 2, CellConstraints.FILL, CellConstraints.DEFAULT));
    final Spacer spacer1 = new Spacer();
    // The spacer sits in the growing last row and absorbs extra height, so the fields stay at the
    // top.
    rootPanel.add(spacer1, constraints.xy(4, 12, CellConstraints.DEFAULT, CellConstraints.FILL));
    generateManifestCheckBox = new JCheckBox();
    generateManifestCheckBox.setText("Generate Manifest");
    generateManifestCheckBox.setToolTipText("When checked, generates a manifest (package.xml) file so that the " +
            "resulting project can be used with a non-scratch org.");
    // Spans columns 2 to 4 so the checkbox text is not confined to the label column.
    rootPanel.add(generateManifestCheckBox, constraints.xyw(2, 11, 3));
    projectTemplateLabel = new JLabel();
    projectTemplateLabel.setText("Project Template");
    projectTemplateLabel.setToolTipText("The template to use for project creation.");
    rootPanel.add(projectTemplateLabel, constraints.xy(2, 8));
    // Starts with an empty model; the constructor installs the real model and renderer afterwards.
    projectTemplateComboBox = new ComboBox();
    projectTemplateComboBox.setModel(
            new DefaultComboBoxModel());
    projectTemplateComboBox.setToolTipText("The template to use for project creation.");
    rootPanel.add(projectTemplateComboBox, constraints.xy(4, 8));
    // Links each text field to its label; the template label and the checkbox get no such link.
    namespaceLabel.setLabelFor(namespaceTextField);
    packageDirectoryNameLabel.setLabelFor(packageDirectoryNameTextField);
    projectNameLabel.setLabelFor(projectNameTextField);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$()
  {
    return rootPanel;
  }
}
