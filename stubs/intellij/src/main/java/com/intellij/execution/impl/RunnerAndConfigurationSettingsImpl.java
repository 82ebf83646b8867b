// Stand-in for the IntelliJ Platform: a stored run configuration.
package com.intellij.execution.impl;

import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunConfiguration;
import org.jetbrains.annotations.NotNull;

public class RunnerAndConfigurationSettingsImpl implements RunnerAndConfigurationSettings {
    private final RunConfiguration configuration;
    private boolean storeInDotIdeaFolder;

    /**
     * Keeps only the configuration; the manager and template flag are ignored.
     */
    public RunnerAndConfigurationSettingsImpl(RunManagerImpl manager, @NotNull RunConfiguration configuration, boolean isTemplate) {
        this.configuration = configuration;
    }

    @Override
    public @NotNull RunConfiguration getConfiguration() { return configuration; }

    @Override
    public void storeInDotIdeaFolder() { storeInDotIdeaFolder = true; }

    @Override
    public boolean isStoredInDotIdeaFolder() { return storeInDotIdeaFolder; }
}
