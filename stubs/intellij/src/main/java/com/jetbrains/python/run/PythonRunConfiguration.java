// Stand-in for the IntelliJ Platform (Python plugin): runs a Python script.
package com.jetbrains.python.run;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.LocatableConfigurationBase;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;

/**
 * In this stub every setter ignores its argument and getConfigurationEditor returns null, so
 * nothing set here is kept or editable.
 */
public class PythonRunConfiguration extends LocatableConfigurationBase<Object> {

    public PythonRunConfiguration(Project project, ConfigurationFactory factory) { super(project, factory, ""); }

    public void setModule(Module module) {}

    public void setWorkingDirectory(String workingDirectory) {}

    public void setScriptName(String scriptName) {}

    public void setScriptParameters(String scriptParameters) {}

    public void setUseModuleSdk(boolean useModuleSdk) {}

    public void setAddContentRoots(boolean addContentRoots) {}

    public void setAddSourceRoots(boolean addSourceRoots) {}

    @Override
    public SettingsEditor<? extends RunConfiguration> getConfigurationEditor() { return null; }

    // The host has no Python interpreter support.
    @Override
    public RunProfileState getState(Executor executor, ExecutionEnvironment environment) { return null; }
}
