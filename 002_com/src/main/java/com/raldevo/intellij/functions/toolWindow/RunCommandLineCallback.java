/*
 * Receives the OSProcessHandler when a launched command line starts or finishes.
 */
package com.raldevo.intellij.functions.toolWindow;

import com.intellij.execution.process.OSProcessHandler;

import org.jetbrains.annotations.NotNull;

public interface RunCommandLineCallback {
  void run(@NotNull OSProcessHandler processHandler);
}
