/*
 * Builds and validates the wizard's settings form for the generator. Two text fields and two
 * checkboxes hold the user's choices, and getSettings copies their current values into a data
 * object. Every text edit or checkbox change calls notifySettingsStateListeners, which re-runs
 * validate and tells each listener registered through addSettingsStateListener whether a problem
 * exists.
 */
package com.raldevo.intellij.moduletype;

import com.intellij.ide.util.projectWizard.SettingsStep;
import com.intellij.ide.util.projectWizard.WebProjectSettingsStepWrapper;
import com.intellij.openapi.ui.LabeledComponent;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.ui.VerticalFlowLayout;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.platform.ProjectGeneratorPeer;
import com.intellij.platform.WebProjectGenerator.SettingsStateListener;
import com.intellij.ui.DocumentAdapter;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoSfdxDirectoryProjectGeneratorPeer implements
    ProjectGeneratorPeer<RaldeVoSfdxDirectoryProjectData> {

  /**
   * One or more letters, digits, underscores or hyphens. For example, force-app matches but force
   * app does not.
   */
  private static final String DIRECTORY_NAME_PATTERN = "[a-zA-Z0-9_-]+";
  /**
   * Must start with a letter or digit, followed by letters, digits or underscores. For example,
   * my_ns matches, while _ns and my-ns do not.
   */
  private static final String NAMESPACE_PATTERN = "[a-zA-Z0-9][a-zA-Z0-9_]*";

  private final JTextField namespaceTextField = new JTextField();
  /**
   * The package directory field starts as force-app, the manifest checkbox starts unchecked and
   * the symbol table checkbox starts checked.
   */
  private final JTextField packageDirectoryNameTextField = new JTextField("force-app");
  private final JCheckBox generateManifestCheckBox = new JCheckBox("Generate manifest", false);
  private final JCheckBox generateOfflineSymbolTableCheckBox =
      new JCheckBox("Generate offline symbol table", true);
  /**
   * Listeners are kept in registration order, and duplicates are not filtered out.
   */
  private final List<SettingsStateListener> settingsStateListeners = new LinkedList<>();

  /**
   * One DocumentAdapter is shared by both text fields. The setSelected calls repeat the states the
   * checkboxes were created with, and no listeners are registered yet at this point.
   */
  public RaldeVoSfdxDirectoryProjectGeneratorPeer() {
    // Update the validation state when any text field is updated
    final DocumentAdapter documentAdapter = new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        notifySettingsStateListeners();
      }
    };

    namespaceTextField.getDocument().addDocumentListener(documentAdapter);
    packageDirectoryNameTextField.getDocument().addDocumentListener(documentAdapter);

    // Update the validation state when the generate manifest checkbox is updated
    generateManifestCheckBox.addItemListener(itemEvent -> notifySettingsStateListeners());
    generateManifestCheckBox.setSelected(false);

    // Update the validation state when the offline symbol table checkbox is updated
    generateOfflineSymbolTableCheckBox.addItemListener(itemEvent -> notifySettingsStateListeners());
    generateOfflineSymbolTableCheckBox.setSelected(true);
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    // Labeled text fields come first with their labels on the left, followed by the unlabeled
    // checkboxes, in a vertical flow placed at the top of a BorderLayout panel.
    // mergeComponentsWithAnchor aligns the labels of the labeled fields.
    final WebProjectSettingsStepWrapper wrappedComponent = new WebProjectSettingsStepWrapper();
    buildUI(wrappedComponent);

    final JPanel fieldsPanel = new JPanel(new VerticalFlowLayout(0, 5));
    final List<LabeledComponent> wrappedComponents = ContainerUtil.newArrayList();
    wrappedComponents.addAll(wrappedComponent.getFields());

    final JPanel panel = new JPanel(new BorderLayout());
    panel.add(fieldsPanel, BorderLayout.NORTH);

    for (LabeledComponent component : wrappedComponents) {
      component.setLabelLocation(BorderLayout.WEST);
      fieldsPanel.add(component);
    }

    for (JComponent component : wrappedComponent.getComponents()) {
      fieldsPanel.add(component);
    }

    UIUtil.mergeComponentsWithAnchor(wrappedComponents);

    return panel;
  }

  /**
   * The order of these calls sets the on-screen order of the fields and checkboxes.
   */
  public void buildUI(@NotNull SettingsStep settingsStep) {
    settingsStep.addSettingsField("Namespace:", namespaceTextField);
    settingsStep.addSettingsField("Package directory name:", packageDirectoryNameTextField);
    settingsStep.addSettingsComponent(generateManifestCheckBox);
    settingsStep.addSettingsComponent(generateOfflineSymbolTableCheckBox);
  }

  final void notifySettingsStateListeners() {
    for (SettingsStateListener settingsStateListener : settingsStateListeners) {
      // validate runs once for each listener. Each listener receives true when a problem is
      // reported and false otherwise. With no listeners registered, no validation happens.
      if (validate() != null) {
        // Validation reported a problem
        settingsStateListener.stateChanged(true);
      } else {
        // No validation problems
        settingsStateListener.stateChanged(false);
      }
    }
  }

  @NotNull
  @Override
  public RaldeVoSfdxDirectoryProjectData getSettings() {
    // Field text is passed through unchanged, so an empty namespace reaches the data object as an
    // empty string, not null.
    final String namespace = namespaceTextField.getText();
    final String packageDirectoryName = packageDirectoryNameTextField.getText();
    final boolean generateManifest = generateManifestCheckBox.isSelected();
    final boolean generateOfflineSymbolTable = generateOfflineSymbolTableCheckBox.isSelected();
    return new RaldeVoSfdxDirectoryProjectData(namespace, packageDirectoryName,
        generateManifest, generateOfflineSymbolTable);
  }

  @Nullable
  @Override
  public ValidationInfo validate() {
    String value;

    // Validate the configuration fields for invalid characters
    value = namespaceTextField.getText();
    // Empty fields pass validation. Only the first failure is reported, and the namespace is
    // checked before the package directory name.
    if (StringUtil.isNotEmpty(value) && !value.matches(NAMESPACE_PATTERN)) {
      return new ValidationInfo("Invalid namespace", namespaceTextField);
    }

    value = packageDirectoryNameTextField.getText();
    // For example, force app fails here, while an empty package directory name passes and reaches
    // getSettings as is.
    if (StringUtil.isNotEmpty(value) && !value.matches(DIRECTORY_NAME_PATTERN)) {
      return new ValidationInfo("Invalid package directory name", packageDirectoryNameTextField);
    }

    return null;
  }

  @Override
  public boolean isBackgroundJobRunning() {
    // No background job is used
    return false;
  }

  @Override
  public void addSettingsStateListener(@NotNull SettingsStateListener settingsStateListener) {
    // Listeners are never removed. Each later change notifies every listener added here.
    settingsStateListeners.add(settingsStateListener);
  }
}
