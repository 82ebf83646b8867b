/*
 * Offers SObject type names as completions by searching an index for declarations that match the
 * typed pattern. The search pattern comes from getSearchPattern, and the project and search scope
 * come from the context element. Each declaration found becomes one completion with its own insert
 * handler.
 */
package com.raldevo.intellij.visualforce.completion;

import com.raldevo.intellij.apex.completion.SmartDeclarationNameInsertHandler;
import com.raldevo.intellij.apex.index.ApexSObjectTypeShortNameIndex;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupCompletion;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class VisualforceSObjectTypeCompletionRule extends VisualforceCompletionRule {
    public VisualforceSObjectTypeCompletionRule(String tagName) {
        super(tagName, EmbeddedMarkupTypes.SOBJECT_TYPE);
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(final CompletionProviderParameters parameters, PsiElement originalElement,
                                                              final PsiElement context, List<PsiElement> previousElements, List<PsiElement> nextElements,
                                                              Set<IElementType> expectedTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<EmbeddedMarkupCompletion>();

        String query = getSearchPattern(parameters, context);

        Project project = context.getProject();
        GlobalSearchScope scope = IcPsiUtil.getSearchScope(context);
        // Only declarations found through the SObject type short name index within this scope are
        // offered; an empty collection yields an empty list.
        Collection<ApexClassDeclaration> declarations = ApexSObjectTypeShortNameIndex.INSTANCE.findSObjectTypes(query, project, scope);

        LookupElement lookupElement;
        for (ApexClassDeclaration declaration : declarations) {
            lookupElement = ApexDeclarationReference.createLookupElement(declaration, context);
            // A new handler is built for each declaration because it is bound to that declaration
            // and to the current context.
            SmartDeclarationNameInsertHandler insertHandler = new SmartDeclarationNameInsertHandler(declaration, context);
            // The lookup text is the declaration's unique full name, and the priority is 90, the
            // same value the remote action rule uses.
            completions.add(new EmbeddedMarkupCompletion(lookupElement, declaration.getUniqueFullName(),
                90, declaration.getElementIcon(), insertHandler, null, null));
        }

        return completions;
    }
}
