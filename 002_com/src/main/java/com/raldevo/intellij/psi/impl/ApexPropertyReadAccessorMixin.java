/*
 * Gives a property's read accessor the look of a method with no parameters, for naming, signatures
 * and display. The name is the preferred Apex form of the GET token. The return type and signature
 * come from the accessor's expression type, with a fallback when none is known. Because the
 * parameter list is always empty, the display text is the name followed, on request, by " : " and
 * the return type.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexPropertyReadAccessor;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.stub.ApexPropertyReadAccessorStub;
import com.raldevo.symtab.ApexDataType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ApexPropertyReadAccessorMixin extends ApexPropertyAccessorMixin<ApexPropertyReadAccessorStub> implements ApexPropertyReadAccessor {
  public ApexPropertyReadAccessorMixin(@NotNull ASTNode propertyReadAccessor) {
    super(propertyReadAccessor);
    if (propertyReadAccessor == null) {
      $$$reportNull$$$0(0);
    }
  }

  public ApexPropertyReadAccessorMixin(ApexPropertyReadAccessorStub stub, IStubElementType nodeType) {
    super(stub, nodeType);
  }

  public String getName() {
    return ApexLanguageElement.getPreferredApexForm(ApexTypes.GET);
  }

  /**
   * When no expression type is known, the result falls back to the full preferred form of the
   * OBJECT data type, so this never returns null from that branch.
   */
  @Override
  public String getReturnType() {
    ApexExpressionType returnExpressionType = this.getExpressionType();
    return returnExpressionType != null ? returnExpressionType.toTypeName(this) : ApexDataType.OBJECT.getFullPreferredForm();
  }

  /**
   * Starts from "()" for the empty parameter list and appends the return type's signature form;
   * with no expression type the signature is just "()".
   */
  @Override
  public String getSignature() {
    String signature = "()";
    ApexExpressionType returnExpressionType = this.doGetExpressionType();
    if (returnExpressionType != null) {
      signature = signature + returnExpressionType.toSignature();
    }

    return signature;
  }

  @Override
  public List<ApexFormalParameter> getParameters() {
    return Collections.emptyList();
  }

  /**
   * Parameter text is always empty here, so the result is the accessor name alone or, with
   * includeReturnType, name plus " : " plus the return type.
   */
  @Override
  public String getPresentableText(boolean includeReturnType) {
    StringBuilder presentableTextBuilder = new StringBuilder();
    presentableTextBuilder.append(this.getName()).append(this.getParametersPresentableText(this, false));
    if (includeReturnType) {
      String type = this.getReturnType();
      if (type != null) {
        presentableTextBuilder.append(" : ").append(type);
      }
    }

    return presentableTextBuilder.toString();
  }

  @Override
  public String getParametersPresentableText(PsiElement referenceElement, boolean includeParameterNames) {
    return "";
  }

  /**
   * Only the constructor reports nulls, so the message always names the "propertyReadAccessor"
   * argument of "<init>".
   */
  private static void $$$reportNull$$$0(int ignored) {
    throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "propertyReadAccessor", "com/raldevo/intellij/psi/impl/ApexPropertyReadAccessorMixin", "<init>"));
  }
}
