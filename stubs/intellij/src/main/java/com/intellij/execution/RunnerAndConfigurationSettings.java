// Stand-in for the IntelliJ Platform: a run configuration as stored by the run manager.
package com.intellij.execution;

import com.intellij.execution.configurations.RunConfiguration;
import org.jetbrains.annotations.NotNull;

public interface RunnerAndConfigurationSettings {
    @NotNull RunConfiguration getConfiguration();

    void storeInDotIdeaFolder();
}
