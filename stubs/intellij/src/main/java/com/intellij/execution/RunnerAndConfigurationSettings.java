// Stand-in for the IntelliJ Platform: a run configuration as stored by the run manager.
package com.intellij.execution;

import com.intellij.execution.configurations.RunConfiguration;
import org.jetbrains.annotations.NotNull;

public interface RunnerAndConfigurationSettings {
    @NotNull RunConfiguration getConfiguration();

    void storeInDotIdeaFolder();

    default boolean isStoredInDotIdeaFolder() { return false; }

    default String getName() { return getConfiguration().getName(); }

    default void setTemporary(boolean temporary) {}

    default void setEditBeforeRun(boolean editBeforeRun) {}
}
