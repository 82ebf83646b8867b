// Stand-in for the IntelliJ Platform: a reference to a file by URL that survives the file's deletion.
package com.intellij.openapi.vfs.pointers;

import com.intellij.openapi.vfs.VirtualFile;

public interface VirtualFilePointer {
    VirtualFile getFile();

    String getUrl();
}
