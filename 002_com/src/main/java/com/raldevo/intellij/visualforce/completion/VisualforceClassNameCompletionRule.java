/*
 * Supplies completions for a class-name position in Visualforce markup. It builds a declaration
 * collector from the element's namespace, search scope and typed search pattern, limited to
 * top-level class declarations, and runs it over the project. It then turns each collected class
 * that is not an sObject type into a completion. Each completion carries a lookup element, the
 * class's unique full name, priority 90, its icon and an insert handler. The constructor ties the
 * rule to CLASS_NAME elements, and the inherited Visualforce file check decides whether it runs at
 * all.
 */
package com.raldevo.intellij.visualforce.completion;

import com.raldevo.intellij.apex.completion.SmartDeclarationNameInsertHandler;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDeclarationTypeFilter;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupCompletion;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

// Finds possible top-level class references based on the search pattern, skipping sObject types.
public class VisualforceClassNameCompletionRule extends VisualforceCompletionRule {
    /**
     * Binds the rule to the CLASS_NAME element type, so it is consulted only at that markup
     * position.
     */
    public VisualforceClassNameCompletionRule(String name) {
        super(name, EmbeddedMarkupTypes.CLASS_NAME);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(
        CompletionProviderParameters parameters,
        PsiElement file,
        PsiElement element,
        List<PsiElement> leftSiblings,
        List<PsiElement> rightSiblings,
        Set<IElementType> frontMatter
    ) {
        List<EmbeddedMarkupCompletion> results = new LinkedList<>();

        Project project = element.getProject();
        String namespace = NamespaceUtil.getNamespace(element);
        String searchString = getSearchPattern(parameters, element);
        GlobalSearchScope searchScope = IcPsiUtil.getSearchScope(element);
        // The type filter and topLevelOnly(true) keep nested classes and non-class declarations
        // out of the collector's results; the pattern is matched with the flag set to false.
        VisibleDeclarationCollector declarationCollector =
            new VisibleDeclarationCollector.Builder()
                .currentNamespace(namespace)
                .inScope(searchScope)
                .matching(searchString, false)
                .filterDeclarationsBy(new ApexDeclarationTypeFilter(ApexClassDeclaration.class))
                .topLevelOnly(true)
                .create();
        // The builder only configures the collector; declarations exist only after this call, so
        // it must run before getDeclarations is read below.
        declarationCollector.collectVisibleDeclarations(project);

        for (ApexDeclaration declaration : declarationCollector.getDeclarations()) {
            // Guards the cast on the next lines; any declaration that is not a class is passed
            // over rather than failing the cast.
            if (!(declaration instanceof ApexClassDeclaration)) {
                continue;
            }

            // sObject types are modelled as class declarations too, so they are dropped here to
            // leave only Apex classes in the list.
            if (SObjectUtil.isSObjectType((ApexClassDeclaration) declaration)) {
                continue;
            }

            LookupElement lookupElement =
                ApexDeclarationReference.createLookupElement(declaration, element);

            SmartDeclarationNameInsertHandler insertHandler =
                new SmartDeclarationNameInsertHandler(declaration, element);

            // The unique full name goes in the slot the field set and label rules fill with their
            // suggestion text, and 90 is the completion's priority.
            results.add(new EmbeddedMarkupCompletion(
                lookupElement,
                declaration.getUniqueFullName(),
                90,
                declaration.getElementIcon(),
                insertHandler,
                null,
                null
            ));
        }

        // Empty when nothing matches the pattern or every match was an sObject type.
        return results;
    }
}
