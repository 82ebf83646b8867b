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

    private final java.util.List<String> command = new java.util.ArrayList<>();

    public GeneralCommandLine() {}

    public GeneralCommandLine(@NotNull String... command) { this.command.addAll(java.util.Arrays.asList(command)); }

    public GeneralCommandLine(@NotNull java.util.List<String> command) { this.command.addAll(command); }

    public @Nullable File getWorkDirectory() { return workDirectory; }

    public void setWorkDirectory(@Nullable File workDirectory) { this.workDirectory = workDirectory; }

    /**
     * Arguments are joined with single spaces and never quoted here, unlike the platform, which
     * quotes arguments that contain spaces.
     */
    public @NotNull String getCommandLineString() { return String.join(" ", command); }

    public @NotNull Process createProcess() throws com.intellij.execution.ExecutionException {
        ProcessBuilder builder = new ProcessBuilder(command).directory(workDirectory);
        builder.environment().putAll(environment);
        try {
            return builder.start();
        } catch (java.io.IOException e) {
            throw new com.intellij.execution.ExecutionException(e);
        }
    }

    @Override public String toString() { return getCommandLineString(); }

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
