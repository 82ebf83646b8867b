// Stand-in for the IntelliJ Platform: kinds of library roots.
package com.intellij.openapi.roots;

public enum OrderRootType { CLASSES, SOURCES, DOCUMENTATION }
