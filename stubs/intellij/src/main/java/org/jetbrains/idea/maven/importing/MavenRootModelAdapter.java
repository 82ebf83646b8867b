// Stand-in for the IntelliJ Platform (Maven plugin): module model helpers.
package org.jetbrains.idea.maven.importing;

import com.intellij.openapi.roots.libraries.Library;

public final class MavenRootModelAdapter {
    private MavenRootModelAdapter() {}

    public static boolean isMavenLibrary(Library library) { return library != null && library.getName() != null && library.getName().startsWith("Maven: "); }
}
