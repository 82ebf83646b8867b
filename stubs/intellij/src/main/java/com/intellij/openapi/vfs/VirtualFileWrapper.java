// Stand-in for the IntelliJ Platform: a local file that may not exist yet, convertible to a virtual file.
package com.intellij.openapi.vfs;

import java.io.File;
import java.io.IOException;

public class VirtualFileWrapper {
    private final File file;

    public VirtualFileWrapper(File file) { this.file = file; }

    public File getFile() { return file; }

    /** The virtual file, created empty first when asked to and missing; null when it cannot be had. */
    public VirtualFile getVirtualFile(boolean createIfNotExist) {
        if (createIfNotExist && !file.exists()) {
            try {
                File parent = file.getParentFile();
                if (parent != null) parent.mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                return null;
            }
        }
        return VfsUtil.findFileByIoFile(file, true);
    }
}
