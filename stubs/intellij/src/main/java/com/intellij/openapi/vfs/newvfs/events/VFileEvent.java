// Stand-in for the IntelliJ Platform: one file system event.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public abstract class VFileEvent {
    public abstract VirtualFile getFile();

    public abstract String getPath();
}
