// Stand-in for the IntelliJ Platform: a library a module depends on.
package com.intellij.openapi.roots.libraries;

public interface Library {
    String getName();
}
