/*
 * Completes label namespaces in Lightning markup with the local alias plus the official namespace
 * of each module facet in the project. Names are first gathered into a set, so a namespace
 * reported by several facets appears once. The context element's own namespace is left out, since
 * "c" already stands for it. Each name becomes a case-sensitive lookup with the package icon and
 * proximity 100.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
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

public class LightningLabelNamespaceCompletionRule extends LightningCompletionRule {
    public LightningLabelNamespaceCompletionRule(String ruleName) {
        super(ruleName, EmbeddedMarkupTypes.LABEL_NAMESPACE);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement position, PsiElement contextElement, List<PsiElement> prefixElements, List<PsiElement> suffixElements, Set<IElementType> prefixElementTypes) {
        List<EmbeddedMarkupCompletion> results = new LinkedList<>();
        Project project = contextElement.getProject();
        Set<String> namespaces = new HashSet<>();

        // the local namespace alias is always offered
        namespaces.add("c");

        // Suppose the context namespace is "abc" and the facets report "ABC", "xyz" and an empty
        // string; the result is "c" and "xyz". The exclusion ignores case but the set does not, so
        // "Xyz" and "xyz" from two facets would both be offered.
        String contextNamespace = ApexLanguage.getNamespace(contextElement);
        Map<String, RaldeVoModuleFacetState> facetStateMap = RaldeVoModuleFacetState.getAll(project);

        for (RaldeVoModuleFacetState facetState : facetStateMap.values()) {
            final String namespace = facetState.getOfficialNamespace(project);

            if (StringUtil.isNotEmpty(namespace) && !(StringUtil.equalsIgnoreCase(contextNamespace, namespace))) {
                namespaces.add(namespace);
            }
        }

        // HashSet iteration has no fixed order, so the order of the returned list is not fixed
        // either.
        for (String namespace : namespaces) {
            Icon lookupElementIcon = RaldeVoIcons.PACKAGE_ICON;
            LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create(namespace)
                    .withCaseSensitivity(true)
                    .withIcon(lookupElementIcon);
            LookupElement lookupElement = PrioritizedLookupElement.withExplicitProximity(
                    lookupElementBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE), 100);
            results.add(new EmbeddedMarkupCompletion(lookupElement, namespace, 100, lookupElementIcon, null, null, null));
        }

        return results;
    }
}
