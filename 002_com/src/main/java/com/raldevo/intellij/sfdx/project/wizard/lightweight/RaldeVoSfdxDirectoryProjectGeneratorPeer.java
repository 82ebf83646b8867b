/*
 * Builds the settings panel for creating an SFDX project in a directory and turns its inputs into
 * a RaldeVoSfdxDirectoryProjectData. The constructor creates the namespace and package directory
 * fields, the template combo box and three check boxes, and wires each one so that edits call
 * notifySettingsListeners. That method re-runs validate() and reports to every listener registered
 * through addSettingsListener. getSettings reads the current values and also writes the chosen
 * template and the "All Tests" choice back to RaldeVoApplicationSettings. The constructor reads
 * those same two settings, so the next wizard starts with the last choices.
 */
package com.raldevo.intellij.sfdx.project.wizard.lightweight;

import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.sfdx.model.SfdxProjectTemplate;
import com.raldevo.intellij.sfdx.project.wizard.common.SfdxProjectTemplateCellRenderer;
import com.raldevo.intellij.sfdx.project.wizard.common.SfdxProjectTemplateComboBoxModel;
import com.intellij.ide.util.projectWizard.SettingsStep;
import com.intellij.ide.util.projectWizard.WebProjectSettingsStepWrapper;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.LabeledComponent;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.ui.VerticalFlowLayout;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.platform.ProjectGeneratorPeer;
import com.intellij.ui.DocumentAdapter;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;

public class RaldeVoSfdxDirectoryProjectGeneratorPeer implements ProjectGeneratorPeer<RaldeVoSfdxDirectoryProjectData> {

    private static final String DIRECTORY_NAME_PATTERN = "[a-zA-Z0-9_-]+";
    private static final String NAMESPACE_PATTERN = "[a-zA-Z0-9][a-zA-Z0-9_]*";

    /**
     * Each control is created once in the constructor and reused by every layout that buildUI or
     * getComponent produces.
     */
    private final JTextField namespaceTextField;
    private final JTextField packageDirectoryNameTextField;
    private final ComboBox<SfdxProjectTemplate> projectTemplateComboBox;
    private final JCheckBox generateManifestCheckBox;
    private final JCheckBox generateOfflineSymbolTableCheckBox;
    private final JCheckBox createAllTestsRunConfigCheckBox;

    /**
     * Initialized before the constructor body runs, so notifications fired during construction
     * loop over an empty list and reach no one.
     */
    private final List<SettingsListener> settingsListeners = new LinkedList<>();

    public RaldeVoSfdxDirectoryProjectGeneratorPeer() {

        namespaceTextField = new JTextField();
        // Defaults to "force-app", which matches DIRECTORY_NAME_PATTERN, so the form starts valid
        // with an empty namespace.
        packageDirectoryNameTextField = new JTextField("force-app");
        projectTemplateComboBox = new ComboBox<>(new SfdxProjectTemplateComboBoxModel());
        generateManifestCheckBox = new JCheckBox("Generate manifest", false);
        generateOfflineSymbolTableCheckBox = new JCheckBox("Generate offline symbol table", true);
        // The initial state comes from the setting that getSettings saves, so the last choice
        // carries over to the next project.
        createAllTestsRunConfigCheckBox = new JCheckBox("Create 'All Tests' Apex unit test run configuration", RaldeVoApplicationSettings.getInstance().isCreateAllTestsRunConfig());

        DocumentAdapter documentAdapter = new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull DocumentEvent documentEvent) {
                notifySettingsListeners();
            }
        };
        namespaceTextField.getDocument().addDocumentListener(documentAdapter);
        packageDirectoryNameTextField.getDocument().addDocumentListener(documentAdapter);

        projectTemplateComboBox.setRenderer(new SfdxProjectTemplateCellRenderer());
        // Preselects the template that getSettings stored the last time a project was created.
        projectTemplateComboBox.setSelectedItem(RaldeVoApplicationSettings.getInstance().getSfdxPreferredProjectTemplate());
        projectTemplateComboBox.addItemListener(e -> {
            // Deselection events are skipped, so one change of template sends a single
            // notification rather than two.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                notifySettingsListeners();
            }
        });

        generateManifestCheckBox.setToolTipText("When checked, generates a manifest (package.xml) file so that the resulting project can be used with a non-scratch org.");
        generateManifestCheckBox.addItemListener(e -> notifySettingsListeners());
        // These setSelected calls fire the item listeners, but no listener is registered yet at
        // this point, so nothing is notified.
        generateManifestCheckBox.setSelected(false);

        generateOfflineSymbolTableCheckBox.setToolTipText("When checked, an offline symbol table is automatically generated for the connection when the wizard closes.");
        generateOfflineSymbolTableCheckBox.addItemListener(e -> notifySettingsListeners());
        generateOfflineSymbolTableCheckBox.setSelected(true);

        createAllTestsRunConfigCheckBox.setToolTipText("When checked, the project is created with a project-level Apex unit test run configuration that runs all tests.");
        createAllTestsRunConfigCheckBox.addItemListener(e -> notifySettingsListeners());
        createAllTestsRunConfigCheckBox.setSelected(RaldeVoApplicationSettings.getInstance().isCreateAllTestsRunConfig());
    }

    @NotNull
    @Override
    public JComponent getComponent() {

        // Each call wraps the same field instances in a new panel. Labeled fields are laid out
        // first and the plain check boxes after them.
        WebProjectSettingsStepWrapper settingsStep = new WebProjectSettingsStepWrapper();
        buildUI(settingsStep);
        JPanel topPanel = new JPanel(new VerticalFlowLayout(0, 5));

        List<LabeledComponent<?>> fields = new LinkedList<>(settingsStep.getFields());
        JPanel rootPanel = new JPanel(new BorderLayout());
        rootPanel.add(topPanel, BorderLayout.NORTH);

        for (LabeledComponent<?> field : fields) {
            field.setLabelLocation(BorderLayout.WEST);
            topPanel.add(field);
        }

        for (JComponent component : settingsStep.getComponents()) {
            topPanel.add(component);
        }

        // Gives all labeled fields a shared anchor so their labels line up in one column despite
        // different text widths.
        UIUtil.mergeComponentsWithAnchor(fields);

        return rootPanel;
    }

    /**
     * Fields are added with labels and check boxes without them. getComponent relies on this split
     * to place labels to the west and stack the check boxes below.
     */
    public void buildUI(@NotNull SettingsStep settingsStep) {
        settingsStep.addSettingsField("Namespace:", namespaceTextField);
        settingsStep.addSettingsField("Package directory name:", packageDirectoryNameTextField);
        settingsStep.addSettingsField("Project template:", projectTemplateComboBox);
        settingsStep.addSettingsComponent(generateManifestCheckBox);
        settingsStep.addSettingsComponent(generateOfflineSymbolTableCheckBox);
        settingsStep.addSettingsComponent(createAllTestsRunConfigCheckBox);
    }

    final void notifySettingsListeners() {
        for (SettingsListener settingsListener : settingsListeners) {
            // Validation runs once per listener, and each listener gets a flag derived from
            // whether validate() returned an error.
            settingsListener.stateChanged(validate() != null);
        }
    }

    @Override
    public @NotNull RaldeVoSfdxDirectoryProjectData getSettings() {

        String namespace = namespaceTextField.getText();
        String packageDirectoryName = packageDirectoryNameTextField.getText();
        SfdxProjectTemplate projectTemplate = (SfdxProjectTemplate)projectTemplateComboBox.getSelectedItem();

        // Besides reading the form, this persists the template choice as an application-wide
        // default.
        RaldeVoApplicationSettings.getInstance().setSfdxPreferredProjectTemplate(projectTemplate);

        boolean generateManifest = generateManifestCheckBox.isSelected();
        boolean generateOfflineSymbolTable = generateOfflineSymbolTableCheckBox.isSelected();
        boolean createAllTestsRunConfig = createAllTestsRunConfigCheckBox.isSelected();

        RaldeVoApplicationSettings.getInstance().setCreateAllTestsRunConfig(createAllTestsRunConfig);

        return new RaldeVoSfdxDirectoryProjectData(namespace, packageDirectoryName, projectTemplate, generateManifest, generateOfflineSymbolTable, createAllTestsRunConfig);
    }

    @Override
    public ValidationInfo validate() {

        String namespace = namespaceTextField.getText();
        if (StringUtil.isNotEmpty(namespace) && !namespace.matches(NAMESPACE_PATTERN)) {
            return new ValidationInfo("Invalid namespace", namespaceTextField);
        }

        String packageDirectoryName = packageDirectoryNameTextField.getText();
        // The directory name is required. After that it may contain only letters, digits,
        // underscores and hyphens, so "force-app" passes and "force app" fails on the space.
        if (StringUtil.isEmpty(packageDirectoryName)) {
            return new ValidationInfo("Package directory name must be specified.", packageDirectoryNameTextField);
        } else if (!packageDirectoryName.matches(DIRECTORY_NAME_PATTERN)) {
            return new ValidationInfo("Invalid package directory name", packageDirectoryNameTextField);
        }

        return null;
    }

    @Override
    public boolean isBackgroundJobRunning() {
        return false;
    }

    @Override
    public void addSettingsListener(@NotNull SettingsListener settingsListener) {
        settingsListeners.add(settingsListener);
    }
}
