// Stand-in for the IntelliJ Platform: the inspection profiles of the application.
package com.intellij.profile.codeInspection;

import com.intellij.codeInspection.ex.InspectionProfileImpl;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class InspectionProfileManager {
    private static final InspectionProfileImpl CURRENT = new InspectionProfileImpl();

    /**
     * Gives a new manager on every call, unlike the platform's per-project service.
     */
    public static @NotNull InspectionProfileManager getInstance(@NotNull Project project) { return new ProjectInspectionProfileManager(); }

    public @NotNull InspectionProfileImpl getCurrentProfile() { return CURRENT; }
}
