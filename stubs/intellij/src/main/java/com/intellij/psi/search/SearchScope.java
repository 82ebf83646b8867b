// Stand-in for the IntelliJ Platform: a set of places to search in.
package com.intellij.psi.search;

import com.intellij.openapi.vfs.VirtualFile;

public abstract class SearchScope {
    public abstract boolean contains(VirtualFile file);

    public abstract SearchScope intersectWith(SearchScope scope);

    public abstract SearchScope union(SearchScope scope);

    public String getDisplayName() { return getClass().getSimpleName(); }
}
