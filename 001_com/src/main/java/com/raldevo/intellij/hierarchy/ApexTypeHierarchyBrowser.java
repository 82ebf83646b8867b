/*
 * Hooks Apex classes and interfaces into the platform's type hierarchy browser. The base browser
 * asks it which elements qualify, how to read names and elements from nodes, and which tree
 * structure to build for each view type. The supertypes, subtypes and full-hierarchy views each
 * get their own structure, and the last two are built with the browser's current scope. It also
 * sorts nodes by namespace-relative name and disables the scope action in the supertypes view.
 */
package com.raldevo.intellij.hierarchy;

import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.hierarchy.HierarchyTreeStructure;
import com.intellij.ide.hierarchy.TypeHierarchyBrowserBase;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;

import java.util.Comparator;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTree;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexTypeHierarchyBrowser extends TypeHierarchyBrowserBase {
    /**
     * Action group id handed over when the trees are created, together with the common actions.
     */
    private static final String GROUP_TYPE_HIERARCHY_POPUP = "ApexTypeHierarchyPopupMenu";

    public ApexTypeHierarchyBrowser(@NotNull final PsiElement target) {
        super(target.getProject(), target);
    }

    @Override
    protected boolean isInterface(@NotNull final PsiElement psiElement) {
        // Only interface declarations count as interfaces; any other element is treated as a
        // class.
        return psiElement instanceof ApexInterfaceDeclaration;
    }

    @Override
    protected boolean canBeDeleted(final PsiElement psiElement) {
        // Stays null for anything that is not a type declaration, which makes the result false.
        VirtualFile vFile = null;
        if (psiElement instanceof ApexTypeDeclaration) {
            vFile = ApexPsiUtil.getVirtualFile(psiElement);
        }
        // Deletion is allowed only for types whose file the index reports as a source file.
        return vFile != null && RaldeVoIndexUtil.getInstance().isSourceFile(vFile, false);
    }

    @Override
    protected String getQualifiedName(final PsiElement psiElement) {
        // Elements that are not type declarations have no qualified name and yield null.
        if (psiElement instanceof ApexTypeDeclaration) {
            return ((ApexTypeDeclaration)psiElement).getFullName();
        }
        return null;
    }

    @Nullable
    @Override
    protected PsiElement getElementFromDescriptor(@NotNull final HierarchyNodeDescriptor descriptor) {
        if (descriptor instanceof ApexTypeHierarchyNodeDescriptor) {
            // Descriptors of any other kind map to no element.
            return (ApexTypeDeclaration)descriptor.getPsiElement();
        }
        return null;
    }

    @Override
    protected void createTrees(@NotNull final Map<String, JTree> trees) {
        createTreeAndSetupCommonActions(trees, GROUP_TYPE_HIERARCHY_POPUP);
    }

    @Override
    @Nullable
    protected JPanel createLegendPanel() {
        // No legend panel is shown.
        return null;
    }

    @Override
    protected void prependActions(@NotNull final DefaultActionGroup actionGroup) {
        super.prependActions(actionGroup);
        // The scope chooser is added after the inherited actions.
        actionGroup.add(new ChangeScopeAction() {

            @Override
            protected boolean isEnabled() {
                // Disabled in the supertypes view, because that structure takes no scope and would
                // ignore a change.
                return !Comparing.strEqual(getCurrentViewType(),
                        SUPERTYPES_HIERARCHY_TYPE);
            }
        });
    }

    @Override
    protected boolean isApplicableElement(@NotNull final PsiElement element) {
        // Classes and interfaces are the only elements accepted as targets.
        return element instanceof ApexClassDeclaration || element instanceof ApexInterfaceDeclaration;
    }

    @Nullable
    @Override
    protected HierarchyTreeStructure createHierarchyTreeStructure(@NotNull final String typeName,
                                                                  @NotNull final PsiElement psiElement) {
        // The cast assumes psiElement is an Apex type declaration.
        final ApexTypeDeclaration typeDeclaration = (ApexTypeDeclaration)psiElement;
        if (SUPERTYPES_HIERARCHY_TYPE.equals(typeName)) {
            return new ApexSupertypesHierarchyTreeStructure(typeDeclaration);
        } else if (SUBTYPES_HIERARCHY_TYPE.equals(typeName)) {
            return new ApexSubtypesHierarchyTreeStructure(typeDeclaration, getCurrentScopeType());
        } else if (TYPE_HIERARCHY_TYPE.equals(typeName)) {
            return new ApexTypeHierarchyTreeStructure(typeDeclaration, getCurrentScopeType());
        }
        // A view name other than the three handled yields no structure.
        return null;
    }

    @Override
    @Nullable
    protected Comparator<NodeDescriptor> getComparator() {
        // Nodes are ordered by namespace-relative full name, ignoring case, so 'account' and
        // 'Account' compare equal and both sort before 'Billing'.
        return (descriptor1, descriptor2) -> {
            ApexTypeDeclaration type1 = descriptor1 instanceof ApexTypeHierarchyNodeDescriptor ? (ApexTypeDeclaration) ((ApexTypeHierarchyNodeDescriptor) descriptor1).getPsiElement() : null;
            ApexTypeDeclaration type2 = descriptor2 instanceof ApexTypeHierarchyNodeDescriptor ? (ApexTypeDeclaration) ((ApexTypeHierarchyNodeDescriptor) descriptor2).getPsiElement() : null;
            // When either node is not an Apex type node, the pair compares equal.
            if (type1 != null && type2 != null) {
                String name1 = AbstractApexHierarchyProvider.getNamespaceRelativeFullName(type1);
                String name2 = AbstractApexHierarchyProvider.getNamespaceRelativeFullName(type2);

                return StringUtil.compare(name1, name2, true);
            } else {
                return 0; // Consider the remaining sort criteria
            }
        };
    }
}
