// Stand-in for the IntelliJ Platform: the editors one file shows in an editor window.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.vfs.VirtualFile;

public class EditorWithProviderComposite {
    private final VirtualFile file;

    public EditorWithProviderComposite(VirtualFile file) { this.file = file; }

    public VirtualFile getFile() { return file; }
}
