/*
 * Represents one Apex class or trigger in the coverage view as a leaf node that carries the
 * line-count pair it was built with; the connection root node creates one per resolved declaration
 * and sorts them with the shared comparator, and rendering reads the declaration's icon and full
 * name under a read action.
 */
package com.raldevo.intellij.apex.coverage;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.intellij.coverage.CoverageSuitesBundle;
import com.intellij.coverage.view.CoverageListNode;
import com.intellij.coverage.view.CoverageViewManager;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexCoverageTreeNode extends CoverageListNode implements RaldeVoCoverageTreeNode {
    /**
     * Orders nodes by declaration full name ignoring case; a null node is passed to
     * StringUtil.compare as a null name rather than dereferenced.
     */
    public static final Comparator<ApexCoverageTreeNode> COMPARATOR = (n1, n2) ->
            StringUtil.compare(n1 != null ? n1.getFullName() : null, n2 != null ? n2.getFullName() : null, true);
    private final ApexDeclaration declaration;
    /**
     * The percentage code treats the first value as the numerator and adds the second to it to
     * form the total.
     */
    private final Pair<Integer, Integer> lineCounts;

    public ApexCoverageTreeNode(@NotNull Project project, @NotNull ApexDeclaration declaration,
                                CoverageSuitesBundle bundle, CoverageViewManager.StateBean stateBean,
                                @NotNull Pair<Integer, Integer> lineCounts) {
        super(project, declaration, bundle, stateBean);
        this.declaration = declaration;
        this.lineCounts = lineCounts;
    }

    @NotNull
    public String getFullName() {
        return declaration.getFullName();
    }

    @Override
    @NotNull
    public Pair<Integer, Integer> getLineCounts() {
        return lineCounts;
    }

    @Override
    @NotNull
    public List<? extends AbstractTreeNode<?>> getChildren() {
        // A declaration is always a leaf, so nothing is expanded beneath it.
        return Collections.emptyList();
    }

    protected void update(@NotNull PresentationData presentation) {
        ApplicationManager.getApplication().runReadAction(() -> {
            presentation.setIcon(declaration.getElementIcon());
            presentation.setPresentableText(declaration.getFullName());
            presentation.setForcedTextForeground(getFileStatus().getColor());
        });
    }
}
