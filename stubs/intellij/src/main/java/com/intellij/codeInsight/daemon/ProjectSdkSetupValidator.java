// Stand-in for the IntelliJ Platform: reports a misconfigured SDK above an opened file.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public interface ProjectSdkSetupValidator {
    boolean isApplicableFor(Project project, VirtualFile file);

    String getErrorMessage(Project project, VirtualFile file);

    void doFix(Project project, VirtualFile file);
}
