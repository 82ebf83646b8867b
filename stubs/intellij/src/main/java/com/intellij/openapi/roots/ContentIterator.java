// Stand-in for the IntelliJ Platform: a visitor of files (false stops the walk).
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;

@FunctionalInterface
public interface ContentIterator {
    boolean processFile(VirtualFile fileOrDir);
}
