/*
 * Narrows the embedded-markup namespace completion rule to Lightning files: the inherited
 * evaluation runs only when LightningFileType accepts the virtual file of the completion position.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.filetype.LightningFileType;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.List;
import java.util.Set;

public class LightningNamespaceCompletionRule extends EmbeddedMarkupNamespaceCompletionRule {

    /**
     * namespace and xmlTokenType are passed unchanged to the base rule.
     */
    public LightningNamespaceCompletionRule(final String namespace, final IElementType xmlTokenType) {
        super(namespace, xmlTokenType);
    }

    @Override
    protected boolean evaluateCompletionRules(final PsiElement position,
                                              final PsiElement parameters,
                                              final List<PsiElement> attributesWithNS,
                                              final List<PsiElement> tagNames,
                                              final Set<IElementType> tokenTypes) {
        // Ensure this rule will ONLY be evaluated inside a Lightning component or application.
        if (LightningFileType.isInstance(ApexPsiUtil.getVirtualFile(position))) {
            return super.evaluateCompletionRules(position, parameters, attributesWithNS, tagNames, tokenTypes);
        }
        
        // For any other file the rule answers false without running the inherited checks at all.
        return false;
    }
}
