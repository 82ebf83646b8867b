/*
 * Toggle action that switches the log analyzer panel to one tree table configuration, with one
 * instance per configuration. The selected state is derived from the panel's current configuration
 * rather than stored, so exactly the instance matching that configuration shows as selected.
 * Selecting it rebuilds the tree table in a background task, and the action is enabled only while
 * the licence check passes.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.toolwindow.log.LogAnalyzerPanel;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class ChangeLogViewAction extends ToggleAction {

    final LogAnalyzerPanel logAnalyzerPanel;
    final LogTreeTableConfiguration configuration;

    public ChangeLogViewAction(@NotNull LogAnalyzerPanel logAnalyzerPanel, @NotNull LogTreeTableConfiguration configuration) {
        super(configuration.getName(), configuration.getDescription(), (Icon)null);
        this.logAnalyzerPanel = logAnalyzerPanel;
        this.configuration = configuration;
    }

    @Override
    public boolean isSelected(@NotNull AnActionEvent event) {
        // Compared by reference, so a configuration that is equal but a different object does not
        // count as selected.
        if (configuration == logAnalyzerPanel.getConfiguration()) {
            return true;
        }
        return false;
    }

    @Override
    public void setSelected(@NotNull AnActionEvent event, boolean selected) {
        // Deselection is ignored: clicking the already selected view leaves the panel on its
        // current configuration.
        if (selected) {

            // The rebuild runs as a non-cancellable background task, always in the background, so
            // the IDE stays responsive while the tree table is rebuilt.
            ProgressManager.getInstance().run(
                new Task.Backgroundable(event.getProject(), "Changing to " + configuration.getName() + " view", false, PerformInBackgroundOption.ALWAYS_BACKGROUND) {

                    @Override
                    public void run(@NotNull ProgressIndicator indicator) {

                        indicator.setFraction(1.0);
                        // The fraction is set first, but the indicator is then switched to
                        // indeterminate because the rebuild reports no progress of its own.
                        indicator.setIndeterminate(true);
                        indicator.setText("Changing to " + configuration.getName() + " view");

                        // Called on the background thread, so the panel's update is responsible
                        // for any work that must happen on the UI thread.
                        logAnalyzerPanel.updateTreeTable(configuration);
                    }
                }
            );

        }
    }

    @Override
    public void update(@NotNull AnActionEvent event) {
        super.update(event);

        Presentation presentation = event.getPresentation();
        // The enabled state is computed again on every update, so it follows licence changes
        // without recreating the action.
        presentation.setEnabled(LicenseValidator.isProductEnabled());
    }

}
