// Stand-in for the IntelliJ Platform: a file system of virtual files.
package com.intellij.openapi.vfs;

public abstract class VirtualFileSystem {
    public abstract String getProtocol();

    public abstract VirtualFile findFileByPath(String path);
}
