// Stand-in for the IntelliJ Platform: remembers recently entered values per key (in memory here).
package com.intellij.ui;

import com.intellij.openapi.project.Project;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecentsManager {
    private static final int MAX = 20;
    private static final Map<Project, RecentsManager> INSTANCES = new HashMap<>();
    private final Map<String, List<String>> entries = new HashMap<>();

    public static synchronized RecentsManager getInstance(Project project) { return INSTANCES.computeIfAbsent(project, p -> new RecentsManager()); }

    public synchronized List<String> getRecentEntries(String key) {
        List<String> list = entries.get(key);
        return list == null ? null : new ArrayList<>(list);
    }

    public synchronized void registerRecentEntry(String key, String value) {
        List<String> list = entries.computeIfAbsent(key, k -> new ArrayList<>());
        list.remove(value);
        list.add(0, value);
        if (list.size() > MAX) list.remove(MAX);
    }
}
