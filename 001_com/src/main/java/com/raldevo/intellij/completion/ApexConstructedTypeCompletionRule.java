/*
 * Completes class names after new by reusing the declared-type rule with a filter built from CLASS
 * alone, and by answering true to isNewExpression whatever the declaration or surrounding
 * elements.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.symtab.ApexIdentifierType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.List;
import java.util.Set;

public class ApexConstructedTypeCompletionRule extends ApexDeclaredTypeCompletionRule
{
    public ApexConstructedTypeCompletionRule(String name)
    {
        // The filter is built from ApexIdentifierType.CLASS only, so other identifier kinds are
        // not passed as candidates here.
        super(name, new ApexIdentifierTypeFilter(ApexIdentifierType.CLASS));
    }

    @Override
    protected boolean isNewExpression(ApexTypeDeclaration declaration,
                                      PsiElement fileElement, PsiElement contextElement,
                                      List<PsiElement> precedingElements,
                                      List<PsiElement> followingElements,
                                      Set<IElementType> precedingElementTypes)
    {
        // Constructed types are always completed within a new expression
        return true;
    }
}
