// Stand-in for the IntelliJ Platform: refreshes a Python SDK's version and paths.
package com.jetbrains.python.sdk;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;

public final class PythonSdkUpdater {
    private PythonSdkUpdater() {}

    public static boolean updateVersionAndPathsSynchronouslyAndScheduleRemaining(Sdk sdk, Project project) { return false; }
}
