// Stand-in for the IntelliJ Platform: listener for projects opened and closed.
package com.intellij.openapi.project;

public interface ProjectManagerListener {
    default void projectOpened(Project project) {}
    default void projectClosing(Project project) {}
    default void projectClosed(Project project) {}
}
