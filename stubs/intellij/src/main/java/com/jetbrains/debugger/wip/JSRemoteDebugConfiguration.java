// Stand-in for the IntelliJ Platform (JavaScript debugger): attaches to a Node.js or Chrome debug port.
package com.jetbrains.debugger.wip;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.LocatableConfigurationBase;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;

public class JSRemoteDebugConfiguration extends LocatableConfigurationBase<Object> {

    public JSRemoteDebugConfiguration(Project project, ConfigurationFactory factory) { super(project, factory, ""); }

    public void setHost(String host) {}

    public void setPort(int port) {}

    @Override
    public SettingsEditor<? extends RunConfiguration> getConfigurationEditor() { return null; }

    // The host has no JavaScript debugger to attach.
    @Override
    public RunProfileState getState(Executor executor, ExecutionEnvironment environment) { return null; }
}
