/*
 * Computes the children of each node in the Apex method hierarchy. First the method's overrides
 * are indexed by their containing type. Then the in-scope subclasses of the node's type are
 * walked. Each becomes a child marked as defining the method, inheriting an override from a
 * superclass, or needing to define it. A subclass with nothing to show is dropped and its own
 * qualifying descendants take its place, so only types that matter for the method appear.
 */
package com.raldevo.intellij.apex.hierarchy;

import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.icons.AllIcons;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.hierarchy.HierarchyTreeStructure;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class ApexMethodHierarchyTreeStructure extends HierarchyTreeStructure {
  /**
   * Every node's children are judged against this method's overrides, not against anything
   * declared on the node's own type.
   */
  private final ApexInvokableDeclaration invokableDeclaration;
  private final String currentScopeType;

  public ApexMethodHierarchyTreeStructure(@NotNull ApexInvokableDeclaration invokableDeclaration, @NotNull String currentScopeType) {
    super(invokableDeclaration.getProject(), new ApexMethodHierarchyNodeDescriptor(invokableDeclaration));
    this.invokableDeclaration = invokableDeclaration;
    this.currentScopeType = currentScopeType;
  }

  @NotNull
  @Override
  protected Object[] buildChildren(@NotNull HierarchyNodeDescriptor descriptor) {
    // Both descriptor constructors store a type declaration as the element, so this cast holds for
    // the root and for every child.
    ApexTypeDeclaration typeDeclaration = (ApexTypeDeclaration)descriptor.getPsiElement();
    SearchScope declarationScope = getSearchScope(currentScopeType, typeDeclaration);
    // An interface method or an abstract method has no body. That is what lets concrete subclasses
    // without an override be flagged as should-define.
    boolean isImplemented = !(invokableDeclaration instanceof ApexInterfaceMethodDeclaration) &&
                            !invokableDeclaration.hasModifier(ApexTypes.ABSTRACT);
    List<? extends ApexDeclaration> overrideDeclarations = invokableDeclaration.getDerivedDeclarations();
    Map<ApexTypeDeclaration, ApexDeclaration> invokableDeclarationsByContainingTypeDeclarations = new HashMap<>();
    // If two overrides share a containing type, the later one in the list wins. Overrides with no
    // containing type are dropped.
    for (ApexDeclaration declaration : overrideDeclarations) {
      ApexTypeDeclaration containingTypeDeclaration = declaration.getContainingTypeDeclaration();
      if (containingTypeDeclaration != null)
        invokableDeclarationsByContainingTypeDeclarations.put(containingTypeDeclaration, declaration);
    }
    Map<ApexTypeDeclaration, Pair<Icon, ApexDeclaration>> childTypeHierarchyInformation = getChildTypeInformation(
      typeDeclaration, invokableDeclarationsByContainingTypeDeclarations, declarationScope, isImplemented
    );
    List<ApexMethodHierarchyNodeDescriptor> result = new ArrayList<>(childTypeHierarchyInformation.size());
    for (Map.Entry<ApexTypeDeclaration, Pair<Icon, ApexDeclaration>> entry : childTypeHierarchyInformation.entrySet()) {
      ApexTypeDeclaration declaration = entry.getKey();
      Pair<Icon, ApexDeclaration> pair = entry.getValue();
      Icon icon = pair.getFirst();
      ApexDeclaration overrideDeclaration = pair.getSecond();
      // Each child's parent is the node being expanded. The child navigates to the override, or to
      // the class itself.
      result.add(new ApexMethodHierarchyNodeDescriptor(declaration, descriptor, icon, overrideDeclaration));
    }
    return result.toArray();
  }

  @NotNull
  private static Map<ApexTypeDeclaration, Pair<Icon, ApexDeclaration>> getChildTypeInformation(
    @NotNull ApexTypeDeclaration typeDeclaration,
    @NotNull Map<ApexTypeDeclaration, ApexDeclaration> overridesByContainingTypeDeclaration,
    @NotNull SearchScope searchScope,
    boolean methodIsImplemented
  ) {
    // LinkedHashMap keeps children in visit order, with lifted descendants placed where their
    // dropped parent would have been.
    Map<ApexTypeDeclaration, Pair<Icon, ApexDeclaration>> typeHierarchyInformation = new LinkedHashMap<>();
    // TODO Implement support for non-class types
    for (ApexTypeDeclaration derivedDeclaration : typeDeclaration.getDerivedDeclarations()) {
      if (derivedDeclaration instanceof ApexClassDeclaration) {
        ApexClassDeclaration classDeclaration = (ApexClassDeclaration)derivedDeclaration;
        VirtualFile file = IcPsiUtil.getVirtualFile(classDeclaration);
        // A subclass counts only if its file is inside the scope and its base declarations include
        // this type. A class with no virtual file is skipped.
        if (file != null && searchScope.contains(file) && classDeclaration.getBaseDeclarations().contains(typeDeclaration)) {
          ApexDeclaration override = overridesByContainingTypeDeclaration.get(classDeclaration);
          // A class with its own override becomes a child marked as defining the method. Its
          // subclasses are reached only when that node is expanded.
          if (override != null) {
            typeHierarchyInformation.put(classDeclaration, Pair.create(AllIcons.Hierarchy.MethodDefined, override));
          }
          else {
            boolean hasOverrideInSuperClass = false;
            // Abstract classes skip the superclass walk, so they never get the inherited mark.
            boolean isNotAbstract = !classDeclaration.hasModifier(ApexTypes.ABSTRACT);
            if (isNotAbstract) {
              ApexClassDeclaration superClass = classDeclaration.getBaseClassDeclaration();
              // Walks up base classes until one holds an override. For example, for class C whose
              // superclass B overrides the method, the first step finds B and C is marked as
              // inheriting.
              while (superClass != null && !hasOverrideInSuperClass) {
                if (overridesByContainingTypeDeclaration.keySet().contains(superClass)) hasOverrideInSuperClass = true;
                superClass = superClass.getBaseClassDeclaration();
              }
            }
            if (hasOverrideInSuperClass) {
              // The node navigates to the class itself, because the class has no override of its
              // own.
              typeHierarchyInformation.put(classDeclaration, Pair.create(AllIcons.Hierarchy.MethodNotDefined, classDeclaration));
            }
            else {
              // Otherwise the class is passed over. Its subclasses are searched with the same
              // overrides, scope and flag, and any hits stand in for it at this level.
              Map<ApexTypeDeclaration, Pair<Icon, ApexDeclaration>> derivedTypeHierarchyInformation = getChildTypeInformation(
                classDeclaration, overridesByContainingTypeDeclaration, searchScope, methodIsImplemented
              );
              if (!ContainerUtil.isEmpty(derivedTypeHierarchyInformation)) {
                typeHierarchyInformation.putAll(derivedTypeHierarchyInformation);
              }
              else {
                // A class with no interesting descendants appears only when it is concrete and the
                // method has no body, so it must supply one. Otherwise it is left out.
                if (isNotAbstract && !methodIsImplemented) {
                  typeHierarchyInformation.put(classDeclaration, Pair.create(AllIcons.Hierarchy.ShouldDefineMethod, classDeclaration));
                }
              }
            }
          }
        }
      }
    }
    return typeHierarchyInformation;
  }
}
