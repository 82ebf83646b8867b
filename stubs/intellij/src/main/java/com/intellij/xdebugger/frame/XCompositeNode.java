// Stand-in for the IntelliJ Platform: a debugger tree node that receives children.
package com.intellij.xdebugger.frame;

import org.jetbrains.annotations.NotNull;

public interface XCompositeNode {
    void addChildren(@NotNull XValueChildrenList children, boolean last);
}
