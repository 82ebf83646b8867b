package com.raldevo.intellij.formatter;

import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.formatting.Indent;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

/**
 * Indents elements with a continuation indent, except field declarations that start with an
 * annotation and have no parent given (in which case they get no indent).
 */
public class FieldDeclarationDefaultIndentRule implements ApexIndentRule, ApexTypes {

  public FieldDeclarationDefaultIndentRule() {
  }

  @Override
  public Indent getIndent(PsiElement child, PsiElement parent) {
    // The no-indent case needs a field declaration whose text starts with "@" and a null parent;
    // anything else gets a continuation indent.
    if (ApexPsiUtil.getElementType(child) == FIELD_DECLARATION && parent == null &&
      StringUtil.startsWith(child.getText(), "@")) {
      return Indent.getNoneIndent();
    }
    return Indent.getContinuationIndent();
  }
}
