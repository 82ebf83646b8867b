// Stand-in for the IntelliJ Platform: a source of modification stamps.
package com.intellij.openapi.util;

public interface ModificationTracker {
    ModificationTracker NEVER_CHANGED = () -> 0;

    long getModificationCount();
}
