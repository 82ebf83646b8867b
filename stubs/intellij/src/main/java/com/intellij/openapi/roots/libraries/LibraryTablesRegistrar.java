// Stand-in for the IntelliJ Platform: finds library tables (the host keeps no libraries).
package com.intellij.openapi.roots.libraries;

import com.intellij.openapi.project.Project;

public class LibraryTablesRegistrar {
    private static final LibraryTablesRegistrar INSTANCE = new LibraryTablesRegistrar();

    public static LibraryTablesRegistrar getInstance() { return INSTANCE; }

    public LibraryTable getLibraryTable(Project project) {
        return () -> new LibraryTable.ModifiableModel() {
            @Override public void removeLibrary(Library library) {}
            @Override public void commit() {}
        };
    }
}
