// Stand-in for the IntelliJ Platform: the debugger tree node of a value.
package com.intellij.xdebugger.frame;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public interface XValueNode {
    void setPresentation(@Nullable Icon icon, @Nullable String type, @NotNull String value, boolean hasChildren);
}
