// Stand-in for the IntelliJ Platform: the console part of a run.
package com.intellij.execution.ui;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;

public interface ExecutionConsole extends Disposable {
    @NotNull JComponent getComponent();
}
