// Stand-in for the IntelliJ Platform: an expression typed in the debugger.
package com.intellij.xdebugger;

import org.jetbrains.annotations.NotNull;

public interface XExpression {
    @NotNull String getExpression();
}
