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

import org.jetbrains.annotations.NotNull;

/**
 * ApexCoverageTreeNode is the coverage node associated with a class or an
 * object.
 */
public class ApexCoverageTreeNode extends CoverageListNode {
    final ApexDeclaration       declaration;
    private final Pair<Integer, Integer> lineCounts;

    /**
     * Create a new coverage tree node
     *
     * @param project project
     * @param declaration declaration associated with the node
     * @param coverageSuite current suites
     * @param settings coverage settings
     * @param lineCounts pair of line counts
     */
    public ApexCoverageTreeNode(Project project,
                                ApexDeclaration declaration,
                                CoverageSuitesBundle coverageSuite,
                                CoverageViewManager.StateBean settings,
                                Pair<Integer, Integer> lineCounts) {
        // The node's value is the declaration's name identifier, not the declaration itself. The
        // declaration is kept separately for the icon and full name. A null declaration throws
        // here.
        super(project, declaration.getNameIdentifier(), coverageSuite, settings);
        this.declaration = declaration;
        this.lineCounts = lineCounts;
    }

    public Pair<Integer, Integer> getLineCounts() {
        return lineCounts;
    }
    /**
     * We don't have any children here
     *
     * @return an empty collection
     */
    @NotNull
    @Override
    public Collection<? extends AbstractTreeNode> getChildren() {
        // Always a leaf node.
        return Collections.emptyList();
    }
    /**
     * Update the presentable data in the tree view
     *
     * @param data updated data to set
     */
    protected void update(PresentationData data) {
        // Reading the icon and full name touches PSI, so both calls need read access.
        ApplicationManager.getApplication().runReadAction(new Runnable() {
            public void run() {
                data.setIcon(declaration.getElementIcon());
                data.setPresentableText(declaration.getFullName());
            }
        });
    }
}
