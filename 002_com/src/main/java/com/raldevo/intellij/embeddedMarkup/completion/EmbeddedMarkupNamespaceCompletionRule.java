/*
 * Offers namespace prefixes for embedded markup tags as completions with priority 100, in
 * case-insensitive alphabetical order. The candidates are the default "c" namespace, the official
 * namespace of each module that has facet state in the project, except the namespace of the file
 * being edited, and the namespaces NamespaceUtil reports for the current module. The class is
 * abstract, so each subclass supplies the token type its rule completes.
 */
package com.raldevo.intellij.embeddedMarkup.completion;

import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class EmbeddedMarkupNamespaceCompletionRule extends EmbeddedMarkupCompletionRule {

    protected EmbeddedMarkupNamespaceCompletionRule(String id, IElementType elementType) {
        super(id, elementType);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters parameters,
                                                              PsiElement completionPosition,
                                                              PsiElement leaf,
                                                              List<PsiElement> previousLeaves,
                                                              List<PsiElement> parentNodeTypes,
                                                              Set<IElementType> tokenSet) {

        List<EmbeddedMarkupCompletion> completions = new LinkedList<>();
        Project project = leaf.getProject();

        Set<String> namespaces = new HashSet<>();
        // "c" is always offered, even when no module declares a namespace.
        namespaces.add("c");

        String currentNamespace = NamespaceUtil.getNamespace(leaf);
        Map<Module, RaldeVoModuleFacetState> moduleToModuleFacetState = RaldeVoModuleFacetState.getAll(project);
        for (Map.Entry<Module, RaldeVoModuleFacetState> moduleModuleFacetStateEntry : moduleToModuleFacetState.entrySet()) {
            Module module = moduleModuleFacetStateEntry.getKey();
            RaldeVoModuleFacetState moduleFacetState = moduleModuleFacetStateEntry.getValue();

            String namespace = moduleFacetState.getOfficialNamespace(module);
            // The current namespace is skipped case-insensitively, but only for facet namespaces;
            // it can still come back through the module namespaces added below.
            if (StringUtil.isNotEmpty(namespace) && !StringUtil.equalsIgnoreCase(currentNamespace, namespace)) {
                namespaces.add(namespace);
            }
        }

        Module module = IcPsiUtil.findModuleForPsiElement(leaf);
        if (module != null) {
            ContainerUtil.addAllNotNull(namespaces, NamespaceUtil.getNamespaces(module));
        }

        // The set removes only exact duplicates, so "Acme" and "acme" both survive. The sort
        // ignores case, so the order does not depend on HashSet iteration.
        List<String> list = new ArrayList<>(namespaces);
        list.sort(String::compareToIgnoreCase);

        for (String namespace : list) {
            LookupElementBuilder lookupElementBuilder = LookupElementBuilder.
                    create(namespace).
                    withCaseSensitivity(true).
                    withIcon(AllIcons.Nodes.Package);

            LookupElement lookupElement = PrioritizedLookupElement.
                    withPriority(
                            lookupElementBuilder.
                                    withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
                            100.0);

            // No insert handler: accepting a completion inserts the bare namespace text.
            completions.add(new EmbeddedMarkupCompletion(lookupElement, namespace, 100, AllIcons.Nodes.Package, null, null, null));
        }

        return completions;
    }
}
