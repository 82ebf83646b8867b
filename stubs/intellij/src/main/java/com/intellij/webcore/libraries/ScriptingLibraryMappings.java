// Stand-in for the IntelliJ Platform: the JavaScript libraries enabled per file or directory.
package com.intellij.webcore.libraries;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScriptingLibraryMappings {
    private final Map<VirtualFile, ScriptingLibraryModel> mappings = new HashMap<>();

    /** Keyed by file or directory; the null key holds the project-wide libraries. */
    public Map<VirtualFile, ScriptingLibraryModel> getMappings() { return mappings; }

    /** Several libraries enabled together. */
    public static class CompoundLibrary extends ScriptingLibraryModel {
        private final List<ScriptingLibraryModel> libraries = new ArrayList<>();

        public CompoundLibrary() { super(null); }

        public Collection<ScriptingLibraryModel> getLibraries() { return libraries; }
    }
}
