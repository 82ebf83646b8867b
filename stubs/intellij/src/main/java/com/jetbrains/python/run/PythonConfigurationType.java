// Stand-in for the IntelliJ Platform (Python plugin): the Python run configuration type.
package com.jetbrains.python.run;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

import javax.swing.Icon;

/**
 * One shared instance with a single factory making PythonRunConfiguration; getIcon returns null in
 * this stub.
 */
public class PythonConfigurationType implements ConfigurationType {
    private static final PythonConfigurationType INSTANCE = new PythonConfigurationType();
    private final ConfigurationFactory factory = new ConfigurationFactory(this) {
        @Override
        public RunConfiguration createTemplateConfiguration(Project project) { return new PythonRunConfiguration(project, this); }
    };

    public static PythonConfigurationType getInstance() { return INSTANCE; }

    @Override public String getDisplayName() { return "Python"; }

    @Override public String getConfigurationTypeDescription() { return getDisplayName(); }

    @Override public Icon getIcon() { return null; }

    @Override public String getId() { return "PythonConfigurationType"; }

    @Override public ConfigurationFactory[] getConfigurationFactories() { return new ConfigurationFactory[]{factory}; }
}
