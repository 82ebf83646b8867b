// Stand-in for the IntelliJ Platform: gives a file another file type than its name would.
package com.intellij.openapi.fileTypes.impl;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

public interface FileTypeOverrider {
    FileType getOverriddenFileType(VirtualFile file);
}
