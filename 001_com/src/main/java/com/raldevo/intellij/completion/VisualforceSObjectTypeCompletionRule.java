/*
 * Completes SObject type names in Visualforce markup by searching an Apex short-name index with
 * the text typed so far. doGetCompletions derives a search prefix from the parameters and context,
 * and restricts the index lookup to the context's search scope. Each matching class declaration is
 * wrapped in a completion that pairs a lookup element and a smart insert handler with the
 * declaration's unique full name.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.index.ApexSObjectTypeShortNameIndex;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class VisualforceSObjectTypeCompletionRule extends VisualforceCompletionRule {

    /**
     * Constructor for an SObject type completion rule.
     *
     * @param name The base name of the rule
     */
    public VisualforceSObjectTypeCompletionRule(String name) {
        super(name, EmbeddedMarkupTypes.SOBJECT_TYPE);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement element, PsiElement context, List<PsiElement> precedingElements, List<PsiElement> followingElements, Set<IElementType> expectedTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<>();
        String prefix = getSearchPattern(parameters, context);
        Project project = context.getProject();
        GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(context);
        // The lookup uses the project and search scope of the context element. When the index has
        // no match, the loop below never runs and the returned list stays empty.
        List<ApexClassDeclaration> declarations = ApexSObjectTypeShortNameIndex.INSTANCE.findSObjectTypes(prefix, project, searchScope);

        for (ApexClassDeclaration declaration : declarations) {

            LookupElement lookupElement = ApexDeclarationReference.createLookupElement(declaration, context);
            // A new handler is created for each declaration because it is bound to that
            // declaration and to the context.
            SmartDeclarationNameInsertHandler insertHandler = new SmartDeclarationNameInsertHandler(declaration, context);

            // Entries follow the index's result order. The fixed 90 matches the value the remote
            // action rule passes, and the trailing nulls leave the last two completion fields
            // unset.
            completions.add(new EmbeddedMarkupCompletion(lookupElement,
                    declaration.getUniqueFullName(),
                    90,
                    declaration.getElementIcon(),
                    insertHandler,
                    null,
                    null));
        }

        return completions;
    }
}
