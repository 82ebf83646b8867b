// Stand-in for the IntelliJ Platform: a kind of run configuration.
package com.intellij.execution.configurations;

import com.intellij.openapi.extensions.ExtensionPointName;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public interface ConfigurationType {
    ExtensionPointName<ConfigurationType> CONFIGURATION_TYPE_EP = ExtensionPointName.create("com.intellij.configurationType");

    @NotNull String getDisplayName();

    String getConfigurationTypeDescription();

    Icon getIcon();

    @NotNull String getId();

    ConfigurationFactory[] getConfigurationFactories();
}
