/*
 * Plugs Apex coverage into the IDE coverage view by supplying two columns, building a root node
 * for a connection, and filling that root with the children it computes itself. The connection
 * comes from the active suite when it has one, otherwise from the first connection the project
 * knows, and may end up null. Percentage text and numeric percentages are derived here from a
 * node's line-count pair, and the column class reuses these static helpers for display and
 * sorting.
 */
package com.raldevo.intellij.apex.coverage;

import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.intellij.coverage.CoverageSuitesBundle;
import com.intellij.coverage.view.CoverageViewExtension;
import com.intellij.coverage.view.CoverageViewManager;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.ColumnInfo;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexCoverageViewExtension extends CoverageViewExtension {
    public ApexCoverageViewExtension(Project project, CoverageSuitesBundle suitesBundle,
                                     CoverageViewManager.StateBean stateBean) {
        super(project, suitesBundle, stateBean);
    }

    @Override
    public ColumnInfo<?, ?>[] createColumnInfos() {
        return new ColumnInfo<?, ?>[]{
                new ApexClassTriggerColumnInfo(), new PercentageColumnInfo()
        };
    }

    /**
     * No summary text is given for the root or for any other node.
     */
    @Nullable
    public String getSummaryForRootNode(@NotNull AbstractTreeNode rootNode) {
        return null;
    }

    @Nullable
    public String getSummaryForNode(@NotNull AbstractTreeNode node) {
        return null;
    }

    /**
     * Ignores the column index and answers only for declaration nodes; the connection root and any
     * other node get null.
     */
    @Nullable
    public String getPercentage(int columnIdx, @NotNull AbstractTreeNode node) {
        if (node instanceof ApexCoverageTreeNode) {
            return getPercentageString((ApexCoverageTreeNode) node);
        }

        return null;
    }

    /**
     * Returns null when the node has no counts or their sum is zero, so no text is produced for an
     * empty total.
     */
    @Nullable
    public static String getPercentageString(@NotNull RaldeVoCoverageTreeNode coverageTreeNode) {
        Pair<Integer, Integer> lineCounts = coverageTreeNode.getLineCounts();

        if (lineCounts != null) {
            String percentage = getPercentageString(lineCounts);

            if (percentage != null) {
                return percentage;
            }
        }

        return null;
    }

    /**
     * Formats with the default locale and counts null values as zero; for example first 3 and
     * second 1 give a total of 4 and the text 75.00% (3/4).
     */
    @Nullable
    private static String getPercentageString(@NotNull Pair<Integer, Integer> lineCounts) {
        Integer first = lineCounts.getFirst();
        Integer second = lineCounts.getSecond();
        int numerator = first != null ? first : 0;
        int denominator = second != null ? second : 0;

        // The second value is not the total itself; the total is both values added, which is also
        // the number shown after the slash.
        denominator = numerator + denominator;

        if (denominator > 0) {
            double percentage = (((double) numerator) / denominator) * 100;

            return String.format("%.2f%% (%d/%d)", percentage, numerator, denominator);
        }

        return null;
    }

    /**
     * Same arithmetic as the text form but unformatted and unrounded, returning null for missing
     * counts or a zero total; the percentage column sorts on this value.
     */
    @Nullable
    public static Double getPercentage(@NotNull RaldeVoCoverageTreeNode coverageTreeNode) {
        Pair<Integer, Integer> lineCounts = coverageTreeNode.getLineCounts();

        if (lineCounts != null) {
            Integer first = lineCounts.getFirst();
            Integer second = lineCounts.getSecond();
            int numerator = first != null ? first : 0;
            int denominator = second != null ? second : 0;

            denominator = numerator + denominator;

            if (denominator > 0) {
                return (((double) numerator) / denominator) * 100;
            }
        }

        return null;
    }

    @Override
    @NotNull
    public AbstractTreeNode<?> createRootNode() {
        ApexCoverageSuite suite = ApexCoverageAnnotator.getApexCoverageSuite(mySuitesBundle);
        RaldeVoConnectionConfig connectionConfig = suite != null ? suite.getConnectionConfig(myProject) : null;

        // With no suite connection, falls back to the project's first connection; if there is none
        // the root is built with null and shows the project name.
        if (connectionConfig == null) {
            RaldeVoConnection firstConnection = ContainerUtil.getFirstItem(RaldeVoConnectionLocator.getConnections(myProject));

            connectionConfig = firstConnection != null ? firstConnection.config() : null;
        }

        return new RaldeVoConnectionTreeNode(myProject, mySuitesBundle, myStateBean, connectionConfig);
    }

    @Override
    public List<AbstractTreeNode<?>> getChildrenNodes(AbstractTreeNode rootNode) {
        // Children are recomputed on each call and involve PSI lookups by name, so the whole build
        // runs under a read action.
        return ApplicationManager.getApplication().runReadAction((Computable<List<AbstractTreeNode<?>>>) () -> {
            List<AbstractTreeNode<?>> nodes = new LinkedList<>();

            if (rootNode instanceof RaldeVoConnectionTreeNode) {
                // Only the connection root has children; any other node yields an empty list.
                ContainerUtil.addAllNotNull(nodes, ((RaldeVoConnectionTreeNode) rootNode).getChildren());
            }

            return nodes;
        });
    }

    @Override
    @Nullable
    public PsiElement getParentElement(PsiElement element) {
        return null;
    }
}
