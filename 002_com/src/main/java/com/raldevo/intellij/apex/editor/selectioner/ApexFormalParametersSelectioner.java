/*
 * Handles method parameter lists the same way the argument selectioner handles call arguments.
 * canSelect accepts a single ApexFormalParameter when the product is enabled. select returns one
 * range from the first to the last parameter of the enclosing ApexFormalParameters.
 */
package com.raldevo.intellij.apex.editor.selectioner;

import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexFormalParameters;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexFormalParametersSelectioner extends ApexSelectioner {
  public boolean canSelect(@NotNull PsiElement element) {
    return LicenseValidator.isProductEnabled() && element instanceof ApexFormalParameter;
  }

  public List<TextRange> select(@NotNull PsiElement element, @NotNull CharSequence editorText, int cursorOffset, @NotNull Editor editor) {
    List<TextRange> result = new ArrayList<>();
    if (element instanceof ApexFormalParameter) {
      // No such ancestor, or an empty parameter list, gives an empty result.
      ApexFormalParameters params = IcPsiUtil.getParentOfType((ApexFormalParameter) element, ApexFormalParameters.class);
      if (params != null) {
        List<ApexFormalParameter> paramList = params.getFormalParameterList();
        ApexFormalParameter first = ContainerUtil.getFirstItem(paramList);
        ApexFormalParameter last = ContainerUtil.getLastItem(paramList);
        if (first != null && last != null) {
          // For (Integer a, String b) the range starts at Integer and ends after b. Any text
          // before the first or after the last parameter is left outside it.
          result.add(TextRange.create(first.getTextRange().getStartOffset(), last.getTextRange().getEndOffset()));
        }
      }
    }
    return result;
  }
}
