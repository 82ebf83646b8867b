// Stand-in for the IntelliJ Platform: visits a file tree.
package com.intellij.openapi.vfs;

public abstract class VirtualFileVisitor<T> {
    public static final Option NO_FOLLOW_SYMLINKS = new Option();

    public static final class Option {
        private Option() {}
    }

    protected VirtualFileVisitor(Option... options) {}

    public boolean visitFile(VirtualFile file) { return true; }
}
