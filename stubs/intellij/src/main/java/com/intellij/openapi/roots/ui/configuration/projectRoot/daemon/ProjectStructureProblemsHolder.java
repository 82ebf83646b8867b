// Stand-in for the IntelliJ Platform: collects the problems found in a Project Structure element (no problems view here).
package com.intellij.openapi.roots.ui.configuration.projectRoot.daemon;

public class ProjectStructureProblemsHolder {
    public void registerProblem(String message, String description, ProjectStructureProblemType problemType, PlaceInProjectStructure place,
                                ConfigurationErrorQuickFix fix) {}
}
