// Stand-in for the IntelliJ Platform: the run configuration editor dialog.
package com.intellij.execution.impl;

import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public final class RunDialog {
    private RunDialog() {}

    public static boolean editConfiguration(@NotNull Project project, @NotNull RunnerAndConfigurationSettings configuration, String title) { return false; }
}
