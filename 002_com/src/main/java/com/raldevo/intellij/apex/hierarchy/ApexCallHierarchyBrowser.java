/*
 * Call hierarchy browser for Apex invokable declarations, offering a callee tree and a caller
 * tree. createTrees builds both views. createHierarchyTreeStructure picks the caller or callee
 * structure for the requested view type and the current scope. The comparator orders sibling nodes
 * by namespace-relative name plus parameter text. Only ApexCallHierarchyNodeDescriptor nodes map
 * back to PSI elements.
 */
package com.raldevo.intellij.apex.hierarchy;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.intellij.ide.hierarchy.CallHierarchyBrowserBase;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.hierarchy.HierarchyTreeStructure;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.IdeActions;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.ui.PopupHandler;

import java.util.Comparator;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTree;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexCallHierarchyBrowser extends CallHierarchyBrowserBase {

    public ApexCallHierarchyBrowser(@NotNull PsiElement element) {
        super(element.getProject(), element);
    }

    @Nullable
    @Override
    protected PsiElement getElementFromDescriptor(@NotNull HierarchyNodeDescriptor descriptor) {
        // Descriptors of any other type map to no element.
        return (descriptor instanceof ApexCallHierarchyNodeDescriptor)
                ? (ApexDeclaration) descriptor.getPsiElement() : null;
    }

    @Override
    protected void createTrees(@NotNull Map<? super String, ? super JTree> trees) {
        ActionGroup group = (ActionGroup) ActionManager.getInstance().getAction("CallHierarchyPopupMenu");

        // Both trees share the same popup group and a single BaseOnThisMethodAction instance. That
        // action's shortcut is copied from the platform call hierarchy action, so the same keys
        // work in either tree. The callee tree is registered first, then the caller tree.
        JTree tree = createTree(false);
        PopupHandler.installPopupMenu(tree, group, "CallHierarchyViewPopup");
        BaseOnThisMethodAction baseOnMethodAction = new BaseOnThisMethodAction();
        baseOnMethodAction.registerCustomShortcutSet(
                ActionManager.getInstance().getAction(IdeActions.ACTION_CALL_HIERARCHY).getShortcutSet(), tree);
        trees.put(getCalleeType(), tree);

        tree = createTree(false);
        PopupHandler.installPopupMenu(tree, group, "CallHierarchyViewPopup");
        baseOnMethodAction.registerCustomShortcutSet(
                ActionManager.getInstance().getAction(IdeActions.ACTION_CALL_HIERARCHY).getShortcutSet(), tree);
        trees.put(getCallerType(), tree);
    }

    @Nullable
    @Override
    protected JPanel createLegendPanel() {
        return null;
    }

    @Override
    protected boolean isApplicableElement(@NotNull PsiElement element) {
        return element instanceof ApexInvokableDeclaration;
    }

    @Nullable
    @Override
    protected HierarchyTreeStructure createHierarchyTreeStructure(@NotNull String type, @NotNull PsiElement element) {
        // The cast matches isApplicableElement, which accepts only ApexInvokableDeclaration
        // elements.
        ApexInvokableDeclaration target = (ApexInvokableDeclaration) element;

        if (getCallerType().equals(type)) {
            return new ApexCallerMethodsTreeStructure(target, getCurrentScopeType());
        } else if (getCalleeType().equals(type)) {
            return new ApexCalleeMethodsTreeStructure(target, getCurrentScopeType());
        }

        // A view type that is neither caller nor callee produces no structure.
        return null;
    }

    @Nullable
    @Override
    protected Comparator<NodeDescriptor<?>> getComparator() {
        // Sibling nodes compare by namespace-relative full name followed by parameter text,
        // ignoring case. For example, Util.run sorts before util.Stop whatever their parameters,
        // because r precedes s when case is ignored.
        return (n1, n2) -> {
            ApexDeclaration o1 = (n1 instanceof ApexCallHierarchyNodeDescriptor)
                    ? (ApexDeclaration) ((ApexCallHierarchyNodeDescriptor) n1).getPsiElement() : null;
            ApexDeclaration o2 = (n2 instanceof ApexCallHierarchyNodeDescriptor)
                    ? (ApexDeclaration) ((ApexCallHierarchyNodeDescriptor) n2).getPsiElement() : null;

            if (o1 != null && o2 != null) {
                String full1 = AbstractApexHierarchyProvider.getNamespaceRelativeFullName(o1);
                if (o1 instanceof ApexInvokableDeclaration) {
                    full1 += ((ApexInvokableDeclaration) o1).getParametersPresentableText(o1, false);
                }

                String full2 = AbstractApexHierarchyProvider.getNamespaceRelativeFullName(o2);
                if (o2 instanceof ApexInvokableDeclaration) {
                    full2 += ((ApexInvokableDeclaration) o2).getParametersPresentableText(o2, false);
                }

                return StringUtil.compare(full1, full2, true);
            }

            // If either node is not an Apex call node, the pair compares as equal.
            return 0;
        };
    }
}
