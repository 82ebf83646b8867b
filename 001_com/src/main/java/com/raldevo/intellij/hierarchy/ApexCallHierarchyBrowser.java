/*
 * Shows callers and callees of Apex invokable declarations. createTrees builds one tree for each
 * direction. createHierarchyTreeStructure then picks the caller or callee structure for the
 * requested type and the current scope. Only invokable declarations are accepted as roots. Nodes
 * are mapped back to their declarations and sorted by namespace-relative name plus parameter text,
 * ignoring case.
 */
package com.raldevo.intellij.hierarchy;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.intellij.ide.hierarchy.CallHierarchyBrowserBase;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.hierarchy.HierarchyTreeStructure;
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

public class ApexCallHierarchyBrowser extends CallHierarchyBrowserBase {
    public ApexCallHierarchyBrowser(@NotNull PsiElement element) {
        super(element.getProject(), element);
    }

    @Nullable
    @Override
    protected PsiElement getElementFromDescriptor(@NotNull HierarchyNodeDescriptor descriptor) {
        // Only Apex call nodes map back to an element; any other descriptor gives null.
        ApexDeclaration declaration = descriptor instanceof ApexCallHierarchyNodeDescriptor ?
                (ApexDeclaration) descriptor.getPsiElement() :
                null;
        return declaration;
    }

    @Override
    protected void createTrees(@NotNull Map<String, JTree> trees) {
        // Both trees share this popup group and the "CallHierarchyViewPopup" place.
        ActionGroup group = (ActionGroup) ActionManager.getInstance().getAction("CallHierarchyPopupMenu");
        JTree tree;
        PopupHandler.installPopupHandler(tree = createTree(false), group, "CallHierarchyViewPopup", ActionManager.getInstance());
        // One action instance is registered on each tree with the shortcut of the "CallHierarchy"
        // action, so that shortcut also works inside either tree.
        CallHierarchyBrowserBase.BaseOnThisMethodAction baseOnThisFileAction = new CallHierarchyBrowserBase.BaseOnThisMethodAction();
        baseOnThisFileAction.registerCustomShortcutSet(ActionManager.getInstance().getAction("CallHierarchy").getShortcutSet(), tree);
        // The first tree is stored under CALLEE_TYPE and the second under CALLER_TYPE. The keys
        // must match the type strings checked in createHierarchyTreeStructure.
        trees.put(CALLEE_TYPE, tree);
        PopupHandler.installPopupHandler(tree = createTree(false), group, "CallHierarchyViewPopup", ActionManager.getInstance());
        baseOnThisFileAction.registerCustomShortcutSet(ActionManager.getInstance().getAction("CallHierarchy").getShortcutSet(), tree);
        trees.put(CALLER_TYPE, tree);
    }

    @Nullable
    @Override
    protected JPanel createLegendPanel() {
        // Null means no legend panel is shown.
        return null;
    }

    @Override
    protected boolean isApplicableElement(@NotNull PsiElement element) {
        return element instanceof ApexInvokableDeclaration;
    }

    @Nullable
    @Override
    protected HierarchyTreeStructure createHierarchyTreeStructure(@NotNull String type, @NotNull PsiElement element) {
        // The cast assumes an invokable declaration, which is the only element isApplicableElement
        // accepts.
        ApexInvokableDeclaration declaration = (ApexInvokableDeclaration) element;
        if (CALLER_TYPE.equals(type)) {
            return new ApexCallerMethodsTreeStructure(declaration, getCurrentScopeType());
        } else {
            // Any type other than caller or callee gets no tree structure.
            return CALLEE_TYPE.equals(type) ? new ApexCalleeMethodsTreeStructure(declaration, getCurrentScopeType()) : null;
        }
    }

    @Nullable
    @Override
    protected Comparator<NodeDescriptor> getComparator() {
        return (o1, o2) -> {
            ApexDeclaration class1 = o1 instanceof ApexCallHierarchyNodeDescriptor ? (ApexDeclaration) ((ApexCallHierarchyNodeDescriptor) o1).getPsiElement() : null;
            ApexDeclaration class2 = o2 instanceof ApexCallHierarchyNodeDescriptor ? (ApexDeclaration) ((ApexCallHierarchyNodeDescriptor) o2).getPsiElement() : null;
            if (class1 != null && class2 != null) {
                String class1Name = AbstractApexHierarchyProvider.getNamespaceRelativeFullName(class1);

                if (class1 instanceof ApexInvokableDeclaration) {
                    ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration)class1;
                    // Appending the parameter text keeps overloads apart, so two methods with the
                    // same name but different parameters sort separately.
                    class1Name = class1Name + invokableDeclaration.getParametersPresentableText(class1, false);
                }

                String class2Name = AbstractApexHierarchyProvider.getNamespaceRelativeFullName(class2);

                if (class2 instanceof ApexInvokableDeclaration) {
                    ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration)class2;
                    class2Name = class2Name + invokableDeclaration.getParametersPresentableText(class2, false);
                }

                // The comparison ignores case, so "alpha.run" sorts before "Beta.run".
                return StringUtil.compare(class1Name, class2Name, true);
            } else {
                // If either node is not an Apex call node or has no element, the two compare as
                // equal.
                return 0;
            }
        };
    }
}
