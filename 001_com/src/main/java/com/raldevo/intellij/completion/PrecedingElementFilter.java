/*
 * Accepts PSI elements that are not whitespace, contain no error elements and lie before the
 * reference. ApexVariantsCompletionRule.findCompletedElement uses it to gather the elements
 * leading up to the completion point, such as the dot and its qualifier.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiElementFilter;
import com.intellij.psi.util.PsiTreeUtil;

class PrecedingElementFilter implements PsiElementFilter {

    final PsiElement reference;
    final ApexVariantsCompletionRule entry;

    PrecedingElementFilter(ApexVariantsCompletionRule entry, PsiElement reference) {
        this.entry = entry;
        this.reference = reference;
    }

    @Override
    public boolean isAccepted(PsiElement element) {
        // An element that holds any error element is rejected even when it lies before the
        // reference. Whitespace is rejected so that the dot and its qualifier are the last entries
        // collected.
        if (!(element instanceof PsiWhiteSpace) && !PsiTreeUtil.hasErrorElements(element)) {
            if (ApexPsiUtil.isBefore(element, reference)) {
                return true;
            }
        }
        return false;
    }
}
