/*
 * Offers Apex class names as values for a markup attribute, with the tag and attribute names
 * passed to the base rule. The match text is cut to the part after the last comma, so a
 * comma-separated list of class names is completed one entry at a time. Visible top-level
 * declarations in the current namespace and search scope are collected through
 * ClassDeclarationFilter, which reads allowSobjectTypes. Each result gets a
 * SmartDeclarationNameInsertHandler tied to its declaration and the reference.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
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

public class EmbeddedMarkupApexClassAttributeValueCompletionRule extends EmbeddedMarkupXmlAttributeValueCompletionRule {

    /**
     * Read by ClassDeclarationFilter to decide whether SObject types may be offered.
     */
    final boolean allowSobjectTypes;

    public EmbeddedMarkupApexClassAttributeValueCompletionRule(String element, String tagName, String tagAttributeNames, boolean allowSobjectTypes) {
        super(element, tagName, tagAttributeNames);

        this.allowSobjectTypes = allowSobjectTypes;
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement element, PsiElement reference, List<PsiElement> sortedElements, List<PsiElement> sortedPositions, Set<IElementType> elementTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<EmbeddedMarkupCompletion>();

        Project project = reference.getProject();

        final String packageName = ApexLanguage.getNamespace(reference);

        String matchText = getSearchPattern(parameters, reference);
        // Only the text after the last comma is matched. For example, "Foo,Ba" becomes "Ba",
        // "Foo," becomes empty, and text with no comma is unchanged.
        int delimIndex = matchText.lastIndexOf(",");
        if (delimIndex != -1) {
            if (delimIndex < matchText.length() - 1) {
                matchText = matchText.substring(delimIndex + 1);
            } else {
                matchText = "";
            }
        }
        // The matcher prefix is replaced with the trimmed text, so the lookup matches the last
        // list entry instead of the whole attribute value.
        parameters.setCompletionMatcherPrefix(matchText);

        GlobalSearchScope scope = ApexDeclarationUtil.getSearchScope(reference);

        // Builds the collector from the namespace, scope, match text, class filter and top-level
        // restriction. collectVisibleDeclarations has to run before getDeclarations is read below.
        VisibleDeclarationCollector collector;
        (collector = new VisibleDeclarationCollector.Builder().currentNamespace(packageName).inScope(scope).matching(matchText, false).filterDeclarationsBy(new ClassDeclarationFilter(this)).topLevelOnly(true).create()).collectVisibleDeclarations(project);

        for (ApexDeclaration apexDeclaration : collector.getDeclarations()) {
            LookupElement lookupElement = ApexDeclarationReference.createLookupElement(apexDeclaration, reference);
            SmartDeclarationNameInsertHandler insertHandler = new SmartDeclarationNameInsertHandler(apexDeclaration, reference);
            // Each class gets priority 90, its own element icon and the insert handler built
            // above, keyed by its unique full name.
            completions.add(new EmbeddedMarkupCompletion(lookupElement, apexDeclaration.getUniqueFullName(), 90, apexDeclaration.getElementIcon(), insertHandler, null, null));
        }

        return completions;
    }
}
