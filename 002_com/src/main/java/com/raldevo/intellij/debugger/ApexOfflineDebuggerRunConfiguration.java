/*
 * Run configuration for the offline debugger. It stores the Apex log text to replay alongside the
 * settings inherited from the base Apex configuration, and supplies the editor form. Each run is
 * handed to ApexOfflineDebuggerRunProfileState, and ApexOfflineDebuggerProcess reads the log body
 * from here when the session starts.
 */
package com.raldevo.intellij.debugger;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.runconfig.AbstractApexConfiguration;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexOfflineDebuggerRunConfiguration extends AbstractApexConfiguration {

    /**
     * Stays null until a log is set, so readers must handle a missing body.
     */
    private String logBody;

    public ApexOfflineDebuggerRunConfiguration(@NotNull Project project) {
        super(project, new ApexOfflineDebuggerRunConfigurationFactory(ApexOfflineDebuggerConfigurationType.getInstance()), ApexLanguage.getInstance().getDisplayName());
    }

    @Nullable
    public String getLogBody() {
        return this.logBody;
    }

    public void setLogBody(@Nullable String logBody) {
        this.logBody = logBody;
    }

    @NotNull
    public SettingsEditor<? extends RunConfiguration> getConfigurationEditor() {
        // A new editor form is created on every call.
        ApexOfflineDebuggerRunConfigurationEditorForm form = new ApexOfflineDebuggerRunConfigurationEditorForm();
        return form;
    }

    @Nullable
    public RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment environment) throws ExecutionException {
        // A fresh state is built for each execution from the environment alone; the executor is
        // not consulted.
        return new ApexOfflineDebuggerRunProfileState(environment);
    }
}
