/*
 * Offers namespace prefixes for embedded markup completion. The candidates are the literal "c"
 * plus the official namespace of each module that has facet state, leaving out empty namespaces
 * and the namespace of the current file. Each candidate becomes an entry with the package icon at
 * priority 100.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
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

    public EmbeddedMarkupNamespaceCompletionRule(String ruleName, IElementType nodeType) {
        super(ruleName, nodeType);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters,
                                                              PsiElement element,
                                                              PsiElement previousLeaf,
                                                              List<PsiElement> siblingsBefore,
                                                              List<PsiElement> siblingsAfter,
                                                              Set<IElementType> nodePositions) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<>();

        Project project = previousLeaf.getProject();
        // Being a set, it offers a namespace shared by several modules once, but keeps duplicates
        // that differ only in case. Iteration order is unspecified, and all entries share one
        // priority.
        Set<String> namespaces = new HashSet<>();
        // Added unconditionally, so it appears even when it equals the file's namespace; the
        // exclusion below applies only to module namespaces.
        namespaces.add("c");
        String contextNamespace = ApexLanguage.getNamespace(previousLeaf);
        Map<Module, RaldeVoModuleFacetState> states = RaldeVoModuleFacetState.getAll(project);
        for (Map.Entry<Module, RaldeVoModuleFacetState> entry : states.entrySet()) {
            Module module = entry.getKey();
            RaldeVoModuleFacetState state = entry.getValue();
            String namespace = state.getOfficialNamespace(module);
            // A null or empty namespace is skipped, as is one equal to the file's namespace
            // ignoring case.
            if (StringUtil.isNotEmpty(namespace) && !StringUtil.equalsIgnoreCase(contextNamespace, namespace)) {
                namespaces.add(namespace);
            }
        }

        for (String namespace : namespaces) {
            Icon icon = RaldeVoIcons.PACKAGE_ICON;
            // The same priority, 100, is given to the lookup element and to the
            // EmbeddedMarkupCompletion.
            completions.add(new EmbeddedMarkupCompletion(PrioritizedLookupElement.withPriority(LookupElementBuilder
                    .create(namespace)
                    .withCaseSensitivity(true)
                    .withIcon(icon)
                    .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
                    100),
                    namespace, 100, icon, null, null, null));
        }

        return completions;
    }
}
