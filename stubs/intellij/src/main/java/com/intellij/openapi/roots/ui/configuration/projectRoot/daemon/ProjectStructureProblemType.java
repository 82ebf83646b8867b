// Stand-in for the IntelliJ Platform: the id and severity of a Project Structure problem.
package com.intellij.openapi.roots.ui.configuration.projectRoot.daemon;

public final class ProjectStructureProblemType {
    private ProjectStructureProblemType() {}

    public static ProjectStructureProblemType error(String id) { return new ProjectStructureProblemType(); }
}
