/*
 * Shared behaviour for method declarations inside an Apex interface, built on the
 * invokable-declaration base and acting as the declaration owner of its parameters. The return
 * type comes from the declared type or the void keyword. Parameters come from the stub or the
 * parsed parameter list, and visibility is taken from the enclosing interface.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclarationOwner;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.stub.ApexInterfaceMethodDeclarationStub;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.raldevo.symtab.ApexIdentifierType;
import com.raldevo.util.TypedArrayFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LangBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ApexInterfaceMethodDeclarationMixin extends ApexInvokableDeclarationMixin<ApexInterfaceMethodDeclarationStub> implements ApexDeclarationOwner, ApexInterfaceMethodDeclaration  {
  public ApexInterfaceMethodDeclarationMixin(ASTNode node) {
    super(node);
  }

  public ApexInterfaceMethodDeclarationMixin(ApexInterfaceMethodDeclarationStub stub, IStubElementType nodeType) {
    super(stub, nodeType);
  }

  @Override
  public String getDeclarationTypeName() {
    return LangBundle.message("java.terms.method");
  }

  @Override
  public ApexInterfaceDeclaration getContainingTypeDeclaration() {
    // The cast requires the containing type to be an interface. Any other declaration type would
    // raise ClassCastException here.
    return (ApexInterfaceDeclaration)super.getContainingTypeDeclaration();
  }

  @Override
  public ApexIdentifierType getIdentifierType() {
    return ApexIdentifierType.METHOD;
  }

  @Override
  public ApexExpressionType doGetExpressionType() {
    ApexType type = getType();
    PsiElement voidElement = getVoid();
    // A declared type wins. Otherwise the void keyword's text becomes the type, and with neither
    // the result is null.
    if (type != null) {
      return type.getExpressionType();
    }
    else if (voidElement != null) {
      return new ApexExpressionType(this, voidElement.getText());
    }
    return null;
  }

  @Override
  @Nullable
  public String getFullTypeName() {
    ApexExpressionType expressionType = doGetExpressionType();
    // Returns null whenever doGetExpressionType finds neither a type nor void.
    return expressionType != null ? expressionType.getFullTypeName() : null;
  }

  @Override
  public List<ApexFormalParameter> getParameters() {
    ApexInterfaceMethodDeclarationStub stub = getStub(this);
    if (stub != null) {
      List<ApexFormalParameter> parameters = new LinkedList<ApexFormalParameter>();
      // The stub holds formal parameters as children, trimmed to its stored count. With a count of
      // 2, only the first two FORMAL_PARAMETER children are kept, and a count of zero gives an
      // empty list. subList throws if the stub has fewer such children than the count.
      int numParameters = stub.getNumParameters();
      if (numParameters > 0) {
        parameters.addAll(Arrays.asList(stub.getChildrenByType(FORMAL_PARAMETER, TypedArrayFactory.getInstance(ApexFormalParameter.class))).subList(0, numParameters));
      }
      return parameters;
    }
    else {
      // The tree path returns a read-only view while the stub path returns a fresh mutable list,
      // so callers must not rely on modifying the result.
      return Collections.unmodifiableList(getFormalParameters().getFormalParameterList());
    }
  }

  @Override
  protected PsiElement getAnnotationsElement() {
    return getInterfaceMethodAnnotations();
  }
  @Override
  protected PsiElement getModifiers() {
    // Interface methods have no modifiers element, so the base class receives null here.
    return null;
  }

  public Icon getElementIcon() {
    return RaldeVoIcons.ABSTRACT_METHOD_ICON;
  }

  @NotNull
  public ApexDeclaration.Visibility getVisibility() {
    ApexInterfaceDeclaration parentDeclaration = getContainingTypeDeclaration();
    // Methods take the interface's visibility. Only when no enclosing interface is found does the
    // base class decide.
    return parentDeclaration != null ? parentDeclaration.getVisibility() : super.getVisibility();
  }

  @Override
  public String getDeclarationOwnerName() {
    return getName();
  }

  @Override
  @NotNull
  public List<? extends ApexDeclaration> getDescendantDeclarations() {
    List<ApexDeclaration> descendants = new LinkedList<ApexDeclaration>();
    List<ApexFormalParameter> parameters = getParameters();
    // The parameters are the only descendants this method reports. Their order follows
    // getParameters.
    if (parameters != null) {
      descendants.addAll(parameters);
    }
    return descendants;
  }

  @Override
  public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
    // Collection of visible declarations is delegated to this method's own declaration owner
    // rather than done here.
    ApexDeclarationOwner declarationOwner = getDeclarationOwner();
    collector.collectVisibleDeclarations(declarationOwner);
  }
}
