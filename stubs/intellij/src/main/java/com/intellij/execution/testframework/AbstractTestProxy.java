// Stand-in for the IntelliJ Platform: a node of the test results tree.
package com.intellij.execution.testframework;

import com.intellij.execution.Location;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractTestProxy {
    public abstract String getName();

    public abstract @Nullable Location getLocation(@NotNull Project project, @NotNull GlobalSearchScope searchScope);
}
