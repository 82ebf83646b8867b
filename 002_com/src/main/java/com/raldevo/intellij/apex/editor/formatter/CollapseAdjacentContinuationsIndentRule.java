/*
 * Indent rule that keeps continuation indents from stacking: a child gets a continuation indent
 * unless its parent already received one from the grandparent, in which case the child gets none.
 */
package com.raldevo.intellij.apex.editor.formatter;

import com.intellij.formatting.Indent;
import com.intellij.psi.PsiElement;

public class CollapseAdjacentContinuationsIndentRule implements ApexIndentRule {
  public static final CollapseAdjacentContinuationsIndentRule INSTANCE = new CollapseAdjacentContinuationsIndentRule();

  private CollapseAdjacentContinuationsIndentRule() {
  }

  @Override
  public Indent getIndent(PsiElement parent, PsiElement child) {
    PsiElement parentElement = parent.getParent();

    // With no grandparent, or when grandparent and parent share an element type, continuation is
    // returned without asking ApexFormattingModel.
    if (parentElement == null ||
        parentElement.getNode().getElementType() == parent.getNode().getElementType()) {
      return Indent.getContinuationIndent();
    }

    Indent parentIndent = ApexFormattingModel.getChildIndent(parentElement, parent);

    return parentIndent.equals(Indent.getContinuationIndent()) ? Indent.getNoneIndent() : Indent.getContinuationIndent();
  }
}
