/*
 * Completes identifiers by joining three sources into one list in a fixed order. The first is
 * namespace completions from an internal namespace rule. The second is visible top-level
 * declarations that match the typed pattern. The third is type declarations chosen by the
 * identifier-kind filter. Each completion carries its own priority, so ordering in the lookup is
 * left to those values.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.Filter;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ApexIdentifierCompletionRule extends ApexCompletionRule
{
    /**
     * Identifier kinds passed only to the type-declaration step; the declaration collector below
     * does not use this filter.
     */
    private ApexIdentifierTypeFilter filter;
    private final ApexNamespaceCompletionRule namespaceCompletionRule;

    public ApexIdentifierCompletionRule(String name, ApexIdentifierTypeFilter filter)
    {
        super(name, ApexTypes.IDENTIFIER);
        this.filter = filter;
        // Shares this rule's name and is used only as a source, called directly through
        // doGetCompletions rather than registered.
        this.namespaceCompletionRule = new ApexNamespaceCompletionRule(name);
    }

    @Override
    protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters params,
                                                    PsiElement fileElement, PsiElement contextElement,
                                                    List<PsiElement> precedingElements,
                                                    List<PsiElement> followingElements,
                                                    Set<IElementType> precedingElementTypes)
    {
        List<ApexCompletion> completions = new LinkedList<>();

        // Forward on namespace completions
        ContainerUtil.addAllNotNull(completions, namespaceCompletionRule.doGetCompletions(
            params, fileElement, contextElement, precedingElements, followingElements, precedingElementTypes));

        // Declarations matching the search pattern
        String typeIdentifier = getSearchPattern(params, contextElement);
        // Collects declarations in the context's namespace, as seen from the context element, at
        // top level only, whose names match the search pattern.
        VisibleDeclarationCollector collector = new VisibleDeclarationCollector.Builder()
            .currentNamespace(ApexLanguage.getNamespace(contextElement))
            .relativeTo(contextElement)
            .topLevelOnly(true)
            .matching(typeIdentifier, false)
            .filterDeclarationsBy(new Filter<ApexDeclaration>()
            {
                @Override
                public boolean accept(ApexDeclaration declaration)
                {
                    // Triggers, constructors, fields and local variables are left out; every other
                    // declaration kind passes.
                    return !(declaration instanceof ApexTriggerDeclaration ||
                             declaration instanceof ApexConstructorDeclaration ||
                             declaration instanceof ApexFieldDeclaration ||
                             declaration instanceof ApexLocalVariableDeclaration);
                }
            })
            .create();
        // Has to run before getDeclarations, which reads what this call gathered.
        collector.collectVisibleDeclarations(contextElement);

        // Add Declaration completions
        for (ApexDeclaration declaration : collector.getDeclarations())
        {
            LookupElement lookupElement = ApexDeclarationReference.createLookupElement(declaration, contextElement);
            // Keyed by the declaration's unique full name and ranked by the priority
            // ApexCompletion assigns to that declaration.
            completions.add(new ApexCompletion(lookupElement, declaration.getUniqueFullName(), ApexCompletion.getPriority(declaration)));
        }

        // Add Type completions
        completions.addAll(getTypeDeclarationCompletions(params, fileElement, contextElement, precedingElements,
            followingElements, precedingElementTypes, filter));

        // The list holds namespaces first, then the matching declarations, then the type
        // completions.
        return completions;
    }
}
