// Stand-in for the IntelliJ Platform: builds a console view.
package com.intellij.execution.filters;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TextConsoleBuilder {
    private final Project project;
    private final List<Filter> filters = new ArrayList<>();

    TextConsoleBuilder(Project project) { this.project = project; }

    public TextConsoleBuilder filters(Filter... filters) {
        this.filters.addAll(Arrays.asList(filters));
        return this;
    }

    public ConsoleView getConsole() {
        ConsoleView console = new ConsoleViewImpl(project, true);
        for (Filter filter : filters) console.addMessageFilter(filter);
        return console;
    }
}
