/*
 * Sets the text range shown for an implementation to the innermost Apex declaration around the
 * element, and falls back to the element's own range when there is none. Both methods use the same
 * lookup, so start and end always come from the same node.
 */
package com.raldevo.intellij.apex.editor.hint;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.hint.ImplementationTextSelectioner;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class ApexImplementationTextSelectioner implements ImplementationTextSelectioner {
  @Override
  public int getTextStartOffset(@NotNull PsiElement element) {
    // Non-strict lookup, so an element that is itself a declaration is used directly.
    final ApexDeclaration declaration = IcPsiUtil.getParentOfType(element, ApexDeclaration.class, false);
    if (declaration != null) {
      return declaration.getTextRange().getStartOffset();
    }
    // Without an enclosing declaration, only the element's own text is selected.
    return element.getTextRange().getStartOffset();
  }

  @Override
  public int getTextEndOffset(@NotNull PsiElement element) {
    final ApexDeclaration declaration = IcPsiUtil.getParentOfType(element, ApexDeclaration.class, false);
    if (declaration != null) {
      return declaration.getTextRange().getEndOffset();
    }
    return element.getTextRange().getEndOffset();
  }
}
