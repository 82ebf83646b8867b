// Stand-in for the IntelliJ Platform: checks Project Structure elements and registers their problems.
package com.intellij.openapi.roots.ui.configuration.projectRoot.daemon;

public abstract class ProjectStructureValidator {
    /** True when the element was fully checked here and the platform's own checks are to be skipped. */
    protected abstract boolean checkElement(ProjectStructureElement element, ProjectStructureProblemsHolder problemsHolder);
}
