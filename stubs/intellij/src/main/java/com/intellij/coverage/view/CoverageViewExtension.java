// Stand-in for the IntelliJ Platform: a language's part of the coverage tool window.
package com.intellij.coverage.view;

import com.intellij.coverage.CoverageSuitesBundle;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.util.ui.ColumnInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public abstract class CoverageViewExtension {
    protected final Project myProject;
    protected final CoverageSuitesBundle mySuitesBundle;
    protected final CoverageViewManager.StateBean myStateBean;

    public CoverageViewExtension(Project project, CoverageSuitesBundle suitesBundle, CoverageViewManager.StateBean stateBean) {
        myProject = project;
        mySuitesBundle = suitesBundle;
        myStateBean = stateBean;
    }

    public abstract ColumnInfo<?, ?> @NotNull [] createColumnInfos();

    public abstract @NotNull AbstractTreeNode<?> createRootNode();

    public abstract @NotNull List<AbstractTreeNode<?>> getChildrenNodes(AbstractTreeNode node);

    public abstract @Nullable PsiElement getParentElement(PsiElement element);
}
