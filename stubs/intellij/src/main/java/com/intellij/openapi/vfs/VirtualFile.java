// Stand-in for the IntelliJ Platform: a file in the virtual file system.
package com.intellij.openapi.vfs;

import com.intellij.openapi.util.UserDataHolderBase;

public abstract class VirtualFile extends UserDataHolderBase {
    public static final String PROP_NAME = "name";
    public static final VirtualFile[] EMPTY_ARRAY = new VirtualFile[0];

    public abstract String getName();
    public abstract String getPath();
    public abstract boolean isDirectory();
    public abstract boolean isValid();
    public abstract VirtualFile getParent();
    public abstract VirtualFile[] getChildren();
    public abstract byte[] contentsToByteArray() throws java.io.IOException;

    public String getExtension() {
        String name = getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : name.substring(dot + 1);
    }

    public String getNameWithoutExtension() {
        String name = getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    public String getUrl() { return "file://" + getPath(); }

    /**
     * This stub gives null unless a subclass overrides it, so isInLocalFileSystem is false; in the
     * platform every file belongs to a file system.
     */
    public VirtualFileSystem getFileSystem() { return null; }

    public boolean isInLocalFileSystem() { return getFileSystem() != null && "file".equals(getFileSystem().getProtocol()); }

    public boolean exists() { return isValid(); }

    /**
     * This stub throws unless a subclass overrides it; the platform passes renames and moves to
     * the file's file system.
     */
    public void rename(Object requestor, String newName) throws java.io.IOException { throw new java.io.IOException("Cannot rename " + getPath()); }

    public void move(Object requestor, VirtualFile newParent) throws java.io.IOException { throw new java.io.IOException("Cannot move " + getPath()); }

    public boolean isWritable() { return false; }

    public long getLength() { return 0; }

    public long getTimeStamp() { return 0; }

    /**
     * This stub returns the time stamp; the platform keeps a separate stamp that changes on each
     * modification.
     */
    public long getModificationStamp() { return getTimeStamp(); }

    public com.intellij.openapi.fileTypes.FileType getFileType() { return com.intellij.openapi.fileTypes.FileTypeManager.getInstance().getFileTypeByFile(this); }

    public java.nio.charset.Charset getCharset() { return java.nio.charset.StandardCharsets.UTF_8; }

    public VirtualFile findChild(String name) {
        VirtualFile[] children = getChildren();
        if (children != null) for (VirtualFile child : children) if (child.getName().equals(name)) return child;
        return null;
    }

    public VirtualFile findFileByRelativePath(String relativePath) {
        VirtualFile file = this;
        for (String part : relativePath.split("/")) {
            if (part.isEmpty() || part.equals(".")) continue;
            file = part.equals("..") ? file.getParent() : file.findChild(part);
            if (file == null) return null;
        }
        return file;
    }

    public java.io.InputStream getInputStream() throws java.io.IOException { return new java.io.ByteArrayInputStream(contentsToByteArray()); }

    public java.io.OutputStream getOutputStream(Object requestor) throws java.io.IOException { throw new java.io.IOException(getPath() + " is read-only"); }

    public void setBinaryContent(byte[] content) throws java.io.IOException {
        try (java.io.OutputStream out = getOutputStream(this)) { out.write(content); }
    }

    public VirtualFile createChildData(Object requestor, String name) throws java.io.IOException { throw new java.io.IOException(getPath() + " is read-only"); }

    public VirtualFile findOrCreateChildData(Object requestor, String name) throws java.io.IOException {
        VirtualFile child = findChild(name);
        return child != null ? child : createChildData(requestor, name);
    }

    public VirtualFile copy(Object requestor, VirtualFile newParent, String copyName) throws java.io.IOException {
        VirtualFile copy = newParent.createChildData(requestor, copyName);
        copy.setBinaryContent(contentsToByteArray());
        return copy;
    }

    public VirtualFile createChildDirectory(Object requestor, String name) throws java.io.IOException { throw new java.io.IOException(getPath() + " is read-only"); }

    public void delete(Object requestor) throws java.io.IOException { throw new java.io.IOException(getPath() + " is read-only"); }

    public void refresh(boolean asynchronous, boolean recursive) {}

    public String getCanonicalPath() { return getPath(); }

    public String getPresentableUrl() { return getPath(); }

    @Override public String toString() { return getUrl(); }
}
