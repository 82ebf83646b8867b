// Stand-in for the IntelliJ Platform: a value shown by the debugger.
package com.intellij.xdebugger.frame;

import org.jetbrains.annotations.NotNull;

public abstract class XValue extends XValueContainer {
    public abstract void computePresentation(@NotNull XValueNode node, @NotNull XValuePlace place);

    public void computeSourcePosition(@NotNull XNavigatable navigatable) { navigatable.setSourcePosition(null); }
}
