// Stand-in for the IntelliJ Platform (JavaScript debugger): the "Attach to Node.js/Chrome" configuration type.
package com.jetbrains.debugger.wip;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

import javax.swing.Icon;

/**
 * Offers one factory making JSRemoteDebugConfiguration; getIcon returns null in this stub.
 */
public class JSRemoteDebugConfigurationType implements ConfigurationType {
    private final ConfigurationFactory factory = new ConfigurationFactory(this) {
        @Override
        public RunConfiguration createTemplateConfiguration(Project project) { return new JSRemoteDebugConfiguration(project, this); }
    };

    @Override public String getDisplayName() { return "Attach to Node.js/Chrome"; }

    @Override public String getConfigurationTypeDescription() { return getDisplayName(); }

    @Override public Icon getIcon() { return null; }

    @Override public String getId() { return "ChromiumRemoteDebugType"; }

    @Override public ConfigurationFactory[] getConfigurationFactories() { return new ConfigurationFactory[]{factory}; }
}
