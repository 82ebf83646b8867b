// Stand-in for the IntelliJ Platform: the roots of a library or SDK.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;

public interface RootProvider {
    VirtualFile[] getFiles(OrderRootType rootType);
}
