/*
 * Browser for the Apex method hierarchy view, holding one tree registered under METHOD_TYPE. That
 * tree's structure is an ApexMethodHierarchyTreeStructure built for the chosen invokable and the
 * current scope. Its nodes are ApexMethodHierarchyNodeDescriptor instances wrapping type
 * declarations, sorted by namespace-relative full type name. The popup menu, shortcut and legend
 * text reuse the platform's method hierarchy actions and messages.
 */
package com.raldevo.intellij.hierarchy;

import com.raldevo.intellij.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.hierarchy.HierarchyTreeStructure;
import com.intellij.ide.hierarchy.MethodHierarchyBrowserBase;
import com.intellij.ide.hierarchy.method.MethodHierarchyBrowser;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.ui.PopupHandler;

import java.util.Comparator;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTree;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexMethodHierarchyBrowser extends MethodHierarchyBrowserBase {
    public ApexMethodHierarchyBrowser(@NotNull PsiElement target) {
        super(target.getProject(), target);
    }

    /**
     * A node's element is the type declaration it shows, not the method; any other kind of
     * descriptor gives null.
     */
    @Override
    @Nullable
    protected PsiElement getElementFromDescriptor(@NotNull HierarchyNodeDescriptor descriptor) {
        return descriptor instanceof ApexMethodHierarchyNodeDescriptor
               ? (ApexTypeDeclaration) descriptor.getPsiElement()
               : null;
    }

    @Override
    protected void createTrees(@NotNull Map<String, JTree> trees) {
        JTree tree = createTree(false);
        // Reuses the platform's method hierarchy popup group; the cast assumes that action id
        // names an ActionGroup.
        ActionGroup group = (ActionGroup) ActionManager.getInstance().getAction("MethodHierarchyPopupMenu");
        PopupHandler.installPopupHandler(tree, group, "MethodHierarchyViewPopup", ActionManager.getInstance());
        MethodHierarchyBrowser.BaseOnThisMethodAction action = new MethodHierarchyBrowser.BaseOnThisMethodAction();
        // Binds BaseOnThisMethodAction to the Method Hierarchy action's shortcut, scoped to this
        // tree, so pressing that shortcut inside the tree runs it.
        action.registerCustomShortcutSet(ActionManager.getInstance().getAction("MethodHierarchy").getShortcutSet(), tree);
        // The only tree registered, matching the single type name accepted by
        // createHierarchyTreeStructure.
        trees.put(METHOD_TYPE, tree);
    }

    @Override
    @Nullable
    protected JPanel createLegendPanel() {
        // The three standard legend entries come from the platform's message bundle.
        return createStandardLegendPanel(IdeBundle.message("hierarchy.legend.method.is.defined.in.class"),
                                         IdeBundle.message("hierarchy.legend.method.defined.in.superclass"),
                                         IdeBundle.message("hierarchy.legend.method.should.be.defined"));
    }

    @Override
    protected boolean isApplicableElement(@NotNull PsiElement element) {
        // The same three declaration kinds the provider's getTarget looks for.
        return element instanceof ApexMethodDeclaration
               || element instanceof ApexInterfaceMethodDeclaration
               || element instanceof ApexConstructorDeclaration;
    }

    @Override
    @Nullable
    protected HierarchyTreeStructure createHierarchyTreeStructure(@NotNull String typeName, @NotNull PsiElement element) {
        // Any other view name yields no structure.
        if (!METHOD_TYPE.equals(typeName)) {
            return null;
        }
        // The scope type is read at each build, so the scope selected at that moment applies.
        return new ApexMethodHierarchyTreeStructure((ApexInvokableDeclaration) element, getCurrentScopeType());
    }

    @Override
    @Nullable
    protected Comparator<NodeDescriptor> getComparator() {
        // Sorts nodes by namespace-relative full type name ignoring case, so "Alpha" comes before
        // "zeta".
        return (descriptor1, descriptor2) -> {
            ApexTypeDeclaration typeDeclaration1 = descriptor1 instanceof ApexMethodHierarchyNodeDescriptor
                                                    ? (ApexTypeDeclaration) ((ApexMethodHierarchyNodeDescriptor) descriptor1).getPsiElement()
                                                    : null;
            ApexTypeDeclaration typeDeclaration2 = descriptor2 instanceof ApexMethodHierarchyNodeDescriptor
                                                    ? (ApexTypeDeclaration) ((ApexMethodHierarchyNodeDescriptor) descriptor2).getPsiElement()
                                                    : null;
            // Any pair with a non-method node compares as equal, leaving those nodes where they
            // are.
            if (typeDeclaration1 == null || typeDeclaration2 == null) {
                return 0;
            }
            String typeName1 = AbstractApexHierarchyProvider.getNamespaceRelativeFullName(typeDeclaration1);
            String typeName2 = AbstractApexHierarchyProvider.getNamespaceRelativeFullName(typeDeclaration2);
            return StringUtil.compare(typeName1, typeName2, true);
        };
    }
}
