/*
 * Adds an extend-selection step for method parameter lists. From any single formal parameter, it
 * offers the span from the start of the first parameter to the end of the last in the enclosing
 * parameter list. canSelect requires an enabled product and a formal parameter element. select
 * returns that one range, or an empty list when no parameter list encloses the element.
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

/**
 * The ApexFormalParametersSelectioner selects formal parameter groups for extend/shrink selection operations
 */
public class ApexFormalParametersSelectioner extends ApexSelectioner {

    public boolean canSelect(@NotNull PsiElement element) {
        return LicenseValidator.isProductEnabled() && element instanceof ApexFormalParameter;
    }

    public List<TextRange> select(@NotNull PsiElement element, @NotNull CharSequence editorText,
                                  int cursorOffset, @NotNull Editor editor) {
        List<TextRange> result = new ArrayList<>();
        if (element instanceof ApexFormalParameter) {
            ApexFormalParameter formalParameter = (ApexFormalParameter) element;
            // Without an ApexFormalParameters ancestor, nothing is offered.
            ApexFormalParameters formalParameters = ApexPsiUtil.getParentOfType(formalParameter, ApexFormalParameters.class);
            if (formalParameters != null) {
                List<ApexFormalParameter> formalParameterList = formalParameters.getFormalParameterList();
                ApexFormalParameter firstFormalParameter = ContainerUtil.getFirstItem(formalParameterList);
                ApexFormalParameter lastFormalParameter = ContainerUtil.getLastItem(formalParameterList);
                // Both ends are non-null whenever the list is non-empty, and a single parameter
                // yields its own range.
                if (firstFormalParameter != null && lastFormalParameter != null) {
                    // The parentheses stay out: in m(String s, Integer n), String starts at 2 and
                    // n ends at 21, so the range 2..21 covers "String s, Integer n".
                    TextRange formalParametersTextRange = TextRange.create(
                            firstFormalParameter.getTextRange().getStartOffset(),
                            lastFormalParameter.getTextRange().getEndOffset()
                    );
                    result.add(formalParametersTextRange);
                }
            }
        }
        return result;
    }
}
