// Stand-in for the IntelliJ Platform: the inspection profiles of a project.
package com.intellij.profile.codeInspection;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class ProjectInspectionProfileManager extends InspectionProfileManager {
    public static @NotNull ProjectInspectionProfileManager getInstance(@NotNull Project project) { return new ProjectInspectionProfileManager(); }
}
