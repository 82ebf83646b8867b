/*
 * Offers Apex class names for completion at class-name positions in Visualforce markup. The one
 * override gathers visible top-level classes through a VisibleDeclarationCollector set up with the
 * namespace, search scope and typed pattern of the element being completed. It then drops SObject
 * types and turns each remaining class into an EmbeddedMarkupCompletion. The base class decides
 * whether the rule applies at all.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationTypeFilter;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class VisualforceClassNameCompletionRule extends VisualforceCompletionRule {

    /**
     * Binds the rule to CLASS_NAME elements and passes the id through unchanged to the base rule.
     */
    public VisualforceClassNameCompletionRule(String id) {
        super(id, EmbeddedMarkupTypes.CLASS_NAME);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters, PsiElement contextElement, PsiElement currentElement, List<PsiElement> beforeElements, List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<>();

        Project project = currentElement.getProject();
        // Namespace and scope both come from the element being completed, so visibility is judged
        // from the file being edited.
        String currentNamespace = ApexLanguage.getNamespace(currentElement);
        String searchPattern = getSearchPattern(completionProviderParameters, currentElement);
        GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(currentElement);

        // collect visible top-level classes, skipping SObject types
        VisibleDeclarationCollector collector = new VisibleDeclarationCollector.Builder()
                .currentNamespace(currentNamespace)
                .inScope(searchScope)
                .matching(searchPattern, false)
                .filterDeclarationsBy(new ApexDeclarationTypeFilter(ApexClassDeclaration.class))
                .topLevelOnly(true)
                .create();
        // getDeclarations reads what this call gathered, so the two calls must stay in this order.
        collector.collectVisibleDeclarations(project);
        for (ApexDeclaration declaration : collector.getDeclarations()) {
            // SObject types are also class declarations, so the type filter alone would let them
            // through; this check keeps them out of the list.
            if (declaration instanceof ApexClassDeclaration && !ApexLanguage.isSObjectType((ApexClassDeclaration) declaration)) {
                LookupElement lookupElement = ApexDeclarationReference.createLookupElement(declaration, currentElement);
                SmartDeclarationNameInsertHandler insertHandler = new SmartDeclarationNameInsertHandler(declaration, currentElement);
                // The unique full name is passed along with the lookup element, and the insert
                // handler is built from the same declaration. The two trailing arguments are left
                // null.
                completions.add(new EmbeddedMarkupCompletion(lookupElement, declaration.getUniqueFullName(), 90, declaration.getElementIcon(), insertHandler, null, null));
            }
        }

        return completions;
    }

}
