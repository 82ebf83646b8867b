// Stand-in for the IntelliJ Platform: decides which files a walk enters.
package com.intellij.openapi.vfs;

@FunctionalInterface
public interface VirtualFileFilter {
    boolean accept(VirtualFile file);
}
