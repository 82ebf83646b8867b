/*
 * Restricts the inherited embedded-markup completion rule to Aura files. The inherited evaluation
 * runs only after the element's virtual file is recognised as an Aura file, so the rule yields
 * nothing in other files. Subclasses supply the element type, and optionally an element category,
 * through the two constructors.
 */
package com.raldevo.intellij.aura.completion;

import com.raldevo.intellij.aura.fileType.AuraFileType;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupCompletionRule;
import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguageElement.ElementCategory;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.List;
import java.util.Set;

/**
 * Defines a code completion handler for Aura.
 */
public class AuraCompletionRule extends EmbeddedMarkupCompletionRule {
    /**
     * {@inheritDoc}
     */
    public AuraCompletionRule(final String name, final IElementType elementType, final ElementCategory elementCategory) {
        super(name, elementType, elementCategory);
    }

    /**
     * {@inheritDoc}
     */
    public AuraCompletionRule(final String name, final IElementType elementType) {
        super(name, elementType);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean evaluateCompletionRules(final PsiElement element, final PsiElement contextElement, final List<PsiElement> parentElements, final List<PsiElement> siblingElements, final Set<IElementType> affixTokens) {
        // The order of the short-circuit matters: the file-type check runs first, so the
        // superclass rules are never evaluated for non-Aura files.
        return AuraFileType.isInstance(IcPsiUtil.getVirtualFile(element)) && super.evaluateCompletionRules(
                element, contextElement, parentElements, siblingElements, affixTokens);
    }
}
