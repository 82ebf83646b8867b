/*
 * Offers an extend-selection step that widens a caret inside a method's parameter list to span
 * every declared parameter, as long as LicenseValidator reports the product enabled. From one
 * ApexFormalParameter it finds the enclosing ApexFormalParameters and returns the range from the
 * first parameter's start to the last parameter's end.
 */
package com.raldevo.intellij.selection;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexFormalParameters;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexFormalParametersSelectioner extends ApexSelectioner {
  @Override
  public boolean canSelect(@NotNull PsiElement e) {
    return LicenseValidator.isProductEnabled() && e instanceof ApexFormalParameter;
  }

  @Override
  public List<TextRange> select(@NotNull PsiElement element, @NotNull CharSequence editorText, int cursorOffset, @NotNull Editor editor) {
    final List<TextRange> result = new ArrayList<>();
    
    if (element instanceof ApexFormalParameter) {
      ApexFormalParameter formalParameter = (ApexFormalParameter) element;
      ApexFormalParameters formalParameters = ApexPsiUtil.getParentOfType(formalParameter, ApexFormalParameters.class);
      
      // No ApexFormalParameters ancestor, or an empty parameter list, leaves the result empty
      // instead of failing.
      if (formalParameters != null) {
        final List<ApexFormalParameter> parameterList = formalParameters.getFormalParameterList();
        final ApexFormalParameter first = ContainerUtil.getFirstItem(parameterList);
        final ApexFormalParameter last = ContainerUtil.getLastItem(parameterList);
        
        if (first != null && last != null) {
          // Example: "String s" at 30–38 and "Integer i" at 40–49 give 30–49, leaving anything
          // outside the first and last parameter unselected.
          result.add(TextRange.create(first.getTextRange().getStartOffset(), last.getTextRange().getEndOffset()));
        } 
      }
    }
    
    return result;
  }
}
