/*
 * A leaf node in the coverage view for one Apex class or trigger declaration, holding its
 * precomputed line counts. The view extension reads those counts for the node's percentage and
 * summary. The label and icon come from the declaration inside a read action.
 */
package com.raldevo.intellij.coverage;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.intellij.coverage.CoverageSuitesBundle;
import com.intellij.coverage.view.CoverageListNode;
import com.intellij.coverage.view.CoverageViewManager;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The purpose of this class is to display the coverage for a declaration
 * in the {@link com.intellij.coverage.view.CoverageView}.
 */
public class ApexCoverageTreeNode extends CoverageListNode {

    /**
     * The declaration is kept for presentation and is also passed to the superclass as the node's
     * value.
     */
    private final ApexDeclaration declaration;
    /**
     * First is the covered line count and second is the uncovered count; either may be null, and
     * the pair itself may be null.
     */
    private final Pair<Integer, Integer> lineCounts;

    public ApexCoverageTreeNode(Project project, ApexDeclaration declaration,
            CoverageSuitesBundle bundle, CoverageViewManager.StateBean stateBean,
            Pair<Integer, Integer> lineCounts) {
        super(project, declaration, bundle, stateBean);
        this.declaration = declaration;
        this.lineCounts = lineCounts;
    }

    public Pair<Integer, Integer> getLineCounts() {
        return lineCounts;
    }

    /**
     * This tree item does not have children.
     * @return An empty collection.
     */
    @NotNull
    @Override
    public Collection<? extends AbstractTreeNode> getChildren() {
        // Declarations are leaves, so the tree never expands below them.
        return Collections.emptyList();
    }

    @Override
    protected void update(PresentationData presentation) {
        // Run update in a read action
        ApplicationManager.getApplication().runReadAction(new Runnable() {
            @Override
            public void run() {
                // PSI access inside the read action: the element's icon and full name become the
                // node's icon and text.
                presentation.setIcon(declaration.getElementIcon());
                presentation.setPresentableText(declaration.getFullName());
            }
        });
    }

}
