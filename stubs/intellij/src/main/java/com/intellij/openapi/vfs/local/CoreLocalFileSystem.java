// Stand-in for the IntelliJ Platform: the local disk as a virtual file system.
package com.intellij.openapi.vfs.local;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CoreLocalFileSystem extends VirtualFileSystem {
    private final Map<File, CoreLocalVirtualFile> files = new ConcurrentHashMap<>();

    /** One instance per path, so user data put on a file stays with it. */
    CoreLocalVirtualFile get(File file) { return files.computeIfAbsent(file.getAbsoluteFile(), f -> new CoreLocalVirtualFile(this, f)); }
    @Override public String getProtocol() { return "file"; }

    @Override public VirtualFile findFileByPath(String path) {
        File file = new File(path);
        return file.exists() ? get(file) : null;
    }
}
