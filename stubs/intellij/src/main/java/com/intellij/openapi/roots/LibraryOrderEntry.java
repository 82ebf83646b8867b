// Stand-in for the IntelliJ Platform: a module's dependency on a library.
package com.intellij.openapi.roots;

import com.intellij.openapi.roots.libraries.Library;

public interface LibraryOrderEntry extends OrderEntry {
    Library getLibrary();

    void setExported(boolean exported);

    void setScope(DependencyScope scope);
}
