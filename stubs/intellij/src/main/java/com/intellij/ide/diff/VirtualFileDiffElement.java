// Stand-in for the IntelliJ Platform: a directory-comparison side backed by a virtual file.
package com.intellij.ide.diff;

import com.intellij.openapi.vfs.VirtualFile;

public class VirtualFileDiffElement extends DiffElement<VirtualFile> {
    public VirtualFileDiffElement(VirtualFile file) {
    }
}
