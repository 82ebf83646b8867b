/*
 * Root node of the Apex coverage tree, labelled with a connection name, with classes and triggers
 * listed directly beneath it. getChildren walks the suite's line counts, which are keyed by name.
 * It resolves each name through the project's stub indexes to a single declaration and wraps that
 * declaration in an ApexCoverageTreeNode carrying the counts. A name that resolves to nothing, or
 * to more than one candidate, is left out of the tree.
 */
package com.raldevo.intellij.coverage;

import com.raldevo.intellij.index.ApexDeclarationStubIndex;
import com.raldevo.intellij.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.util.ContainerUtil;
import com.intellij.coverage.CoverageSuitesBundle;
import com.intellij.coverage.view.CoverageListRootNode;
import com.intellij.coverage.view.CoverageViewManager.StateBean;
import com.intellij.icons.AllIcons;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Tree node containing Apex classes and triggers in the root (rather
 * than just directories). The children of this node will be ApexCoverageTreeNodes.
 */
public class RaldeVoConnectionTreeNode extends CoverageListRootNode {
    public RaldeVoConnectionTreeNode(Project project, CoverageSuitesBundle bundle, StateBean stateBean,
                                              RaldeVoConnection connection) {
        // The connection is wrapped in a named element, giving the base root node a value whose
        // name update() can show.
        super(project, new RaldeVoConnectionNamedElement(project, connection), bundle, stateBean);
    }

    /**
     * Get ApexCoverageTreeNodes for all of the Apex classes and triggers
     * covered by the suite.
     * @return Children nodes
     */
    @NotNull
    @Override
    public Collection<? extends AbstractTreeNode> getChildren() {
        List<AbstractTreeNode> children = new LinkedList<AbstractTreeNode>();

        ApexCoverageSuite coverageSuite = ApexCoverageAnnotator.getApexCoverageSuite(myBundle);
        if ( coverageSuite != null ) {
            Project project = getProject();
            Map<String, Pair<Integer, Integer>> lineCounts = coverageSuite.getAllLineCounts();

            // Null or empty counts yield an empty child list.
            if ( lineCounts != null && !lineCounts.isEmpty() ) {
                // Lookups are limited to project content, so declarations that exist only in
                // libraries are not matched.
                GlobalSearchScope searchScope = GlobalSearchScope.projectScope(project);

                for ( Map.Entry<String, Pair<Integer, Integer>> entry : lineCounts.entrySet() ) {
                    String name = entry.getKey();
                    Pair<Integer, Integer> pair = entry.getValue();
                    if ( StringUtil.isNotEmpty(name) && pair != null ) {
                        Integer covered = pair.getFirst();
                        Integer uncovered = pair.getSecond();

                        // Skips entries with a null count or with no lines at all; for example, a
                        // name with 0 covered and 0 uncovered gets no node.
                        if ( covered != null && uncovered != null && (covered + uncovered) > 0 ) {
                            // Type declarations are tried first. The general declaration index is
                            // used only when no type declaration with this name is found.
                            Collection<ApexTypeDeclaration> typeDecls = ApexTypeDeclarationStubIndex.INSTANCE.get(name, project, searchScope);

                            if ( !ContainerUtil.isEmpty(typeDecls) ) {
                                // Filter out any nested types so that only top-level types appear in the tree
                                List<ApexTypeDeclaration> filteredTypeDecls = new LinkedList<ApexTypeDeclaration>();
                                for ( ApexTypeDeclaration td : typeDecls ) {
                                    ApexTypeDeclaration parentTd = ApexPsiUtil.getContainingTypeDeclaration(td, true);
                                    // A declaration is kept only when no enclosing type is found.
                                    // For the name "Foo", a top-level class Foo is kept, while an
                                    // inner class Foo inside class Bar is dropped.
                                    if ( parentTd == null ) {
                                        filteredTypeDecls.add(td);
                                    }
                                }

                                // Exactly one top-level match is required. Two top-level types
                                // with the same name, or only nested ones, leave the name out, and
                                // the general index is not consulted in that case.
                                if ( !ContainerUtil.isEmpty(filteredTypeDecls) && filteredTypeDecls.size() == 1 ) {
                                    ApexTypeDeclaration typeDecl = ContainerUtil.getFirstItem(filteredTypeDecls);
                                    children.add(new ApexCoverageTreeNode(project, typeDecl, myBundle, myStateBean, pair));
                                }
                            } else {
                                // Reached only when no type declaration matched; again, a node is
                                // added only for a single declaration.
                                Collection<ApexDeclaration> declarations = ApexDeclarationStubIndex.INSTANCE.get(name, project, searchScope);
                                if ( !ContainerUtil.isEmpty(declarations) && declarations.size() == 1 ) {
                                    ApexDeclaration decl = ContainerUtil.getFirstItem(declarations);
                                    children.add(new ApexCoverageTreeNode(project, decl, myBundle, myStateBean, pair));
                                }
                            }

                        }
                    }
                }
            }
        }

        return children;
    }

    /**
     * Apply changes to this node. In this case, this sets the folder icon and changes the text to the connection name.
     * @param data Properties to apply
     */
    protected void update(final PresentationData data) {
        // Reading the PSI name needs read access, hence the read action.
        ApplicationManager.getApplication().runReadAction(new Runnable() {
            @Override
            public void run() {
                data.setIcon(AllIcons.Nodes.Folder);
                // The cast relies on the value given in the constructor being a PsiNamedElement,
                // and the label is that connection element's name.
                data.setPresentableText(((PsiNamedElement)getValue()).getName());
            }
        });
    }
}
