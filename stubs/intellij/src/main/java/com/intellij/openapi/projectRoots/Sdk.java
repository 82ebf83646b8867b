// Stand-in for the IntelliJ Platform: an SDK (a named set of library roots).
package com.intellij.openapi.projectRoots;

import com.intellij.openapi.roots.RootProvider;

public interface Sdk {
    String getName();
    SdkTypeId getSdkType();
    String getHomePath();
    default com.intellij.openapi.vfs.VirtualFile getHomeDirectory() {
        String path = getHomePath();
        return path == null ? null : com.intellij.openapi.vfs.VfsUtil.findFileByIoFile(new java.io.File(path), false);
    }
    String getVersionString();
    RootProvider getRootProvider();
    SdkModificator getSdkModificator();
}
