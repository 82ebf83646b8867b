// Stand-in for the IntelliJ Platform: a console filter provider that knows the search scope.
package com.intellij.execution.filters;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;

public interface ConsoleFilterProviderEx extends ConsoleFilterProvider {
    Filter @NotNull [] getDefaultFilters(@NotNull Project project, @NotNull GlobalSearchScope scope);
}
