// Stand-in for the IntelliJ Platform: a file created as a copy of another.
package com.intellij.openapi.vfs;

public class VirtualFileCopyEvent extends VirtualFileEvent {
    private final VirtualFile originalFile;

    public VirtualFileCopyEvent(Object requestor, VirtualFile original, VirtualFile created) {
        super(requestor, created, created.getParent());
        this.originalFile = original;
    }

    public VirtualFile getOriginalFile() { return originalFile; }
}
