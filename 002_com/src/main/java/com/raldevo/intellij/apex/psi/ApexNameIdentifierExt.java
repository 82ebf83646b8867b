package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

public interface ApexNameIdentifierExt extends PsiElement {
  /**
   * Declares no null contract, so callers should be ready for a missing declaration.
   */
  ApexDeclaration getDeclaration();
  String getName();
}
