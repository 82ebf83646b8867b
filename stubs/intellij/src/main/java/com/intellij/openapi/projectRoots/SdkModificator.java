// Stand-in for the IntelliJ Platform: edits an SDK, applied on commitChanges.
package com.intellij.openapi.projectRoots;

import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.vfs.VirtualFile;

public interface SdkModificator {
    void setName(String name);
    void setHomePath(String path);
    void setVersionString(String versionString);
    VirtualFile[] getRoots(OrderRootType rootType);
    void addRoot(VirtualFile root, OrderRootType rootType);
    void removeAllRoots();
    void commitChanges();
}
