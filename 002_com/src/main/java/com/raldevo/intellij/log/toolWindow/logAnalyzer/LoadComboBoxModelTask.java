/*
 * Builds the connection combo box model inside a modal progress task and passes it back through a
 * Ref, since run returns nothing. The caller supplies the Ref and reads the model from it after
 * the task ends; if run fails before the set call, the Ref keeps whatever it held before.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfigComboBoxModel;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;

import org.jetbrains.annotations.NotNull;

class LoadComboBoxModelTask extends Task.Modal {

    final LogAnalyzerToolWindow toolWindow;
    final Ref comboBoxModelRef;

    LoadComboBoxModelTask(final LogAnalyzerToolWindow toolWindow, final Project project,
                          @NotNull final String title, final boolean canBeCancelled,
                          final Ref comboBoxModelRef) {
        super(project, title, canBeCancelled);
        this.toolWindow = toolWindow;
        this.comboBoxModelRef = comboBoxModelRef;
    }

    @Override
    public void run(@NotNull final ProgressIndicator progressIndicator) {

        // The model lists every connection type (ConnectionType.ALL) and is tied to the tool
        // window's existing combo box; the two trailing flags are passed through as given.
        final RaldeVoConnectionConfigComboBoxModel connectionComboBoxModel =
                new RaldeVoConnectionConfigComboBoxModel(
                    toolWindow.project, toolWindow.connectionComboBox, RaldeVoConnectionConfig.ConnectionType.ALL, true, false
            );
        comboBoxModelRef.set(connectionComboBoxModel);

    }


}
