// Stand-in for the IntelliJ Platform: a stored run configuration.
package com.intellij.execution.configurations;

import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public interface RunConfiguration extends RunProfile, Cloneable {
    @NotNull Project getProject();

    ConfigurationFactory getFactory();

    void setName(String name);

    @NotNull SettingsEditor<? extends RunConfiguration> getConfigurationEditor();

    default void checkConfiguration() throws RuntimeConfigurationException {}

    void readExternal(@NotNull Element element);

    void writeExternal(@NotNull Element element);
}
