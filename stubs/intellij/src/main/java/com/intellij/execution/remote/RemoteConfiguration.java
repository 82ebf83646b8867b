// Stand-in for the IntelliJ Platform: a Java remote debug run configuration.
package com.intellij.execution.remote;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.LocatableConfigurationBase;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

public abstract class RemoteConfiguration extends LocatableConfigurationBase<Object> {
    public String HOST;
    public String PORT;

    public RemoteConfiguration(Project project, ConfigurationFactory factory) { super(project, factory, ""); }

    /**
     * The module is ignored here.
     */
    public void setModule(Module module) {}

    public void setModuleName(String moduleName) {}

    /**
     * Returns no state, so running this configuration starts nothing.
     */
    @Override
    public RunProfileState getState(Executor executor, ExecutionEnvironment environment) { return null; }
}
