// Stand-in for the IntelliJ Platform: makes console builders.
package com.intellij.execution.filters;

import com.intellij.openapi.project.Project;

public class TextConsoleBuilderFactory {
    private static final TextConsoleBuilderFactory INSTANCE = new TextConsoleBuilderFactory();

    public static TextConsoleBuilderFactory getInstance() { return INSTANCE; }

    public TextConsoleBuilder createBuilder(Project project) { return new TextConsoleBuilder(project); }

    /**
     * Ignores the scope and builds the same console as createBuilder(project); the platform's
     * builder keeps the scope.
     */
    public TextConsoleBuilder createBuilder(Project project, com.intellij.psi.search.GlobalSearchScope scope) { return createBuilder(project); }
}
