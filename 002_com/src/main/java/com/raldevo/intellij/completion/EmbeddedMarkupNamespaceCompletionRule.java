/*
 * Offers namespace prefixes for embedded markup. The candidates are "c" plus the official
 * namespace of each module that has a facet state, leaving out the namespace of the element being
 * completed. Collecting into a set means each prefix appears once, even when several modules share
 * a namespace. Each prefix becomes a case-sensitive lookup with the package icon, priority 100 and
 * no insert handler.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

public class EmbeddedMarkupNamespaceCompletionRule extends EmbeddedMarkupCompletionRule {

    public EmbeddedMarkupNamespaceCompletionRule(String id, IElementType elementType) {
        super(id, elementType);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters, PsiElement contextElement, PsiElement currentElement, List<PsiElement> beforeElements, List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<EmbeddedMarkupCompletion>();

        Project project = currentElement.getProject();

        // Set removes duplicates, e.g. two modules with the same official namespace yield one
        // entry.
        Set<String> namespaces = new HashSet<String>();

        // The default namespace is always offered
        namespaces.add("c");

        String currentNamespace = ApexLanguage.getNamespace(currentElement);

        Map<Module, RaldeVoModuleFacetState> facetStatesByModule = RaldeVoModuleFacetState.getAll(project);
        for (Map.Entry<Module, RaldeVoModuleFacetState> entry : facetStatesByModule.entrySet()) {
            Module module = entry.getKey();
            RaldeVoModuleFacetState facetState = entry.getValue();

            String officialNamespace = facetState.getOfficialNamespace(module);

            // Example: current namespace "abc", modules with "abc" and "xyz" give "c" and "xyz".
            // The comparison ignores case, so "ABC" is also dropped, and empty namespaces are
            // skipped; "c" itself is never removed by this check.
            if (StringUtil.isNotEmpty(officialNamespace) && !StringUtil.equalsIgnoreCase(currentNamespace, officialNamespace)) {
                namespaces.add(officialNamespace);
            }
        }

        for (String namespace : namespaces) {
            Icon icon = RaldeVoIcons.PACKAGE_ICON;
            LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create(namespace).withCaseSensitivity(true).withIcon(icon);

            // Priority 100, above the 90 used for metadata names, so namespaces sort ahead of them
            // when both are offered.
            LookupElement lookupElement = PrioritizedLookupElement.withPriority(lookupElementBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE), 100.0);
            completions.add(new EmbeddedMarkupCompletion(lookupElement, namespace, 100, icon, null, null, null));
        }

        return completions;
    }
}
