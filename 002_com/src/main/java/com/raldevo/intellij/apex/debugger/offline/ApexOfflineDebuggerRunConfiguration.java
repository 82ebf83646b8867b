/*
 * Run configuration for the offline Apex debugger. On top of the shared Apex configuration, it
 * holds the text of the log to replay, which the debugger process reads when it builds its suspend
 * context. It is named after the Apex language's display name and is created through this
 * debugger's own factory. It supplies the matching editor form, and `getState` wraps the execution
 * environment in this debugger's run profile state.
 */
package com.raldevo.intellij.apex.debugger.offline;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.runConfig.AbstractApexConfiguration;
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
     * Not set by the constructor, so it stays null until `setLogBody` is called.
     */
    private String logBody;

    public ApexOfflineDebuggerRunConfiguration(@NotNull Project project) {
        super(project,
                new ApexOfflineDebuggerRunConfigurationFactory(ApexOfflineDebuggerConfigurationType.getInstance()),
                ApexLanguage.INSTANCE.getDisplayName());
    }

    public @Nullable String getLogBody() {
        return logBody;
    }

    public void setLogBody(@Nullable String logBody) {
        this.logBody = logBody;
    }

    @Override
    public @NotNull SettingsEditor<? extends RunConfiguration> getConfigurationEditor() {
        return new ApexOfflineDebuggerRunConfigurationEditorForm();
    }

    @Override
    public @Nullable RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment environment) {
        // Builds a new state on each call from the environment alone; the executor is not used.
        return new ApexOfflineDebuggerRunProfileState(environment);
    }
}
