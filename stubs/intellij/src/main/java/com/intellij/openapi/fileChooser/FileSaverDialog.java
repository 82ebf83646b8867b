// Stand-in for the IntelliJ Platform: a dialog choosing a file to save to.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileWrapper;
import org.jetbrains.annotations.Nullable;

public interface FileSaverDialog {
    @Nullable VirtualFileWrapper save(@Nullable VirtualFile baseDir, @Nullable String filename);
}
