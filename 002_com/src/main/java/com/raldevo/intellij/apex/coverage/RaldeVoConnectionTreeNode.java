/*
 * Serves as the root of the Apex coverage view for one connection, wrapping it in a synthetic
 * named element. Its children are rebuilt from the active suite's map of names to line counts on
 * every call: entries with an empty name, missing counts or a zero total are dropped, each
 * remaining name is resolved to a class or trigger in project scope, and resolved ones become leaf
 * nodes sorted by full name. Its own line counts are the sums over those children, so the root's
 * percentage follows the same formula.
 */
package com.raldevo.intellij.apex.coverage;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.intellij.coverage.CoverageSuitesBundle;
import com.intellij.coverage.view.CoverageListRootNode;
import com.intellij.coverage.view.CoverageViewManager;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionType.MDAPI;

public class RaldeVoConnectionTreeNode extends CoverageListRootNode implements RaldeVoCoverageTreeNode {
    public RaldeVoConnectionTreeNode(@NotNull Project project, @NotNull CoverageSuitesBundle bundle,
                                              @NotNull CoverageViewManager.StateBean stateBean,
                                              @Nullable RaldeVoConnectionConfig connectionConfig) {
        // The value given to the parent is always the connection element, which update relies on
        // when it casts.
        super(project, new RaldeVoConnectionNamedElement(project, connectionConfig), bundle, stateBean);
    }

    @Override
    @NotNull
    public List<? extends AbstractTreeNode<?>> getChildren() {
        List<ApexCoverageTreeNode> nodes = new LinkedList<>();
        ApexCoverageSuite suite = ApexCoverageAnnotator.getApexCoverageSuite(myBundle);

        if (suite != null) {
            Project project = getProject();
            Map<String, Pair<Integer, Integer>> allLineCounts = suite.getAllLineCounts();

            if (allLineCounts != null && !allLineCounts.isEmpty()) {
                GlobalSearchScope projectScope = GlobalSearchScope.projectScope(project);

                for (Map.Entry<String, Pair<Integer, Integer>> lineCountEntry : allLineCounts.entrySet()) {
                    String name = lineCountEntry.getKey();
                    Pair<Integer, Integer> counts = lineCountEntry.getValue();

                    if (StringUtil.isNotEmpty(name) && counts != null) {
                        Integer numerator = counts.getFirst();
                        Integer denominator = counts.getSecond();

                        // The total is computed into denominator only for this check; the node
                        // keeps the original pair. For example (0, 0) is dropped while (0, 5) is
                        // kept and later reads as 0.00% (0/5).
                        if (numerator != null && denominator != null && (denominator = numerator + denominator) > 0) {
                            // Names with no matching declaration in the project are skipped
                            // without a node.
                            ApexDeclaration declaration = ApexCoverageEngine.findClassOrTriggerDeclaration(project, name, projectScope);

                            if (declaration != null) {
                                nodes.add(new ApexCoverageTreeNode(project, declaration, myBundle, myStateBean, counts));
                                continue;
                            }
                        }
                    }
                }

                nodes.sort(ApexCoverageTreeNode.COMPARATOR);
            }
        }

        return nodes;
    }

    @Override
    @NotNull
    public Pair<Integer, Integer> getLineCounts() {
        // Calls getChildren again, so every name lookup is repeated; children (3, 1) and (2, 2)
        // give (5, 3), which formats as 62.50% (5/8).
        int numerator = 0, denominator = 0;

        for (AbstractTreeNode<?> child : getChildren()) {
            if (child instanceof RaldeVoCoverageTreeNode) {
                Pair<Integer, Integer> lineCounts = ((RaldeVoCoverageTreeNode) child).getLineCounts();

                // Children built above always have both values non-null, so the unboxing here
                // holds.
                numerator += lineCounts.getFirst();
                denominator += lineCounts.getSecond();
            }
        }

        return Pair.create(numerator, denominator);
    }

    @Override
    protected void update(@NotNull PresentationData presentation) {
        ApplicationManager.getApplication().runReadAction(() -> {
            // The constructor always passes an RaldeVoConnectionNamedElement as the
            // value, so this cast holds.
            RaldeVoConnectionNamedElement namedElement = (RaldeVoConnectionNamedElement) getValue();
            RaldeVoConnectionConfig connectionConfig = namedElement.getConnectionConfig();

            if (connectionConfig != null) {
                presentation.setIcon(connectionConfig.getIcon());
            } else {
                // Without a connection config the MDAPI connection type's icon is used.
                presentation.setIcon(MDAPI.getIcon());
            }

            presentation.setPresentableText(namedElement.getName());
        });
    }
}
