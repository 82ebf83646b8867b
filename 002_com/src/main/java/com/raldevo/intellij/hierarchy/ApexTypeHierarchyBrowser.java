/*
 * Adapts the platform type hierarchy browser to Apex types by answering its questions about PSI
 * elements and building the tree for each view. createHierarchyTreeStructure maps the supertypes
 * view to a supertype structure, the subtypes view to a subtype structure limited by the current
 * scope, and the full type view to ApexTypeHierarchyTreeStructure. Any other view name yields
 * null. Nodes sort by namespace-relative full name, and the scope action is switched off while the
 * supertypes view is shown.
 */
package com.raldevo.intellij.hierarchy;

import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.ide.hierarchy.HierarchyBrowserBaseEx;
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
   * Action group id given to every tree built in createTrees, so all views share one popup menu.
   */
  private static final String GROUP_TYPE_HIERARCHY_POPUP = "ApexTypeHierarchyPopupMenu";

  public ApexTypeHierarchyBrowser(@NotNull PsiElement target) {
    super(target.getProject(), target);
  }

  @Override
  protected boolean isInterface(PsiElement element) {
    return element instanceof ApexInterfaceDeclaration;
  }

  @Override
  protected boolean canBeDeleted(PsiElement element) {
    // Only Apex type declarations whose virtual file resolves, and which the index reports as a
    // source file, can be deleted; any other element or a missing file yields false.
    final VirtualFile virtualFile = element instanceof ApexTypeDeclaration ? ApexPsiUtil.getVirtualFile(element) : null;
    return virtualFile != null && RaldeVoIndexUtil.getInstance().isSourceFile(virtualFile, false);
  }

  @Override
  protected String getQualifiedName(PsiElement element) {
    // Elements that are not Apex type declarations have no qualified name here and yield null.
    return element instanceof ApexTypeDeclaration ? ((ApexTypeDeclaration) element).getFullName() : null;
  }

  @Nullable
  @Override
  protected PsiElement getElementFromDescriptor(@NotNull HierarchyNodeDescriptor descriptor) {
    // Descriptors of other kinds map to null; the cast assumes an Apex type descriptor wraps a
    // type declaration.
    return descriptor instanceof ApexTypeHierarchyNodeDescriptor ? (ApexTypeDeclaration) descriptor.getPsiElement() : null;
  }

  @Override
  protected void createTrees(@NotNull Map<String, JTree> trees) {
    createTreeAndSetupCommonActions(trees, GROUP_TYPE_HIERARCHY_POPUP);
  }

  @Nullable
  @Override
  protected JPanel createLegendPanel() {
    return null;
  }

  @Override
  protected void prependActions(DefaultActionGroup actionGroup) {
    super.prependActions(actionGroup);
    // Scope only feeds the subtype and full type structures, since the supertype structure is
    // built without it, so the action is disabled in the supertypes view.
    actionGroup.add(new HierarchyBrowserBaseEx.ChangeScopeAction() {
      @Override
      protected boolean isEnabled() {
        return !Comparing.strEqual(getCurrentViewType(), SUPERTYPES_HIERARCHY_TYPE);
      }
    });
  }

  protected boolean isApplicableElement(@NotNull PsiElement element) {
    return element instanceof ApexClassDeclaration || element instanceof ApexInterfaceDeclaration;
  }

  @Nullable
  protected HierarchyTreeStructure createHierarchyTreeStructure(@NotNull String typeName, @NotNull PsiElement psiElement) {
    // The cast relies on the element being a class or interface declaration, which is what
    // isApplicableElement accepts.
    final ApexTypeDeclaration typeDeclaration = (ApexTypeDeclaration) psiElement;
    if (SUPERTYPES_HIERARCHY_TYPE.equals(typeName)) {
      return new ApexSupertypesHierarchyTreeStructure(typeDeclaration);
    } else if (SUBTYPES_HIERARCHY_TYPE.equals(typeName)) {
      return new ApexSubtypesHierarchyTreeStructure(typeDeclaration, getCurrentScopeType());
    } else {
      return TYPE_HIERARCHY_TYPE.equals(typeName) ? new ApexTypeHierarchyTreeStructure(typeDeclaration, getCurrentScopeType()) : null;
    }
  }

  @Nullable
  protected Comparator<NodeDescriptor> getComparator() {
    // Orders sibling nodes by namespace-relative full name, ignoring case, so "alpha" sorts before
    // "Zeta"; if either node is not an Apex type descriptor the pair counts as equal.
    return (o1, o2) -> {
      ApexTypeDeclaration type1 = o1 instanceof ApexTypeHierarchyNodeDescriptor ? (ApexTypeDeclaration) ((ApexTypeHierarchyNodeDescriptor) o1)
          .getPsiElement() : null;
      ApexTypeDeclaration type2 = o2 instanceof ApexTypeHierarchyNodeDescriptor ? (ApexTypeDeclaration) ((ApexTypeHierarchyNodeDescriptor) o2)
          .getPsiElement() : null;
      if (type1 != null && type2 != null) {
        return StringUtil.compare(AbstractApexHierarchyProvider.getNamespaceRelativeFullName(type1),
            AbstractApexHierarchyProvider.getNamespaceRelativeFullName(type2), true);
      } else {
        return 0;
      }
    };
  }
}
