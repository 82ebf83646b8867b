// Stand-in for the IntelliJ Platform: a command line to start a process from.
package com.intellij.execution.configurations;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class GeneralCommandLine {
    private final Map<String, String> environment = new HashMap<>();
    private File workDirectory;

    public @Nullable File getWorkDirectory() { return workDirectory; }

    public @NotNull GeneralCommandLine withEnvironment(@NotNull String key, @NotNull String value) {
        environment.put(key, value);
        return this;
    }

    public @NotNull Map<String, String> getEffectiveEnvironment() {
        Map<String, String> env = new HashMap<>(System.getenv());
        env.putAll(environment);
        return env;
    }
}
