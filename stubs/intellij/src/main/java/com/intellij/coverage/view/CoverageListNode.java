// Stand-in for the IntelliJ Platform: a node of the coverage tool window.
package com.intellij.coverage.view;

import com.intellij.coverage.CoverageSuitesBundle;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.List;

public class CoverageListNode extends AbstractTreeNode<Object> {
    protected final CoverageSuitesBundle myBundle;
    protected final CoverageViewManager.StateBean myStateBean;

    public CoverageListNode(Project project, @NotNull PsiNamedElement classOrPackage, CoverageSuitesBundle bundle, CoverageViewManager.StateBean stateBean) {
        super(project, classOrPackage);
        myBundle = bundle;
        myStateBean = stateBean;
    }

    /**
     * Always returns an empty list, unlike the platform's node, which builds child nodes for a
     * package's entries.
     */
    @Override
    public @NotNull Collection<? extends AbstractTreeNode<?>> getChildren() { return List.of(); }

    @Override
    protected void update(@NotNull PresentationData presentation) {
        presentation.setPresentableText(((PsiNamedElement) getValue()).getName());
    }
}
