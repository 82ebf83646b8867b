/*
 * Offers an extend-selection step for declarations that have no ApexStatement ancestor, which
 * excludes declarations nested in a statement. select widens the declaration so it begins at its
 * documentation comment, if ApexDocumentationProvider finds one. It then hands that span to the
 * platform helper, which grows it to whole lines with surrounding blank lines.
 */
package com.raldevo.intellij.apex.editor.selectioner;

import com.raldevo.intellij.apex.editor.documentation.ApexDocumentationProvider;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.editorActions.ExtendWordSelectionHandlerBase;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexBodyDeclarationSelectioner extends ExtendWordSelectionHandlerBase {
  public boolean canSelect(@NotNull PsiElement e) {
    return LicenseValidator.isProductEnabled() && e instanceof ApexDeclaration &&
      IcPsiUtil.getParentOfType(e, ApexStatement.class) == null;
  }

  public List<TextRange> select(@NotNull PsiElement element, @NotNull CharSequence editorText, int cursorOffset, @NotNull Editor editor) {
    List<TextRange> result = new ArrayList<>();
    // Repeats canSelect's type and statement tests, so any other element yields an empty list.
    if (element instanceof ApexDeclaration && IcPsiUtil.getParentOfType(element, ApexStatement.class) == null) {
      ApexDeclaration thisDeclaration = (ApexDeclaration) element;
      TextRange r = thisDeclaration.getTextRange();
      PsiElement docComment = ApexDocumentationProvider.getDocumentationCommentElement(thisDeclaration);
      if (docComment != null) {
        // With a doc comment starting at offset 100 and the declaration ending at 180, the range
        // becomes 100..180 rather than starting at the declaration itself.
        r = TextRange.create(docComment.getTextRange().getStartOffset(), thisDeclaration.getTextRange().getEndOffset());
      }
      result.addAll(expandToWholeLinesWithBlanks(editorText, r));
    }
    return result;
  }
}
