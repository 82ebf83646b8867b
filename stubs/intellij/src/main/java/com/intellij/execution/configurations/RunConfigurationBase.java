// Stand-in for the IntelliJ Platform: the base class of run configurations.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public abstract class RunConfigurationBase<T> implements RunConfiguration {
    private final Project project;
    private final ConfigurationFactory factory;
    private String name;

    protected RunConfigurationBase(@NotNull Project project, ConfigurationFactory factory, String name) {
        this.project = project;
        this.factory = factory;
        this.name = name;
    }

    @Override
    public @NotNull Project getProject() { return project; }

    @Override
    public ConfigurationFactory getFactory() { return factory; }

    @Override
    public String getName() { return name; }

    @Override
    public void setName(String name) { this.name = name; }

    /**
     * Both are empty here, so nothing round-trips through the element, unlike the platform, which
     * serializes settings.
     */
    @Override
    public void readExternal(@NotNull Element element) {}

    @Override
    public void writeExternal(@NotNull Element element) {}
}
