/*
 * Supplies completion entries for a markup attribute whose value names an Apex class. The typed
 * text is cut down to the part after its last comma, so a comma-separated list completes one entry
 * at a time. Top-level class declarations visible from the current namespace and search scope are
 * then collected, with SObject types left out unless the rule allows them. Each match becomes an
 * identifier-priority EmbeddedMarkupCompletion keyed by the declaration's unique full name.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.raldevo.util.Filter;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class EmbeddedMarkupApexClassAttributeValueCompletionRule extends EmbeddedMarkupXmlAttributeValueCompletionRule {

    /**
     * When false, the declaration filter drops any class that ApexLanguage.isSObjectType reports
     * as an SObject type.
     */
    private final boolean allowSobjectTypes;

    public EmbeddedMarkupApexClassAttributeValueCompletionRule(String name, String tagName,
                                                               String attributeName,
                                                               boolean allowSobjectTypes) {
        super(name, tagName, attributeName);

        this.allowSobjectTypes = allowSobjectTypes;
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(
            CompletionProviderParameters completionProviderParameters, PsiElement contextElement,
            PsiElement currentElement, List<PsiElement> beforeElements,
            List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {

        List<EmbeddedMarkupCompletion> completions = new LinkedList<EmbeddedMarkupCompletion>();

        Project project = currentElement.getProject();
        String currentNamespace = ApexLanguage.getNamespace(currentElement);

        // Example: "Foo,Ba" has its comma at index 3, below length minus one (5), so the pattern
        // becomes "Ba". "Foo," ends in the comma, so the pattern becomes empty and matches every
        // visible class. Text without a comma is kept whole.
        String searchPattern = getSearchPattern(completionProviderParameters, currentElement);
        // Only complete the last entry of a comma-separated list
        int lastDelimiter = searchPattern.lastIndexOf(",");
        if (lastDelimiter != -1) {
            if (lastDelimiter < searchPattern.length() - 1) {
                searchPattern = searchPattern.substring(lastDelimiter + 1);
            } else {
                searchPattern = "";
            }
        }
        // The trimmed pattern also becomes the matcher prefix, so lookup matching runs against the
        // last list entry rather than the whole attribute value.
        completionProviderParameters.setCompletionMatcherPrefix(searchPattern);

        GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(currentElement);
        VisibleDeclarationCollector collector =
                new VisibleDeclarationCollector.Builder().currentNamespace(currentNamespace)
                        .inScope(searchScope)
                        .matching(searchPattern, false)
                        .filterDeclarationsBy(new Filter<ApexDeclaration>() {
                            // Only class declarations pass. SObject types pass only when
                            // allowSobjectTypes is true.
                            @Override
                            public boolean accept(ApexDeclaration declaration) {
                                return declaration instanceof ApexClassDeclaration
                                        && (allowSobjectTypes
                                        || !ApexLanguage.isSObjectType((ApexClassDeclaration) declaration));
                            }
                        })
                        .topLevelOnly(true)
                        .create();
        // Collection has to run here, before getDeclarations is read below.
        collector.collectVisibleDeclarations(project);

        for (ApexDeclaration declaration : collector.getDeclarations()) {
            LookupElement lookupElement =
                    ApexDeclarationReference.createLookupElement(declaration, currentElement);
            SmartDeclarationNameInsertHandler insertHandler =
                    new SmartDeclarationNameInsertHandler(declaration, currentElement);
            // The unique full name becomes the completion's unique text, which drives equals,
            // hashCode and compareTo. Two classes sharing a display name therefore stay separate
            // entries. No tail or type text is shown.
            completions.add(new EmbeddedMarkupCompletion(lookupElement, declaration.getUniqueFullName(),
                                                         EmbeddedMarkupCompletion.IDENTIFIER_PRIORITY,
                                                         declaration.getElementIcon(), insertHandler, null, null));
        }

        return completions;
    }
}
