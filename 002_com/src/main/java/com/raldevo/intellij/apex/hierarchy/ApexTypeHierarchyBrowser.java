/*
 * Provides the hierarchy browser for Apex classes and interfaces, built on the platform's type
 * hierarchy base. For each view name the base asks for, createHierarchyTreeStructure returns the
 * matching tree structure. The subtypes and full type views receive the current scope name, while
 * the supertypes view gets none. Nodes are sorted by namespace-relative full name. The scope
 * action is disabled in the supertypes view, and deletion is allowed only for types whose file is
 * a source file.
 */
package com.raldevo.intellij.apex.hierarchy;

import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.util.IcPsiUtil;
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
   * Id of the action group that createTreeAndSetupCommonActions uses for each tree's popup menu.
   */
  private static final String GROUP_TYPE_HIERARCHY_POPUP = "ApexTypeHierarchyPopupMenu";

  public ApexTypeHierarchyBrowser(@NotNull final PsiElement element) {
    super(element.getProject(), element);
  }

  @Override
  protected boolean isInterface(@NotNull final PsiElement psiElement) {
    // Only an ApexInterfaceDeclaration counts as an interface; any other element, including a
    // class declaration, gives false.
    return psiElement instanceof ApexInterfaceDeclaration;
  }

  @Override
  protected boolean canBeDeleted(final PsiElement psiElement) {
    // Non-Apex elements and types without a virtual file yield null and so cannot be deleted.
    // Otherwise the answer is whatever isSourceFile reports for the file.
    VirtualFile virtualFile = psiElement instanceof ApexTypeDeclaration ? IcPsiUtil.getVirtualFile(psiElement) : null;
    return virtualFile != null && IcIndexUtil.getInstance().isSourceFile(virtualFile, false);
  }

  @Override
  protected String getQualifiedName(final PsiElement psiElement) {
    // Elements that are not Apex type declarations have no qualified name here and give null.
    return psiElement instanceof ApexTypeDeclaration ? ((ApexTypeDeclaration)psiElement).getFullName() : null;
  }

  @Nullable
  @Override
  protected PsiElement getElementFromDescriptor(@NotNull final HierarchyNodeDescriptor descriptor) {
    // Only Apex type descriptors map back to an element; any other descriptor yields null.
    return descriptor instanceof ApexTypeHierarchyNodeDescriptor ? (ApexTypeDeclaration)descriptor.getPsiElement() : null;
  }

  @Override
  protected void createTrees(@NotNull final Map<? super String, ? super JTree> trees) {
    createTreeAndSetupCommonActions(trees, GROUP_TYPE_HIERARCHY_POPUP);
  }

  @Nullable
  @Override
  protected JPanel createLegendPanel() {
    // No legend panel is shown for this browser.
    return null;
  }

  @Override
  protected void prependActions(@NotNull final DefaultActionGroup actionGroup) {
    super.prependActions(actionGroup);
    // The scope name only reaches the subtypes and full type trees, so changing scope has no
    // effect on the supertypes view and the action is disabled there.
    actionGroup.add(new ChangeScopeAction() {
      @Override
      protected boolean isEnabled() {
        return !Comparing.strEqual(getCurrentViewType(), getSupertypesHierarchyType());
      }
    });
  }

  @Override
  protected boolean isApplicableElement(@NotNull final PsiElement element) {
    // Accepts the same two declaration kinds that the provider's getTarget looks for.
    return element instanceof ApexClassDeclaration || element instanceof ApexInterfaceDeclaration;
  }

  @Nullable
  @Override
  protected HierarchyTreeStructure createHierarchyTreeStructure(@NotNull final String  typeName, @NotNull final PsiElement psiElement) {
    final ApexTypeDeclaration typeDeclaration = (ApexTypeDeclaration)psiElement;
    if (getSupertypesHierarchyType().equals(typeName)) {
      return new ApexSupertypesHierarchyTreeStructure(typeDeclaration);
    } else if (getSubtypesHierarchyType().equals(typeName)) {
      return new ApexSubtypesHierarchyTreeStructure(typeDeclaration, getCurrentScopeType());
    } else if (getTypeHierarchyType().equals(typeName)) {
      return new ApexTypeHierarchyTreeStructure(typeDeclaration, getCurrentScopeType());
    }

    // A view name matching none of the three hierarchy types gets no tree structure.
    return null;
  }

  @Nullable
  @Override
  protected Comparator<NodeDescriptor<?>> getComparator() {
    // Compares namespace-relative full names with case ignored, so "alpha" sorts before "Beta". If
    // either node is not an Apex type descriptor, the two nodes are treated as equal.
    return (o1, o2) -> {
      ApexTypeDeclaration type1 = (o1 instanceof ApexTypeHierarchyNodeDescriptor ? (ApexTypeDeclaration)((ApexTypeHierarchyNodeDescriptor)o1).getPsiElement() : null);
      ApexTypeDeclaration type2 = (o2 instanceof ApexTypeHierarchyNodeDescriptor ? (ApexTypeDeclaration)((ApexTypeHierarchyNodeDescriptor)o2).getPsiElement() : null);
      if (type1 != null && type2 != null) {
        return StringUtil.compare(AbstractApexHierarchyProvider.getNamespaceRelativeFullName(type1), AbstractApexHierarchyProvider.getNamespaceRelativeFullName(type2), true);
      } else {
        return 0;
      }
    };
  }
}
