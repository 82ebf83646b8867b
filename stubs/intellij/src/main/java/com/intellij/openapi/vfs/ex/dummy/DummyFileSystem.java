// Stand-in for the IntelliJ Platform: an in-memory file system of named roots ("dummy://").
package com.intellij.openapi.vfs.ex.dummy;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class DummyFileSystem extends VirtualFileSystem {
    private static final DummyFileSystem INSTANCE = new DummyFileSystem();
    private final Map<String, Entry> roots = new LinkedHashMap<>();

    public static DummyFileSystem getInstance() { return INSTANCE; }

    @Override public String getProtocol() { return "dummy"; }

    @Override
    public synchronized VirtualFile findFileByPath(String path) {
        String[] names = path.replaceFirst("^/", "").split("/");
        VirtualFile file = roots.get(names[0]);
        for (int i = 1; i < names.length && file != null; i++) file = file.findChild(names[i]);
        return file;
    }

    public synchronized VirtualFile createRoot(String name) { return roots.computeIfAbsent(name, n -> new Entry(null, n, true)); }

    private static final class Entry extends VirtualFile {
        private final Entry parent;
        private final String name;
        private final boolean directory;
        private final Map<String, Entry> children = new LinkedHashMap<>();
        private byte[] content = new byte[0];
        private boolean valid = true;

        Entry(Entry parent, String name, boolean directory) {
            this.parent = parent;
            this.name = name;
            this.directory = directory;
        }

        @Override public String getName() { return name; }
        @Override public String getPath() { return parent == null ? "/" + name : parent.getPath() + "/" + name; }
        @Override public String getUrl() { return "dummy://" + getPath(); }
        @Override public VirtualFileSystem getFileSystem() { return INSTANCE; }
        @Override public boolean isDirectory() { return directory; }
        @Override public boolean isValid() { return valid; }
        @Override public boolean isWritable() { return true; }
        @Override public VirtualFile getParent() { return parent; }
        @Override public VirtualFile[] getChildren() { return children.values().toArray(VirtualFile[]::new); }
        @Override public byte[] contentsToByteArray() { return content.clone(); }
        @Override public long getLength() { return content.length; }

        @Override
        public OutputStream getOutputStream(Object requestor) {
            return new ByteArrayOutputStream() {
                @Override public void close() { content = toByteArray(); }
            };
        }

        @Override
        public VirtualFile createChildData(Object requestor, String name) { return children.computeIfAbsent(name, n -> new Entry(this, n, false)); }

        @Override
        public VirtualFile createChildDirectory(Object requestor, String name) { return children.computeIfAbsent(name, n -> new Entry(this, n, true)); }

        /**
         * Nothing in this stub notifies file listeners of creation or deletion, unlike the
         * platform's dummy file system, which fires those events.
         */
        @Override
        public void delete(Object requestor) {
            valid = false;
            if (parent != null) parent.children.remove(name);
        }
    }
}
