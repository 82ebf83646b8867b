/*
 * Tells the platform which text span to show for an Apex implementation: the enclosing Apex
 * declaration when one is found, otherwise the element's own range. Both offsets use the same
 * lookup, so start and end come from the same range.
 */
package com.raldevo.intellij.search;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.hint.ImplementationTextSelectioner;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class ApexImplementationTextSelectioner implements ImplementationTextSelectioner {

    @Override
    public int getTextStartOffset(@NotNull PsiElement element) {
        ApexDeclaration declaration = ApexPsiUtil.getParentOfType(element, ApexDeclaration.class, false);
        return declaration != null ? declaration.getTextRange().getStartOffset() : element.getTextRange().getStartOffset();
    }

    @Override
    public int getTextEndOffset(@NotNull PsiElement element) {
        ApexDeclaration declaration = ApexPsiUtil.getParentOfType(element, ApexDeclaration.class, false);
        return declaration != null ? declaration.getTextRange().getEndOffset() : element.getTextRange().getEndOffset();
    }
}
