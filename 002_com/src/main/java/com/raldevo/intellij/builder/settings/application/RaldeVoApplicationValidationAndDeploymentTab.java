/*
 * Builds a vertical column of ten check boxes and copies their states to and from the application
 * settings instance. The constructor builds the panel and `initialize` attaches a click listener
 * to every child. `reset` loads all ten values from the settings, and `apply` writes all ten back.
 * A shared `modified` flag links the clicks to `apply`, and `updateEnabled` keeps each dependent
 * box's enabled state in step with its parent after every click and after every reset.
 */
package com.raldevo.intellij.builder.settings.application;

import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationConfigurable;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationConfigurableTab;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The "Validation and Deployment" tab of the application settings: when files are validated
 * against the organization and what deploy on save does. A dependent option is enabled only while
 * the option it refines is checked.
 */
public class RaldeVoApplicationValidationAndDeploymentTab implements RaldeVoApplicationConfigurableTab {
    /**
     * Holds only check boxes, which `initialize` relies on when it casts every child to
     * `JCheckBox`. Adding any other component here would make that cast throw
     * `ClassCastException`.
     */
    private JPanel rootPanel;
    private JCheckBox validateApexOnEditCheckBox;
    private JCheckBox validateApexWhenLocalErrorsArePresentCheckBox;
    private JCheckBox validateVisualforceOnEditCheckBox;
    private JCheckBox validateVisualforceWhenLocalErrorsArePresentCheckBox;
    private JCheckBox validateOtherMetadataOnEditCheckBox;
    private JCheckBox deployOnSaveCheckBox;
    private JCheckBox deployAllModifiedFilesCheckBox;
    private JCheckBox deployStaticResourceBundleOnContentsChangeCheckBox;
    private JCheckBox propagateLocalDeletesCheckBox;
    private JCheckBox updateOstOnSuccessfulDeploymentCheckBox;

    /**
     * Set by any click and cleared only by `apply` or `reset`; it is never compared against the
     * stored settings. Checking a box and then unchecking it still leaves the tab reported as
     * modified.
     */
    private boolean modified = false;

    public RaldeVoApplicationValidationAndDeploymentTab() {
        // The panel must exist before `initialize` runs, because `initialize` iterates over its
        // children.
        $$$setupUI$$$();
    }

    @Override
    public void initialize(@NotNull RaldeVoApplicationConfigurable parentConfigurable) {
        // Every child was added through `addCheckBox`, so each one gets the same listener.
        for (Component component : rootPanel.getComponents()) {
            ((JCheckBox) component).addActionListener(actionEvent -> {
                modified = true;
                // Refreshed on every click so that a dependent box is enabled or disabled as soon
                // as its parent changes.
                updateEnabled();
            });
        }
    }

    /**
     * Disabling a box does not clear its selection, and `apply` still saves it. For example, with
     * "Deploy on save" unchecked and "Deploy all modified files" checked but disabled, `apply`
     * stores true for deploy all modified files.
     */
    private void updateEnabled() {
        validateApexWhenLocalErrorsArePresentCheckBox.setEnabled(validateApexOnEditCheckBox.isSelected());
        validateVisualforceWhenLocalErrorsArePresentCheckBox.setEnabled(validateVisualforceOnEditCheckBox.isSelected());
        deployAllModifiedFilesCheckBox.setEnabled(deployOnSaveCheckBox.isSelected());
        deployStaticResourceBundleOnContentsChangeCheckBox.setEnabled(deployOnSaveCheckBox.isSelected());
    }

    @Override
    public @Nullable Component getPreferredFocusComponent() {
        return validateApexOnEditCheckBox;
    }

    @Override
    public boolean isModified() {
        return modified;
    }

    @Override
    public void apply() {
        // When nothing was clicked, no setter is called, so values changed elsewhere in the
        // settings are left as they are.
        if (modified) {
            RaldeVoApplicationSettings settings = RaldeVoApplicationSettings.getInstance();
            settings.setValidateApexOnEdit(validateApexOnEditCheckBox.isSelected());
            settings.setValidateApexWhenLocalErrorsArePresent(validateApexWhenLocalErrorsArePresentCheckBox.isSelected());
            settings.setValidateVisualforceOnEdit(validateVisualforceOnEditCheckBox.isSelected());
            settings.setValidateVisualforceWhenLocalErrorsArePresent(validateVisualforceWhenLocalErrorsArePresentCheckBox.isSelected());
            settings.setValidateOtherMetadataOnEdit(validateOtherMetadataOnEditCheckBox.isSelected());
            settings.setDeployOnSave(deployOnSaveCheckBox.isSelected());
            settings.setDeployAllModifiedFiles(deployAllModifiedFilesCheckBox.isSelected());
            settings.setDeployStaticResourceBundleOnContentsChange(deployStaticResourceBundleOnContentsChangeCheckBox.isSelected());
            settings.setPropagateLocalDeletes(propagateLocalDeletesCheckBox.isSelected());
            settings.setUpdateOstOnSuccessfulDeployment(updateOstOnSuccessfulDeploymentCheckBox.isSelected());
            modified = false;
        }
    }

    @Override
    public void reset() {
        RaldeVoApplicationSettings settings = RaldeVoApplicationSettings.getInstance();
        validateApexOnEditCheckBox.setSelected(settings.isValidateApexOnEdit());
        validateApexWhenLocalErrorsArePresentCheckBox.setSelected(settings.isValidateApexWhenLocalErrorsArePresent());
        validateVisualforceOnEditCheckBox.setSelected(settings.isValidateVisualforceOnEdit());
        validateVisualforceWhenLocalErrorsArePresentCheckBox.setSelected(settings.isValidateVisualforceWhenLocalErrorsArePresent());
        validateOtherMetadataOnEditCheckBox.setSelected(settings.isValidateOtherMetadataOnEdit());
        deployOnSaveCheckBox.setSelected(settings.isDeployOnSave());
        deployAllModifiedFilesCheckBox.setSelected(settings.isDeployAllModifiedFiles());
        deployStaticResourceBundleOnContentsChangeCheckBox.setSelected(settings.isDeployStaticResourceBundleOnContentsChange());
        propagateLocalDeletesCheckBox.setSelected(settings.isPropagateLocalDeletes());
        updateOstOnSuccessfulDeploymentCheckBox.setSelected(settings.isUpdateOstOnSuccessfulDeployment());
        // `setSelected` does not fire action events, so the listeners from `initialize` did not
        // run while loading. `updateEnabled` is therefore called here to match the dependents to
        // their loaded parents.
        updateEnabled();
        // Loading values does not count as a user change.
        modified = false;
    }

    /**
     * The box is appended to a `BoxLayout` on the Y axis, so the order of calls to this method is
     * the top-to-bottom display order.
     */
    private JCheckBox addCheckBox(@NotNull String text, @NotNull String toolTipText) {
        JCheckBox checkBox = new JCheckBox(text);
        checkBox.setToolTipText(toolTipText);
        rootPanel.add(checkBox);
        return checkBox;
    }

    /**
     * Each dependent box is created immediately after its parent, so it appears directly beneath
     * it. The two boxes labeled "Also when local errors are present" are told apart only by their
     * position and tooltip.
     */
    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        rootPanel.setLayout(new BoxLayout(rootPanel, BoxLayout.Y_AXIS));
        validateApexOnEditCheckBox = addCheckBox("Validate Apex on edit", "Validates Apex classes and triggers against the organization while they are edited.");
        validateApexWhenLocalErrorsArePresentCheckBox = addCheckBox("Also when local errors are present", "Validates Apex even when the file has local syntax errors.");
        validateVisualforceOnEditCheckBox = addCheckBox("Validate Visualforce on edit", "Validates Visualforce pages and components against the organization while they are edited.");
        validateVisualforceWhenLocalErrorsArePresentCheckBox = addCheckBox("Also when local errors are present", "Validates Visualforce even when the file has local syntax errors.");
        validateOtherMetadataOnEditCheckBox = addCheckBox("Validate other metadata on edit", "Validates other metadata against the organization while it is edited.");
        deployOnSaveCheckBox = addCheckBox("Deploy on save", "Deploys modified files to the organization when they are saved.");
        deployAllModifiedFilesCheckBox = addCheckBox("Deploy all modified files", "Deploys every modified file, not only the file being saved.");
        deployStaticResourceBundleOnContentsChangeCheckBox = addCheckBox("Deploy static resource bundles when their contents change", "Deploys a static resource when a file of its bundle is saved.");
        propagateLocalDeletesCheckBox = addCheckBox("Propagate local deletes", "Deletes metadata from the organization when its local file is deleted.");
        updateOstOnSuccessfulDeploymentCheckBox = addCheckBox("Update the offline symbol table after successful deployments", "Regenerates the offline symbol table entries of deployed Apex classes.");
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the panel built in the constructor, so the same instance is returned on every
        // call.
        return rootPanel;
    }
}
