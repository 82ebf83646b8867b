/*
 * Subclass of ApexDeclarationReference that adds no behaviour of its own. Both constructors pass
 * every argument straight to the matching parent constructor, so its resolving and completion are
 * the parent's, and callers can tell it apart by its type.
 */
package com.raldevo.intellij.apex.psi.reference;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexDerivedDeclarationReference extends ApexDeclarationReference {

  public ApexDerivedDeclarationReference(
      @NotNull PsiElement element,
      @NotNull TextRange textRange,
      @NotNull Collection<? extends ApexDeclaration> declarations) {
    super(element, textRange, declarations);
  }

  /**
   * Unlike the first constructor, this one also takes a terminal element and allows the range and
   * terminal to be null; how null is handled is left to the parent constructor.
   */
  public ApexDerivedDeclarationReference(
      @NotNull PsiElement element,
      @Nullable PsiElement terminal,
      @Nullable TextRange textRange,
      @NotNull Collection<? extends ApexDeclaration> declarations) {
    super(element, terminal, textRange, declarations);
  }
}
