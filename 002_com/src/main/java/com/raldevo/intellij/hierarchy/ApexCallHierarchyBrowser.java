/*
 * Call hierarchy browser for Apex invokable declarations. It builds two trees, one for callees and
 * one for callers. Each tree gets the platform's call-hierarchy popup menu and the shortcut for
 * re-basing the hierarchy on the selected method. When a tree is shown,
 * createHierarchyTreeStructure picks the caller or callee structure for the declaration in the
 * current scope. Nodes are ordered by their namespace-relative name plus parameter text.
 */
package com.raldevo.intellij.hierarchy;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.intellij.ide.hierarchy.CallHierarchyBrowserBase;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.hierarchy.HierarchyTreeStructure;
import com.intellij.ide.hierarchy.call.CallHierarchyBrowser;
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
	public ApexCallHierarchyBrowser(@NotNull final PsiElement target) {
		super(target.getProject(), target);
	}

	@Nullable
	@Override
	protected PsiElement getElementFromDescriptor(@NotNull final HierarchyNodeDescriptor descriptor) {
		// Only ApexCallHierarchyNodeDescriptor nodes map back to a declaration; other descriptors
		// yield null.
		return descriptor instanceof ApexCallHierarchyNodeDescriptor ? (ApexDeclaration)descriptor.getPsiElement() : null;
	}

	@Override
	protected void createTrees(@NotNull final Map<String, JTree> trees) {
		// Both trees share one action group and one BaseOnThisMethodAction. In each tree the
		// action is bound to the shortcuts of the CallHierarchy action, so the same keys re-base
		// the view on the selected method.
		final ActionGroup group = (ActionGroup)ActionManager.getInstance().getAction("CallHierarchyPopupMenu");

		final JTree tree1 = createTree(false);
		PopupHandler.installPopupHandler(tree1, group, "CallHierarchyViewPopup", ActionManager.getInstance());
		final CallHierarchyBrowser.BaseOnThisMethodAction baseOnThisMethodAction = new CallHierarchyBrowser.BaseOnThisMethodAction();
		baseOnThisMethodAction.registerCustomShortcutSet(ActionManager.getInstance().getAction("CallHierarchy").getShortcutSet(), tree1);
		trees.put(CALLEE_TYPE, tree1);

		final JTree tree2 = createTree(false);
		PopupHandler.installPopupHandler(tree2, group, "CallHierarchyViewPopup", ActionManager.getInstance());
		baseOnThisMethodAction.registerCustomShortcutSet(ActionManager.getInstance().getAction("CallHierarchy").getShortcutSet(), tree2);
		trees.put(CALLER_TYPE, tree2);
	}

	@Nullable
	@Override
	protected JPanel createLegendPanel() {
		return null;
	}

	@Override
	protected boolean isApplicableElement(@NotNull final PsiElement element) {
		// Only invokable declarations can open this browser; other elements are rejected.
		return element instanceof ApexInvokableDeclaration;
	}

	@Nullable
	@Override
	protected HierarchyTreeStructure createHierarchyTreeStructure(@NotNull final String typeName, @NotNull final PsiElement element) {
		// The cast throws ClassCastException for anything that is not an ApexInvokableDeclaration,
		// the only kind isApplicableElement accepts.
		final ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration)element;
		if (CALLER_TYPE.equals(typeName)) {
			return new ApexCallerMethodsTreeStructure(invokableDeclaration, getCurrentScopeType());
		}
		else if (CALLEE_TYPE.equals(typeName)) {
			return new ApexCalleeMethodsTreeStructure(invokableDeclaration, getCurrentScopeType());
		}
		// An unknown tree type gets no structure.
		return null;
	}

	@Nullable
	@Override
	protected Comparator<NodeDescriptor> getComparator() {
		// Compares case-insensitively on the namespace-relative full name, plus parameter text for
		// invokables. For example, "Foo.bar(String)" sorts before "foo.Baz()" because, once case
		// is ignored, "r" comes before "z".
		return (descriptor1, descriptor2) -> {
			final ApexDeclaration declaration1 = descriptor1 instanceof ApexCallHierarchyNodeDescriptor ? (ApexDeclaration)((ApexCallHierarchyNodeDescriptor)descriptor1).getPsiElement() : null;
			final ApexDeclaration declaration2 = descriptor2 instanceof ApexCallHierarchyNodeDescriptor ? (ApexDeclaration)((ApexCallHierarchyNodeDescriptor)descriptor2).getPsiElement() : null;

			if ((declaration1 != null) && (declaration2 != null)) {
				String declarationName1 = AbstractApexHierarchyProvider.getNamespaceRelativeFullName(declaration1);
				if (declaration1 instanceof ApexInvokableDeclaration) {
					final ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration)declaration1;
					declarationName1 += invokableDeclaration.getParametersPresentableText(declaration1, false);
				}

				String declarationName2 = AbstractApexHierarchyProvider.getNamespaceRelativeFullName(declaration2);
				if (declaration2 instanceof ApexInvokableDeclaration) {
					final ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration)declaration2;
					declarationName2 += invokableDeclaration.getParametersPresentableText(declaration2, false);
				}
				
				return StringUtil.compare(declarationName1, declarationName2, true);
			}

			// If either node is not a call hierarchy node or has no element, the pair counts as
			// equal.
			return 0;
		};
	}
}
