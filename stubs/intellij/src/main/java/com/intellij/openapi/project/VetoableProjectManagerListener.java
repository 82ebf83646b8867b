// Stand-in for the IntelliJ Platform: may stop a project from closing.
package com.intellij.openapi.project;

@FunctionalInterface
public interface VetoableProjectManagerListener {
    boolean canClose(Project project);
}
