// Stand-in for the IntelliJ Platform: the libraries of a project.
package com.intellij.openapi.roots.libraries;

public interface LibraryTable {
    ModifiableModel getModifiableModel();

    interface ModifiableModel {
        void removeLibrary(Library library);

        void commit();
    }
}
