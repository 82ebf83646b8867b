// Stand-in for the IntelliJ Platform: a set of fold regions that expand and collapse together.
package com.intellij.openapi.editor;

import org.jetbrains.annotations.NotNull;

public final class FoldingGroup {
    private final String debugName;

    private FoldingGroup(@NotNull String debugName) { this.debugName = debugName; }

    @Override
    public String toString() { return debugName; }
}
