// Stand-in for the IntelliJ Platform: the project's Export to HTML settings: output directory and whether to open the browser.
package com.intellij.codeEditor.printing;

import com.intellij.openapi.project.Project;

import java.util.Map;
import java.util.WeakHashMap;

public class ExportToHTMLSettings {
    private static final Map<Project, ExportToHTMLSettings> INSTANCES = new WeakHashMap<>();

    public boolean OPEN_IN_BROWSER;
    public String OUTPUT_DIRECTORY;

    public static synchronized ExportToHTMLSettings getInstance(Project project) {
        return INSTANCES.computeIfAbsent(project, p -> new ExportToHTMLSettings());
    }
}
