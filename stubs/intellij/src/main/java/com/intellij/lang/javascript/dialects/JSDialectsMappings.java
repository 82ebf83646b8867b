// Stand-in for the IntelliJ Platform: the JavaScript dialect chosen per file or directory of a project.
package com.intellij.lang.javascript.dialects;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class JSDialectsMappings {
    private static final Map<Project, JSDialectsMappings> INSTANCES = new WeakHashMap<>();
    private final Map<VirtualFile, Object> mappings = new HashMap<>();

    public static synchronized JSDialectsMappings getInstance(Project project) {
        return INSTANCES.computeIfAbsent(project, p -> new JSDialectsMappings());
    }

    /** The dialect of the file or of its nearest mapped directory. */
    public Object getMapping(VirtualFile file) {
        for (VirtualFile f = file; f != null; f = f.getParent()) if (mappings.containsKey(f)) return mappings.get(f);
        return null;
    }

    public void setMapping(VirtualFile file, Object dialect) { mappings.put(file, dialect); }
}
