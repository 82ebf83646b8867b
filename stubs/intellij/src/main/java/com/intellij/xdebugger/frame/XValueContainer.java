// Stand-in for the IntelliJ Platform: something whose children the debugger tree shows.
package com.intellij.xdebugger.frame;

import org.jetbrains.annotations.NotNull;

public abstract class XValueContainer {
    public void computeChildren(@NotNull XCompositeNode node) { node.addChildren(XValueChildrenList.EMPTY, true); }
}
