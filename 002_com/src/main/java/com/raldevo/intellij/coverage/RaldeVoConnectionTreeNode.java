/*
 * Builds the root node of the coverage view for one connection, labelled by a named element that
 * wraps the connection config. Its children come from the Apex coverage suite in the bundle: each
 * name in the suite's line-count map is looked up first in the type declaration index and then,
 * only if that finds nothing, in the general declaration index, within project scope. A name
 * becomes an ApexCoverageTreeNode carrying its counts only when exactly one suitable declaration
 * matches; other names are dropped. Presentation reads PSI, so it runs inside a read action.
 */
package com.raldevo.intellij.coverage;

import com.raldevo.intellij.index.ApexDeclarationStubIndex;
import com.raldevo.intellij.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.intellij.coverage.CoverageSuitesBundle;
import com.intellij.coverage.view.CoverageListRootNode;
import com.intellij.coverage.view.CoverageViewManager;
import com.intellij.icons.AllIcons;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class RaldeVoConnectionTreeNode extends CoverageListRootNode {

    public RaldeVoConnectionTreeNode(Project project, CoverageSuitesBundle bundle, CoverageViewManager.StateBean stateBean, RaldeVoConnectionConfig connectionConfig) {
        super(project, new RaldeVoConnectionNamedElement(project, connectionConfig), bundle, stateBean);
    }

    @NotNull
    @Override
    public Collection<? extends AbstractTreeNode> getChildren() {
        // Child order follows the iteration order of the suite's line-count map; nothing here
        // sorts the nodes.
        List<ApexCoverageTreeNode> children = new LinkedList<>();

        // If the bundle holds no Apex suite, the node has no children.
        ApexCoverageSuite apexCoverageSuite = ApexCoverageAnnotator.getApexCoverageSuite(myBundle);

        if (apexCoverageSuite != null) {
            Project project = getProject();
            Map<String, Pair<Integer, Integer>> allLineCounts = apexCoverageSuite.getAllLineCounts();

            if (allLineCounts != null && !allLineCounts.isEmpty()) {
                GlobalSearchScope searchScope = GlobalSearchScope.projectScope(project);

                for (Map.Entry<String, Pair<Integer, Integer>> entry : allLineCounts.entrySet()) {
                    String classOrTriggerName = entry.getKey();
                    Pair<Integer, Integer> linesCounts = entry.getValue();

                    if (StringUtil.isNotEmpty(classOrTriggerName) && linesCounts != null) {
                        Integer coveredLineCount = linesCounts.getFirst();
                        Integer uncoveredLineCount = linesCounts.getSecond();

                        // Names with no executable lines are skipped, e.g. counts (0, 0) give no
                        // node, while (3, 2) gives a 5-line total and continues.
                        if (coveredLineCount != null && uncoveredLineCount != null && coveredLineCount + uncoveredLineCount > 0) {

                            // Look for the file with a matching type declaration and that has
                            // no surrounding type declaration.
                            Collection<ApexTypeDeclaration> classDeclarations = ApexTypeDeclarationStubIndex.INSTANCE.get(
                                    classOrTriggerName,
                                    project,
                                    searchScope
                            );

                            // The declaration index below is consulted only when the type index
                            // returns nothing; if it returns only nested types, the entry is
                            // dropped without that fallback.
                            if (!ContainerUtil.isEmpty(classDeclarations)) {
                                List<ApexTypeDeclaration> topLevelClassDeclarations = new LinkedList<>();

                                for (ApexTypeDeclaration classDeclaration : classDeclarations) {
                                    // Passing true and requiring a null result keeps only
                                    // declarations with no enclosing type, so an inner type
                                    // sharing the name does not add ambiguity.
                                    if (ApexPsiUtil.getContainingTypeDeclaration(classDeclaration, true) == null) {
                                        topLevelClassDeclarations.add(classDeclaration);
                                    }
                                }

                                // Only an unambiguous match gets a node: two top-level
                                // declarations with the same name, e.g. in different files, leave
                                // the entry out of the tree.
                                if (!ContainerUtil.isEmpty(topLevelClassDeclarations) && topLevelClassDeclarations.size() == 1) {
                                    ApexTypeDeclaration topLevelClassDeclaration = ContainerUtil.getFirstItem(topLevelClassDeclarations);
                                    children.add(new ApexCoverageTreeNode(
                                            project,
                                            topLevelClassDeclaration,
                                            myBundle,
                                            myStateBean,
                                            linesCounts
                                    ));
                                }
                            } else {
                                Collection<ApexDeclaration> triggerDeclarations = ApexDeclarationStubIndex.INSTANCE.get(
                                        classOrTriggerName,
                                        project,
                                        searchScope
                                );

                                // The same one-match rule applies here, so a name found twice in
                                // the declaration index is also dropped.
                                if (!ContainerUtil.isEmpty(triggerDeclarations) && triggerDeclarations.size() == 1) {
                                    ApexDeclaration triggerDeclaration = ContainerUtil.getFirstItem(triggerDeclarations);
                                    children.add(new ApexCoverageTreeNode(
                                            project,
                                            triggerDeclaration,
                                            myBundle,
                                            myStateBean,
                                            linesCounts
                                    ));
                                }
                            }
                        }
                    }
                }
            }
        }

        return children;
    }

    @Override
    protected void update(final PresentationData presentation) {
        // The value is the element passed to the super constructor, cast to PsiNamedElement to
        // read its name; reading PSI needs the read lock, hence the read action.
        ApplicationManager.getApplication().runReadAction(new Runnable() {
            @Override
            public void run() {
                presentation.setIcon(AllIcons.Nodes.Folder);
                presentation.setPresentableText(((PsiNamedElement) getValue()).getName());
            }
        });
    }
}
