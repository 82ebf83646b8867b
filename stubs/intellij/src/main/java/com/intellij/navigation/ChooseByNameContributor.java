// Stand-in for the IntelliJ Platform: supplies the names and items of the Navigate Class/Symbol popups.
package com.intellij.navigation;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public interface ChooseByNameContributor {
    String @NotNull [] getNames(Project project, boolean includeNonProjectItems);

    NavigationItem @NotNull [] getItemsByName(String name, String pattern, Project project, boolean includeNonProjectItems);
}
