// Stand-in for the IntelliJ Platform: a file on the local disk.
package com.intellij.openapi.vfs.local;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class CoreLocalVirtualFile extends VirtualFile {
    private final CoreLocalFileSystem fileSystem;
    private final File file;

    public CoreLocalVirtualFile(CoreLocalFileSystem fileSystem, File file) {
        this.fileSystem = fileSystem;
        this.file = file.getAbsoluteFile();
    }

    @Override public String getName() { return file.getName(); }

    @Override public String getPath() { return file.getPath().replace(File.separatorChar, '/'); }

    @Override public boolean isDirectory() { return file.isDirectory(); }

    @Override public boolean isValid() { return file.exists(); }

    /**
     * Reports the disk's write permission, where the platform's core local file always returns
     * false.
     */
    @Override public boolean isWritable() { return file.canWrite(); }

    @Override public long getLength() { return file.length(); }

    @Override public long getTimeStamp() { return file.lastModified(); }

    @Override public VirtualFileSystem getFileSystem() { return fileSystem; }

    @Override public VirtualFile getParent() {
        File parent = file.getParentFile();
        return parent == null ? null : fileSystem.get(parent);
    }

    @Override public VirtualFile[] getChildren() {
        File[] children = file.listFiles();
        if (children == null) return EMPTY_ARRAY;
        java.util.Arrays.sort(children);
        VirtualFile[] result = new VirtualFile[children.length];
        for (int i = 0; i < children.length; i++) result[i] = fileSystem.get(children[i]);
        return result;
    }

    @Override public byte[] contentsToByteArray() throws IOException { return Files.readAllBytes(file.toPath()); }

    @Override public OutputStream getOutputStream(Object requestor) throws IOException { return new FileOutputStream(file); }

    @Override public VirtualFile createChildData(Object requestor, String name) throws IOException {
        File child = new File(file, name);
        if (!child.createNewFile() && !child.isFile()) throw new IOException("Cannot create " + child);
        return fileSystem.get(child);
    }

    @Override public VirtualFile createChildDirectory(Object requestor, String name) throws IOException {
        File child = new File(file, name);
        if (!child.mkdir() && !child.isDirectory()) throw new IOException("Cannot create " + child);
        return fileSystem.get(child);
    }

    @Override public void delete(Object requestor) throws IOException {
        if (file.isDirectory()) for (VirtualFile child : getChildren()) child.delete(requestor);
        Files.deleteIfExists(file.toPath());
    }

    @Override public boolean equals(Object o) { return o instanceof CoreLocalVirtualFile && ((CoreLocalVirtualFile) o).file.equals(file); }

    @Override public int hashCode() { return file.hashCode(); }
}
