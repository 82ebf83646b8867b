/*
 * Limits namespace completion to Aura files: the inherited namespace rule is evaluated only after
 * the element's virtual file is found to be an Aura file, and in any other file the rule declines.
 */
package com.raldevo.intellij.aura.completion;

import com.raldevo.intellij.aura.fileType.AuraFileType;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupNamespaceCompletionRule;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.List;
import java.util.Set;

/**
 * Defines a code completion handler for Aura namespaces.
 */
public class AuraNamespaceCompletionRule extends EmbeddedMarkupNamespaceCompletionRule {
    /**
     * {@inheritDoc}
     */
    public AuraNamespaceCompletionRule(final String name, final IElementType elementType) {
        super(name, elementType);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean evaluateCompletionRules(final PsiElement element, final PsiElement contextElement, final List<PsiElement> parentElements, final List<PsiElement> siblingElements, final Set<IElementType> affixTokens) {
        // Checking the file type first means the superclass evaluation runs only for Aura files,
        // the same guard the base Aura completion rule uses.
        return AuraFileType.isInstance(IcPsiUtil.getVirtualFile(element)) && super.evaluateCompletionRules(
                element, contextElement, parentElements, siblingElements, affixTokens);
    }
}
