/*
 * Shared behaviour for Apex interface declarations: display name, icon, identifier kind, and the
 * lists of extended interfaces and nested members that the type-declaration base works with. Most
 * member lists read from the stub when one is attached and otherwise walk the parsed interface
 * body. Extended interfaces are first gathered as names, then resolved to declarations through
 * ApexDeclarationUtil.findTypeDeclaration, and getAllImplementedTypeDeclarations recurses over
 * those resolved declarations. The annotations and modifiers hooks hand the required children to
 * the superclass.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexEnumDeclaration;
import com.raldevo.intellij.psi.ApexImplementedInterfaces;
import com.raldevo.intellij.psi.ApexInterfaceBody;
import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceExtendsClause;
import com.raldevo.intellij.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.stub.ApexInterfaceDeclarationStub;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.symtab.ApexIdentifierType;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.TypedArrayFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LangBundle;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract public class ApexInterfaceDeclarationMixin extends ApexTypeDeclarationMixin<ApexInterfaceDeclarationStub> implements ApexInterfaceDeclaration {
  /**
   * Written to only when an extended interface name cannot be resolved, and only at debug level.
   */
  private static Logger LOG = Logger.getInstance(ApexInterfaceDeclarationMixin.class);

  public ApexInterfaceDeclarationMixin(@NotNull ASTNode typeDeclaration) {
    super(typeDeclaration);
  }
  public ApexInterfaceDeclarationMixin(ApexInterfaceDeclarationStub stub, IStubElementType nodeType) {
    super(stub, nodeType);
  }

  public String getDeclarationTypeName() {
    // Uses the platform's localized term for an interface as the display name of this kind of
    // declaration.
    return LangBundle.message("java.terms.interface", new Object[0]);
  }

  @Override
  public ApexIdentifierType getIdentifierType() {
    return ApexIdentifierType.INTERFACE;
  }

  @Override
  protected PsiElement getAnnotationsElement() {
    return getInterfaceAnnotations();
  }

  @Override
  protected PsiElement getModifiersElement() {
    return getInterfaceModifiers();
  }

  public Icon getElementIcon() {
    return RaldeVoIcons.INTERFACE_ICON;
  }

  public PsiElement getBodyElement() {
    return getInterfaceBody();
  }

  @Nullable
  public ApexImplementedInterfaces getExtendedInterfaces() {
    ApexInterfaceExtendsClause extendedInterfaces = getInterfaceExtendsClause();
    // Without an extends clause the result is null, not an empty object.
    return extendedInterfaces != null ? extendedInterfaces.getImplementedInterfaces() : null;
  }

  @NotNull
  public List<String> getExtendedInterfaceFullNames() {
    // When a stub is attached, the names come straight from it. Otherwise they are computed from
    // the parsed extends clause.
    ApexInterfaceDeclarationStub stub = getStub(this);
    if (stub != null) {
      return stub.getExtendedInterfaceFullNames();
    }
    else {
      List<String> extendsNames = new LinkedList<String>();
      ApexImplementedInterfaces extendedInterfaces = getExtendedInterfaces();
      if (extendedInterfaces != null) {
        // Names are collected in the order the types appear in the extends clause.
        for (ApexDeclaredType superInterface : extendedInterfaces.getDeclaredTypeList()) {
          ContainerUtil.addIfNotNull(extendsNames, superInterface.getTypeName());
        }
      }
      return extendsNames;
    }
  }

  @NotNull
  public List<ApexInterfaceDeclaration> getExtendedInterfaceDeclarations() {
    List<ApexInterfaceDeclaration> declarations = new LinkedList<ApexInterfaceDeclaration>();
    List<String> extendedInterfaceFullNames = getExtendedInterfaceFullNames();
    if (!ContainerUtil.isEmpty(extendedInterfaceFullNames)) {
      for (String extendedInterfaceFullName : extendedInterfaceFullNames) {
        // Each name is resolved relative to this element. A name that resolves to nothing, or to a
        // type that is not an interface, is dropped, so the result can be shorter than the name
        // list.
        ApexTypeDeclaration type = ApexDeclarationUtil.findTypeDeclaration(extendedInterfaceFullName, this);
        if (type instanceof ApexInterfaceDeclaration) {
          declarations.add((ApexInterfaceDeclaration)type);
        }
        else if (LOG.isDebugEnabled()) {
          LOG.debug("Failed to find the declaration for extended interface " + extendedInterfaceFullName + " in " + getContainingFile().getName());
        }
      }
    }
    return declarations;
  }

  @NotNull
  public List<ApexTypeDeclaration> getAllImplementedTypeDeclarations() {
    List<ApexTypeDeclaration> allImplementedInterfaces = new LinkedList<ApexTypeDeclaration>();
    allImplementedInterfaces.add(this);
    for (ApexInterfaceDeclaration extendedInterface : getExtendedInterfaceDeclarations()) {
      allImplementedInterfaces.addAll(extendedInterface.getAllImplementedTypeDeclarations());
    }
    return allImplementedInterfaces;
  }

  @Override
  @NotNull
  public List<String> getBaseDeclarationFullNames() {
    List<String> superNames = new LinkedList<String>();
    // Builds a new list instead of returning the names list itself, so the caller receives its own
    // list.
    ContainerUtil.addAllNotNull(superNames, getExtendedInterfaceFullNames());
    return superNames;
  }

  @NotNull
  public List<? extends ApexTypeDeclaration> getBaseDeclarations() {
    return getExtendedInterfaceDeclarations();
  }

  @NotNull
  public List<ApexInterfaceMethodDeclaration> getInterfaceMethodDeclarations() {
    ApexInterfaceDeclarationStub declarationStub = getStub(this);
    if (declarationStub != null) {
      // On the stub path, nested methods are the stub's children of that element type. On the tree
      // path they come from the body, and a missing body yields an empty list.
      return Arrays.asList(declarationStub.getChildrenByType(INTERFACE_METHOD_DECLARATION, TypedArrayFactory.getInstance(ApexInterfaceMethodDeclaration.class)));
    }
    else {
      ApexInterfaceBody interfaceBody = getInterfaceBody();
      return interfaceBody != null ? interfaceBody.getInterfaceMethodDeclarationList() : Collections.<ApexInterfaceMethodDeclaration> emptyList();
    }
  }

  @NotNull
  public List<ApexInterfaceDeclaration> getInterfaceDeclarations() {
    ApexInterfaceDeclarationStub declarationStub = getStub(this);
    if (declarationStub != null) {
      // Follows the same stub-or-body rule as the method list, applied to nested interfaces; the
      // enum list below does the same.
      return Arrays.asList(declarationStub.getChildrenByType(INTERFACE_DECLARATION, TypedArrayFactory.getInstance(ApexInterfaceDeclaration.class)));
    }
    else {
      ApexInterfaceBody interfaceBody = getInterfaceBody();
      return interfaceBody != null ? interfaceBody.getInterfaceDeclarationList() : Collections.<ApexInterfaceDeclaration> emptyList();
    }
  }

  @NotNull
  public List<ApexEnumDeclaration> getEnumDeclarations() {
    ApexInterfaceDeclarationStub declarationStub = getStub(this);
    if (declarationStub != null) {
      return Arrays.asList(declarationStub.getChildrenByType(ENUM_DECLARATION, TypedArrayFactory.getInstance(ApexEnumDeclaration.class)));
    }
    else {
      ApexInterfaceBody interfaceBody = getInterfaceBody();
      return interfaceBody != null ? interfaceBody.getEnumDeclarationList() : Collections.<ApexEnumDeclaration> emptyList();
    }
  }

  @Override
  @NotNull
  public List<? extends ApexTypeDeclaration> getInnerTypeDeclarations() {
    List<ApexTypeDeclaration> declarations = new LinkedList<ApexTypeDeclaration>();
    // Only nested interfaces and enums count as inner types. Methods are left out, unlike in
    // getLocalBodyDeclarations.
    declarations.addAll(getInterfaceDeclarations());
    declarations.addAll(getEnumDeclarations());
    return declarations;
  }

  @NotNull
  protected List<ApexDeclaration> getLocalBodyDeclarations() {
    // Appends to the list the superclass returns, so that list must be mutable. The resulting
    // order is the superclass entries, then methods, nested interfaces and enums.
    List<ApexDeclaration> innerDeclarations = super.getLocalBodyDeclarations();
    innerDeclarations.addAll(getInterfaceMethodDeclarations());
    innerDeclarations.addAll(getInterfaceDeclarations());
    innerDeclarations.addAll(getEnumDeclarations());
    return innerDeclarations;
  }
}
