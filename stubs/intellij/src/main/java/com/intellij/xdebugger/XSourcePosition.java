// Stand-in for the IntelliJ Platform: a position in a source file.
package com.intellij.xdebugger;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public interface XSourcePosition {
    int getLine();

    int getOffset();

    @NotNull VirtualFile getFile();
}
