// Stand-in for the IntelliJ Platform: the root node of the coverage tool window.
package com.intellij.coverage.view;

import com.intellij.coverage.CoverageSuitesBundle;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;

public class CoverageListRootNode extends CoverageListNode {
    public CoverageListRootNode(Project project, @NotNull PsiNamedElement classOrPackage, CoverageSuitesBundle bundle, CoverageViewManager.StateBean stateBean) {
        super(project, classOrPackage, bundle, stateBean);
    }
}
