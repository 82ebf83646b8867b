/*
 * Defines how the coverage view shows Apex results: a single connection node at the root, with
 * per-declaration nodes below it. The root comes from the bundle's ApexCoverageSuite and its
 * connection config, and its children are collected under a read action. The root summary uses the
 * suite's total line counts, while each declaration node uses the counts it carries; both are
 * formatted by the shared percentage helper.
 */
package com.raldevo.intellij.coverage;

import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.intellij.coverage.CoverageSuitesBundle;
import com.intellij.coverage.view.CoverageViewExtension;
import com.intellij.coverage.view.CoverageViewManager;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.ui.StringColumnInfo;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * The platform creates this with the project, suite bundle and view state, which later methods use
 * through the inherited fields.
 */
public class ApexCoverageViewExtension extends CoverageViewExtension {

    public ApexCoverageViewExtension(Project project, CoverageSuitesBundle coverageSuitesBundle,
            CoverageViewManager.StateBean stateBean) {
        super(project, coverageSuitesBundle, stateBean);
    }

    @Override
    public ColumnInfo[] createColumnInfos() {
        // Two columns: a name column and a coverage column whose text comes from getPercentage.
        return new ColumnInfo[] {
                new StringColumnInfo("Class/Trigger"),
                new PercentageColumnInfo("Coverage")
        };
    }

    @Nullable
    @Override
    public String getSummaryForRootNode(AbstractTreeNode childNode) {
        // A summary is produced only for the connection node; any other child gets null.
        if (childNode instanceof RaldeVoConnectionTreeNode) {
            String connectionName = null;
            RaldeVoConnectionTreeNode connectionTreeNode = (RaldeVoConnectionTreeNode) childNode;
            Object value = connectionTreeNode.getValue();
            // The connection name is optional; when it cannot be found, the summary omits it.
            if (value instanceof RaldeVoConnectionNamedElement) {
                RaldeVoConnectionNamedElement namedElement = (RaldeVoConnectionNamedElement) value;
                RaldeVoConnectionConfig connectionConfig = namedElement.getConnectionConfig();
                if (connectionConfig != null) {
                    connectionName = connectionConfig.getConnectionName();
                }
            }
            // Grab the ApexCoverageSuite for summary information
            ApexCoverageSuite coverageSuite = ApexCoverageAnnotator.getApexCoverageSuite(mySuitesBundle);
            if (coverageSuite != null) {
                Pair<Integer, Integer> lineCounts = coverageSuite.getTotalLineCounts();
                if (lineCounts != null) {
                    // For example, connection "dev" with 3 covered and 1 uncovered line gives
                    // "Coverage Summary for 'dev': 75.00% (3/4) lines covered".
                    return StringUtil.isNotEmpty(connectionName)
                            ? "Coverage Summary for '" + connectionName + "': " + getPercentage(lineCounts) + " lines covered"
                            : "Coverage Summary: " + getPercentage(lineCounts) + " lines covered";
                }
            }
        }
        return null;
    }

    @Nullable
    @Override
    public String getSummaryForNode(AbstractTreeNode node) {
        if (node instanceof ApexCoverageTreeNode) {
            ApexCoverageTreeNode coverageTreeNode = (ApexCoverageTreeNode) node;
            Pair<Integer, Integer> lineCounts = coverageTreeNode.getLineCounts();
            if (lineCounts != null) {
                // Text formatting is delegated to ApexCoverageAnnotator; nodes without counts get
                // no summary.
                return ApexCoverageAnnotator.getCoverageInformationString(lineCounts);
            }
        }
        return null;
    }

    @Nullable
    @Override
    public String getPercentage(int columnIdx, AbstractTreeNode node) {
        // The column index is not checked, so the same percentage is returned for any column that
        // asks.
        if (node instanceof ApexCoverageTreeNode) {
            ApexCoverageTreeNode coverageTreeNode = (ApexCoverageTreeNode) node;
            return getPercentage(coverageTreeNode);
        }
        return null;
    }

    @Nullable
    public static String getPercentage(ApexCoverageTreeNode coverageTreeNode) {
        Pair<Integer, Integer> lineCounts = coverageTreeNode.getLineCounts();
        if (lineCounts != null) {
            String percentage = getPercentage(lineCounts);
            if (percentage != null) {
                return percentage;
            }
        }
        return null;
    }

    @Nullable
    private static String getPercentage(Pair<Integer, Integer> lineCounts) {
        // Null counts are treated as zero so a partial pair still yields a result.
        Integer coveredLines = lineCounts.getFirst();
        if (coveredLines == null) {
            coveredLines = 0;
        }
        Integer uncoveredLines = lineCounts.getSecond();
        if (uncoveredLines == null) {
            uncoveredLines = 0;
        }
        int totalLines = coveredLines + uncoveredLines;
        // A zero total returns null rather than dividing by zero; for example, 1 covered and 2
        // uncovered gives "33.33% (1/3)".
        if (totalLines > 0) {
            double percentCovered = (((double) coveredLines) / totalLines) * 100.0;
            String percentage = String.format("%.2f%% (%d/%d)", percentCovered, coveredLines, totalLines);
            return percentage;
        }
        return null;
    }

    @Override
    public AbstractTreeNode createRootNode() {
        // The root is created only when a suite and its connection config are both present;
        // otherwise the view gets a null root.
        ApexCoverageSuite coverageSuite = ApexCoverageAnnotator.getApexCoverageSuite(mySuitesBundle);
        if (coverageSuite != null) {
            RaldeVoConnectionConfig connectionConfig = coverageSuite.getConnectionConfig(myProject);
            if (connectionConfig != null) {
                return new RaldeVoConnectionTreeNode(myProject, mySuitesBundle, myStateBean, connectionConfig);
            }
        }
        return null;
    }

    @Override
    public List<AbstractTreeNode> getChildrenNodes(AbstractTreeNode node) {
        // Children are gathered inside a read action; only a connection node has any, and every
        // other node gets an empty list.
        return ApplicationManager.getApplication().runReadAction((Computable<List<AbstractTreeNode>>) () -> {
            List<AbstractTreeNode> children = new LinkedList<>();
            if (node instanceof RaldeVoConnectionTreeNode) {
                RaldeVoConnectionTreeNode connectionTreeNode = (RaldeVoConnectionTreeNode) node;
                // Null entries from the connection node's children are skipped.
                ContainerUtil.addAllNotNull(children, connectionTreeNode.getChildren());
            }
            return children;
        });
    }

    @Nullable
    @Override
    public PsiElement getParentElement(PsiElement element) {
        // A null parent: no PSI hierarchy is reported to the view.
        return null;
    }
}
