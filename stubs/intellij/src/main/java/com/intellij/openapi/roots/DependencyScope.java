// Stand-in for the IntelliJ Platform: the scope of a module dependency.
package com.intellij.openapi.roots;

public enum DependencyScope {
    PROVIDED
}
