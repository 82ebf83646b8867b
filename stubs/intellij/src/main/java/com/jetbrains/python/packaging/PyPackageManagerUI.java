// Stand-in for the IntelliJ Platform: installs Python packages with progress and notifications.
package com.jetbrains.python.packaging;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;

import java.util.List;

public class PyPackageManagerUI {
    public interface Listener {
    }

    public PyPackageManagerUI(Project project, Sdk sdk, Listener listener) {
    }

    public void install(List<PyRequirement> requirements, List<String> extraArgs) {
    }
}
