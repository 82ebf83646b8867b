// Stand-in for the IntelliJ Platform: Java compiler settings per module, kept in memory.
package com.intellij.compiler;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompilerConfiguration {
    private static final CompilerConfiguration INSTANCE = new CompilerConfiguration();
    private final Map<Module, List<String>> additionalOptions = new HashMap<>();
    private final Map<Module, String> targetLevels = new HashMap<>();

    /**
     * The project is ignored, so every project shares this one instance and its maps. The platform
     * keeps a configuration per project.
     */
    public static CompilerConfiguration getInstance(Project project) { return INSTANCE; }

    /**
     * This gives null for a module that was never set. The platform falls back to the project-wide
     * options instead.
     */
    public List<String> getAdditionalOptions(Module module) { return additionalOptions.get(module); }

    public void setAdditionalOptions(Module module, List<String> options) { additionalOptions.put(module, options); }

    public String getBytecodeTargetLevel(Module module) { return targetLevels.get(module); }

    public void setBytecodeTargetLevel(Module module, String level) {
        if (level == null) targetLevels.remove(module); else targetLevels.put(module, level);
    }
}
