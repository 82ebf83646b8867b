// Stand-in for the IntelliJ Platform: a project's store of simple named values.
package com.intellij.ide.util;

import com.intellij.openapi.project.Project;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class PropertiesComponent {
    private static final Map<Project, PropertiesComponent> INSTANCES = new WeakHashMap<>();
    /**
     * Kept in memory only, unlike IntelliJ, which saves these values across restarts.
     */
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static synchronized PropertiesComponent getInstance(Project project) {
        return INSTANCES.computeIfAbsent(project, p -> new PropertiesComponent());
    }

    public String getValue(String name, String defaultValue) { return values.getOrDefault(name, defaultValue); }

    public void setValue(String name, String value) {
        if (value == null) values.remove(name);
        else values.put(name, value);
    }
}
