/*
 * Builds the SFDX directory-project settings form, with a namespace field, a package directory
 * name field defaulting to "force-app" and an offline-symbol-table checkbox. Each edit or toggle
 * re-runs validate() and reports the outcome to every listener registered through
 * addSettingsStateListener. buildUI places the three controls on the wizard's settings step.
 * getSettings reads them back into a RaldeVoSfdxDirectoryProjectData.
 */
package com.raldevo.intellij.moduletype;

import com.intellij.ide.util.projectWizard.SettingsStep;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.platform.ProjectGeneratorPeer;
import com.intellij.platform.WebProjectGenerator;
import com.intellij.ui.DocumentAdapter;

import java.util.LinkedList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoSfdxDirectoryProjectGeneratorPeer implements ProjectGeneratorPeer<RaldeVoSfdxDirectoryProjectData> {
    /**
     * Letters, digits, underscore and hyphen, at least one character, so "force-app" matches and
     * "my app" fails.
     */
    private static final String DIRECTORY_NAME_PATTERN = "[a-zA-Z0-9_-]+";
    /**
     * The first character must be a letter or digit and the rest may add underscores, so "ns_1"
     * matches and "_ns" fails.
     */
    private static final String NAMESPACE_PATTERN = "[a-zA-Z0-9][a-zA-Z0-9_]*";
    private final JTextField namespaceTextField = new JTextField();
    private final JTextField packageDirectoryNameTextField = new JTextField("force-app");
    private final JCheckBox generateOfflineSymbolTableCheckBox = new JCheckBox("Generate offline symbol table", true);
    /**
     * Receives the validation outcome on every edit; listeners are only ever added, never removed.
     */
    private final java.util.List<WebProjectGenerator.SettingsStateListener> settingsStateListeners = new LinkedList<>();

    public RaldeVoSfdxDirectoryProjectGeneratorPeer() {
        // Shared by both text fields so that any insert, remove or change re-validates the form.
        final DocumentAdapter textChangeListener = new DocumentAdapter() {
            @Override
            protected void textChanged(final DocumentEvent e) {
                notifySettingsStateListeners();
            }
        };
        namespaceTextField.getDocument().addDocumentListener(textChangeListener);
        packageDirectoryNameTextField.getDocument().addDocumentListener(textChangeListener);

        generateOfflineSymbolTableCheckBox.addItemListener((event) -> {
            notifySettingsStateListeners();
        });

        generateOfflineSymbolTableCheckBox.setSelected(true);
    }

    @NotNull
    @Override
    public JComponent getComponent() {
        return null;
    }

    @Override
    public void buildUI(@NotNull SettingsStep settingsStep) {
        settingsStep.addSettingsField("Namespace:", namespaceTextField);
        settingsStep.addSettingsField("Package directory name", packageDirectoryNameTextField);
        settingsStep.addSettingsComponent(generateOfflineSymbolTableCheckBox);
    }

    private void notifySettingsStateListeners() {
        for (WebProjectGenerator.SettingsStateListener settingsStateListener : settingsStateListeners) {
            // Validation is recomputed once per listener, from the current field contents.
            settingsStateListener.stateChanged(validate() != null);
        }
    }

    @NotNull
    @Override
    public RaldeVoSfdxDirectoryProjectData getSettings() {
        // Values are taken unvalidated, exactly as typed, so callers should check validate()
        // first.
        final String namespace = namespaceTextField.getText();
        final String packageDirectoryName = packageDirectoryNameTextField.getText();
        final boolean generateOfflineSymbolTable = generateOfflineSymbolTableCheckBox.isSelected();
        final RaldeVoSfdxDirectoryProjectData data = new RaldeVoSfdxDirectoryProjectData(
                namespace,
                packageDirectoryName,
                generateOfflineSymbolTable
        );
        return data;
    }

    @Nullable
    @Override
    public ValidationInfo validate() {
        final String namespace = namespaceTextField.getText();
        // An empty namespace is accepted; the pattern applies only when text is present.
        if (StringUtil.isNotEmpty(namespace) && !namespace.matches(NAMESPACE_PATTERN)) {
            // The first failing field wins: a bad namespace is reported even when the directory
            // name is also invalid.
            return new ValidationInfo("Invalid namespace", namespaceTextField);
        }

        final String packageDirectoryName = packageDirectoryNameTextField.getText();
        // As with the namespace, an empty directory name passes this check.
        if (StringUtil.isNotEmpty(packageDirectoryName) && !packageDirectoryName.matches(DIRECTORY_NAME_PATTERN)) {
            return new ValidationInfo("Invalid package directory name", packageDirectoryNameTextField);
        }

        return null;
    }

    @Override
    public boolean isBackgroundJobRunning() {
        return false;
    }

    @Override
    public void addSettingsStateListener(@NotNull WebProjectGenerator.SettingsStateListener listener) {
        settingsStateListeners.add(listener);
    }
}
