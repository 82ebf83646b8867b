// Stand-in for the IntelliJ Platform: an extension that hooks into run configurations and their processes.
package com.intellij.execution;

import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RunConfigurationExtension {
    protected abstract boolean isApplicableFor(@NotNull RunConfigurationBase configuration);

    protected void readExternal(@NotNull RunConfigurationBase configuration, @NotNull Element element) throws InvalidDataException {}

    protected void writeExternal(@NotNull RunConfigurationBase configuration, @NotNull Element element) throws WriteExternalException {}

    protected @Nullable String getEditorTitle() { return null; }

    protected @Nullable <T extends RunConfigurationBase> SettingsEditor<T> createEditor(@NotNull T configuration) { return null; }

    public abstract <T extends RunConfigurationBase> void updateJavaParameters(T configuration, JavaParameters params, RunnerSettings runnerSettings) throws ExecutionException;

    protected void validateConfiguration(@NotNull RunConfigurationBase configuration, boolean isExecution) throws Exception {}

    protected void extendCreatedConfiguration(@NotNull RunConfigurationBase configuration, @NotNull Location location) {}

    protected void attachToProcess(@NotNull RunConfigurationBase configuration, @NotNull ProcessHandler handler, RunnerSettings runnerSettings) {}

    protected @NotNull String getSerializationId() { return getClass().getName(); }
}
