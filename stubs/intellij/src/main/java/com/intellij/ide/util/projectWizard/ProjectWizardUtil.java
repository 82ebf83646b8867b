// Stand-in for the IntelliJ Platform: helpers of the new project wizard.
package com.intellij.ide.util.projectWizard;

import java.io.File;

public final class ProjectWizardUtil {
    private ProjectWizardUtil() {}

    // The name itself when free in the directory, else the name with the first free number appended.
    public static String findNonExistingFileName(String searchDirectory, String preferredName, String extension) {
        String name = preferredName;
        for (int i = 1; new File(searchDirectory, name + extension).exists(); i++) name = preferredName + i;
        return name;
    }
}
