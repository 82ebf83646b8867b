// Stand-in for the IntelliJ Platform: a change of one file.
package com.intellij.openapi.vfs;

import java.util.EventObject;

public class VirtualFileEvent extends EventObject {
    private final VirtualFile file;
    private final VirtualFile parent;

    public VirtualFileEvent(Object requestor, VirtualFile file, VirtualFile parent) {
        super(requestor == null ? file : requestor);
        this.file = file;
        this.parent = parent;
    }

    public VirtualFile getFile() { return file; }

    public VirtualFile getParent() { return parent; }

    public String getFileName() { return file.getName(); }

    /** True for changes found by a refresh of the file system rather than made in the IDE. */
    public boolean isFromRefresh() { return false; }
}
