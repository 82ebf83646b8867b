// Stand-in for the IntelliJ Platform: tells a language's identifiers and keywords.
package com.intellij.lang.refactoring;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public interface NamesValidator {
    boolean isKeyword(@NotNull String name, Project project);

    boolean isIdentifier(@NotNull String name, Project project);
}
