/*
 * Hosts the Apex method hierarchy view on top of the platform's method hierarchy browser. It
 * builds a single tree, registered under the method view type, and attaches the platform's method
 * hierarchy popup menu and a rebase action to it. The tree's content comes from
 * ApexMethodHierarchyTreeStructure. Its nodes are method hierarchy descriptors that carry a type
 * declaration, which the browser exposes as the node's element and uses to sort siblings by
 * namespace-relative name.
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
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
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

    public ApexMethodHierarchyBrowser(@NotNull PsiElement element) {
        super(element.getProject(), element);
    }

    @Nullable
    @Override
    protected PsiElement getElementFromDescriptor(@NotNull HierarchyNodeDescriptor descriptor) {
        if (descriptor instanceof ApexMethodHierarchyNodeDescriptor) {
            // Method nodes hold their type declaration as the element, so the node resolves to a
            // type rather than to the method; any other descriptor gives null.
            return (ApexTypeDeclaration) descriptor.getPsiElement();
        }
        return null;
    }

    @Override
    protected void createTrees(@NotNull Map<String, JTree> trees) {
        JTree methodTree = createTree(false);
        // Reuses the platform's method hierarchy popup group and place name, so the standard
        // method hierarchy actions appear on right click.
        PopupHandler.installPopupHandler(
                methodTree,
                (ActionGroup) ActionManager.getInstance().getAction("MethodHierarchyPopupMenu"),
                "MethodHierarchyViewPopup",
                ActionManager.getInstance());

        AnAction baseOnMethodAction = new BaseOnThisMethodAction();
        // The rebase action gets the same shortcut as the global method hierarchy action, but it
        // is registered on this tree only.
        baseOnMethodAction.registerCustomShortcutSet(ActionManager.getInstance().getAction("MethodHierarchy").getShortcutSet(), methodTree);
        trees.put(MethodHierarchyBrowserBase.METHOD_TYPE, methodTree);
    }

    @Nullable
    @Override
    protected JPanel createLegendPanel() {
        // Three legend entries, in this order: defined in the class, defined in a superclass,
        // should be defined.
        return createStandardLegendPanel(
                IdeBundle.message("hierarchy.legend.method.is.defined.in.class"),
                IdeBundle.message("hierarchy.legend.method.defined.in.superclass"),
                IdeBundle.message("hierarchy.legend.method.should.be.defined")
        );
    }

    @Override
    protected boolean isApplicableElement(@NotNull PsiElement element) {
        // Only methods, interface methods and constructors open this browser; these are the same
        // three kinds the provider looks up as targets.
        return element instanceof ApexMethodDeclaration || element instanceof ApexInterfaceMethodDeclaration || element instanceof ApexConstructorDeclaration;
    }

    @Nullable
    @Override
    protected HierarchyTreeStructure createHierarchyTreeStructure(@NotNull String type, @NotNull PsiElement element) {
        // Only the method view type yields a tree; any other type gets null.
        if (!MethodHierarchyBrowserBase.METHOD_TYPE.equals(type)) {
            return null;
        }

        // The cast expects the element to be an invokable declaration, and the current scope type
        // is read at the moment the structure is built.
        return new ApexMethodHierarchyTreeStructure((ApexInvokableDeclaration)element, getCurrentScopeType());
    }

    @Nullable
    @Override
    protected Comparator<NodeDescriptor> getComparator() {
        return (o1, o2) -> {
            ApexTypeDeclaration type1 = o1 instanceof ApexMethodHierarchyNodeDescriptor ? (ApexTypeDeclaration) ((ApexMethodHierarchyNodeDescriptor) o1).getPsiElement() : null;
            ApexTypeDeclaration type2 = o2 instanceof ApexMethodHierarchyNodeDescriptor ? (ApexTypeDeclaration) ((ApexMethodHierarchyNodeDescriptor) o2).getPsiElement() : null;
            // If either node is not a method node, the pair compares as equal. Otherwise names are
            // compared ignoring case, so alpha sorts before Beta even though uppercase letters
            // come first in plain string order.
            if(type1!=null && type2!=null) {
                String name1 = AbstractApexHierarchyProvider.getNamespaceRelativeFullName(type1);
                String name2 = AbstractApexHierarchyProvider.getNamespaceRelativeFullName(type2);
                return StringUtil.compare(name1, name2, true);
            } else {
                return 0;
            }
        };
    }
}
