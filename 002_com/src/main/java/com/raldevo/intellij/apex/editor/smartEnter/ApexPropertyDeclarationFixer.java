/*
 * Smart-enter handling for an Apex property declaration as a whole, used only while the current
 * element lies outside both of its accessors. Any property it accepts must have a block, and that
 * block is the property body. Elements inside a get or set accessor are turned away so the
 * accessor handling above covers them instead.
 */
package com.raldevo.intellij.apex.editor.smartEnter;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyBody;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexPropertyDeclarationFixer extends AbstractApexDeclarationSmartEnterFixer{
  @Override
  protected boolean supports(@NotNull Editor editor, @NotNull ApexDeclaration declaration, @NotNull PsiElement currentElement) {
    if (!(declaration instanceof ApexPropertyDeclaration)) {
      return false;
    }

    ApexPropertyDeclaration propertyDeclaration = (ApexPropertyDeclaration) declaration;
    ApexPropertyBody body = propertyDeclaration.getPropertyBody();
    // A missing body or accessor passes null as the ancestor, which makes the check false, so the
    // declaration stays supported. The non-strict test also counts the accessor element itself.
    if (PsiTreeUtil.isAncestor(body != null ? body.getPropertyReadAccessor() : null, currentElement, false)) {
      return false;
    }

    if (PsiTreeUtil.isAncestor(body != null ? body.getPropertyWriteAccessor() : null, currentElement, false)) {
      return false;
    }

    return true;
  }

  @Override
  protected boolean canBeBlock(@NotNull ApexDeclaration declaration, @NotNull PsiElement currentElement) {
    return false;
  }

  @Override
  protected boolean mustBeBlock(@NotNull ApexDeclaration declaration, @NotNull PsiElement currentElement) {
    // Every supported property requires a body, whatever it currently holds.
    return true;
  }

  @Nullable
  @Override
  protected PsiElement getChildBlock(@NotNull Editor editor, @NotNull ApexDeclaration declaration, @NotNull PsiElement currentElement) {
    // Non-property declarations give null here.
    PsiElement result = declaration instanceof ApexPropertyDeclaration ? ((ApexPropertyDeclaration) declaration).getPropertyBody() : null;
    return result;
  }

}
