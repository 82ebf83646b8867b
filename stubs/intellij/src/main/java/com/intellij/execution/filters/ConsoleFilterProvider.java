// Stand-in for the IntelliJ Platform: supplies the hyperlink filters of consoles.
package com.intellij.execution.filters;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public interface ConsoleFilterProvider {
    Filter @NotNull [] getDefaultFilters(@NotNull Project project);
}
