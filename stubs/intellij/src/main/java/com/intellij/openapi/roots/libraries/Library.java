// Stand-in for the IntelliJ Platform: a library a module depends on.
package com.intellij.openapi.roots.libraries;

public interface Library {
    String getName();

    ModifiableModel getModifiableModel();

    interface ModifiableModel {
        void addJarDirectory(com.intellij.openapi.vfs.VirtualFile file, boolean recursive, com.intellij.openapi.roots.OrderRootType rootType);

        void commit();
    }
}
