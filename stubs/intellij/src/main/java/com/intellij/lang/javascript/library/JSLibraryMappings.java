// Stand-in for the IntelliJ Platform: the JavaScript libraries enabled in a project.
package com.intellij.lang.javascript.library;

import com.intellij.openapi.project.Project;
import com.intellij.webcore.libraries.ScriptingLibraryMappings;

import java.util.Map;
import java.util.WeakHashMap;

public class JSLibraryMappings extends ScriptingLibraryMappings {
    private static final Map<Project, JSLibraryMappings> INSTANCES = new WeakHashMap<>();

    public static synchronized JSLibraryMappings getInstance(Project project) {
        return INSTANCES.computeIfAbsent(project, p -> new JSLibraryMappings());
    }
}
