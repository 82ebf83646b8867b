/*
 * Supplies the coverage tool window with an Apex-specific tree and table. createRootNode builds
 * one connection root from the suite's connection, and getChildrenNodes expands only that root
 * into per-class and per-trigger nodes. The column infos and getPercentage then render each node's
 * line counts. Line counts are pairs of covered and uncovered lines, and the static
 * getPercentage(Pair) turns them into the "percent (covered/total)" text shared by the root
 * summary, the table column and PercentageColumnInfo. Each method returns null for nodes or suites
 * it does not recognise rather than failing.
 */
package com.raldevo.intellij.coverage;

import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.util.ContainerUtil;
import com.intellij.coverage.CoverageSuitesBundle;
import com.intellij.coverage.view.CoverageViewExtension;
import com.intellij.coverage.view.CoverageViewManager.StateBean;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.ui.StringColumnInfo;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class ApexCoverageViewExtension extends CoverageViewExtension {
    public ApexCoverageViewExtension(Project project, CoverageSuitesBundle coverageSuitesBundle, StateBean stateBean){
        super(project, coverageSuitesBundle, stateBean);
    }

    @Override
    public ColumnInfo[] createColumnInfos() {
        // Two columns: the node name and its formatted coverage. The second column's values come
        // from PercentageColumnInfo, which is typed for ApexCoverageTreeNode.
        return new ColumnInfo[] {
                new StringColumnInfo("Class/Trigger"),
                new PercentageColumnInfo("Coverage")
        };
    }

    /**
     * Get the coverage summary string (e.g. 50.00% (6/12)) for the root of
     * the coverage tree
     * @param root The root of the coverage tree
     * @return The coverage summary string
     */
    @Nullable
    @Override
    public String getSummaryForRootNode(AbstractTreeNode root) {
        if ( root instanceof RaldeVoConnectionTreeNode ) {
            RaldeVoConnectionTreeNode icNode = (RaldeVoConnectionTreeNode)root;
            // Stays null when the node's value is not a connection element or has no connection,
            // and that selects the unnamed summary wording below.
            String connName = null;

            Object val = icNode.getValue();
            if ( val instanceof RaldeVoConnectionNamedElement ) {
                RaldeVoConnectionNamedElement icElement = (RaldeVoConnectionNamedElement)val;
                RaldeVoConnection icConn = icElement.getConnection();
                if ( icConn != null ) {
                    connName = icConn.getName();
                }
            }

            // Totals are read from the suite itself rather than summed over the tree's children.
            ApexCoverageSuite suite = ApexCoverageAnnotator.getApexCoverageSuite(mySuitesBundle);
            if ( suite != null ) {
                Pair<Integer, Integer> counts = suite.getTotalLineCounts();

                if ( counts != null ) {
                    // Example: for connection "dev" with 6 of 12 lines covered, the result is
                    // "Coverage Summary for 'dev': 50.00% (6/12) lines covered".
                    if ( StringUtil.isNotEmpty(connName) ) {
                        return new StringBuilder()
                                .append("Coverage Summary for '").append(connName).append("': ")
                                .append(getPercentage(counts))
                                .append(" lines covered").toString();
                    } else {
                        return new StringBuilder()
                                .append("Coverage Summary: ")
                                .append(getPercentage(counts))
                                .append(" lines covered").toString();
                    }
                }
            }
        }

        // Any other root type, a missing suite or missing counts gives null.
        return null;
    }

    @Nullable
    @Override
    public String getSummaryForNode(AbstractTreeNode node) {
        if ( node instanceof ApexCoverageTreeNode ) {
            ApexCoverageTreeNode covNode = (ApexCoverageTreeNode)node;

            Pair<Integer, Integer> counts = covNode.getLineCounts();
            if ( counts != null ) {
                // Per-node summary text is formatted by the annotator, separately from the
                // percentage column.
                return ApexCoverageAnnotator.getCoverageInformationString(counts);
            }
        }

        return null;
    }

    @Nullable
    @Override
    public String getPercentage(int columnIdx, AbstractTreeNode node) {
        if ( node instanceof ApexCoverageTreeNode ) {
            ApexCoverageTreeNode covNode = (ApexCoverageTreeNode)node;
            return getPercentage(covNode);
        }

        return null;
    }

    /**
     * Table-cell value for one node; it is null when the node has no counts or its counts total
     * zero.
     */
    @Nullable
    public static String getPercentage(ApexCoverageTreeNode node) {
        Pair<Integer, Integer> counts = node.getLineCounts();

        if ( counts != null ) {
            String coverage = getPercentage(counts);
            if ( coverage != null ) {
                return coverage;
            }
        }

        return null;
    }

    /**
     * Missing covered or uncovered values count as zero. Example: covered 6 and uncovered 6 give a
     * total of 12, and 6 / 12 * 100 = 50.0, formatted as "50.00% (6/12)". A zero total returns
     * null instead of dividing by zero, so callers must handle null.
     */
    @Nullable
    public static String getPercentage(Pair<Integer, Integer> counts) {
        Integer covered = counts.getFirst();
        covered = covered != null ? covered : Integer.valueOf(0);
        Integer uncovered = counts.getSecond();
        uncovered = uncovered != null ? uncovered : Integer.valueOf(0);

        int total = covered + uncovered;
        if ( total > 0 ) {
            // Both operands are cast to double before dividing; integer division would give 0 for
            // any partial coverage.
            double percentage = ((double)covered / (double)total) * 100;
            return String.format("%.2f%% (%d/%d)", percentage, covered, total);
        }

        return null;
    }

    @Override
    public AbstractTreeNode createRootNode() {
        // Without an Apex suite, or without a connection on it, there is no root and the view gets
        // null.
        ApexCoverageSuite apexSuite = ApexCoverageAnnotator.getApexCoverageSuite(mySuitesBundle);
        if ( apexSuite != null ) {
            RaldeVoConnection connection = apexSuite.getConnection();
            if ( connection != null ) {
                return new RaldeVoConnectionTreeNode(myProject, mySuitesBundle, myStateBean, connection);
            }
        }

        return null;
    }

    @Override
    public List<AbstractTreeNode> getChildrenNodes(final AbstractTreeNode node) {
        // Building the children uses stub-index lookups and PSI, which need read access, so the
        // work runs inside a read action.
        return ApplicationManager.getApplication().runReadAction(new Computable<List<AbstractTreeNode>>() {
            @Override
            public List<AbstractTreeNode> compute() {
                List<AbstractTreeNode> children = new LinkedList<AbstractTreeNode>();

                // Only the connection root has children here. Any other node, including class and
                // trigger nodes, gets an empty list, so the tree is two levels deep.
                if ( node instanceof RaldeVoConnectionTreeNode ) {
                    RaldeVoConnectionTreeNode connTreeNode = (RaldeVoConnectionTreeNode)node;
                    ContainerUtil.addAllNotNull(children, connTreeNode.getChildren());
                }

                return children;
            }
        });
    }

    @Nullable
    @Override
    public PsiElement getParentElement(PsiElement element) {
        // No parent element is reported for any PSI element.
        return null;
    }
}
