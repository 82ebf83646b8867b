/*
 * Offers type declarations at DECLARED_TYPE positions by passing the context unchanged to the base
 * class's getTypeDeclarationCompletions, together with the identifier-type filter given at
 * construction. Subclasses narrow the filter and override hooks such as isNewExpression.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.psi.ApexTypes;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.List;
import java.util.Set;

public class ApexDeclaredTypeCompletionRule extends ApexCompletionRule
{
    /**
     * Set once by the constructor and passed on each call; it decides which identifier kinds count
     * as candidates.
     */
    private ApexIdentifierTypeFilter filter;

    public ApexDeclaredTypeCompletionRule(String name, ApexIdentifierTypeFilter filter)
    {
        super(name, ApexTypes.DECLARED_TYPE);
        this.filter = filter;
    }

    @Override
    protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters params,
                                                    PsiElement fileElement, PsiElement contextElement,
                                                    List<PsiElement> postprecedingElements,
                                                    List<PsiElement> followingElements,
                                                    Set<IElementType> precedingElementTypes)
    {
        // All of the context arguments go through unchanged; only the stored filter is added.
        return getTypeDeclarationCompletions(params,fileElement, contextElement, postprecedingElements,
                followingElements, precedingElementTypes, filter);
    }
}
