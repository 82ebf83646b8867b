// Stand-in for the IntelliJ Platform: is told about a process's output and end.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

import java.util.EventListener;

public interface ProcessListener extends EventListener {
    default void startNotified(@NotNull ProcessHandler handler) {}

    default void onTextAvailable(@NotNull ProcessHandler handler, @NotNull String text, @NotNull Key<?> outputType) {}

    default void processTerminated(@NotNull ProcessHandler handler, int exitCode) {}
}
