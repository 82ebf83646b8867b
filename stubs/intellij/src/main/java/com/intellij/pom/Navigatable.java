// Stand-in for the IntelliJ Platform: something the editor can navigate to.
package com.intellij.pom;

public interface Navigatable {
    default void navigate(boolean requestFocus) {}

    default boolean canNavigate() { return false; }

    default boolean canNavigateToSource() { return canNavigate(); }
}
