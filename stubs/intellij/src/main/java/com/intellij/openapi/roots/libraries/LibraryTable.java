// Stand-in for the IntelliJ Platform: the libraries of a project.
package com.intellij.openapi.roots.libraries;

public interface LibraryTable {
    ModifiableModel getModifiableModel();

    default Library getLibraryByName(String name) { return null; }

    default Library createLibrary(String name) { return null; }

    interface ModifiableModel {
        void removeLibrary(Library library);

        void commit();
    }
}
