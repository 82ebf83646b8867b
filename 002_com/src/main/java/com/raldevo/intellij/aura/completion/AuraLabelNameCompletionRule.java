/*
 * Offers custom label names as completions inside a label expression. The parent chain is scanned
 * for the label namespace element, and its text decides which labels from the metadata label map
 * qualify. Keys that match have the namespace prefix cut off and become lookup items at a fixed
 * priority of 90. If no namespace element is found among the parents, the result is an empty list.
 */
package com.raldevo.intellij.aura.completion;

import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupCompletion;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupLabelNamespace;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.metadata.completion.MetadataCompletionUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

/**
 * Add auto-completion for label names.
 */
public class AuraLabelNameCompletionRule extends AuraCompletionRule {
    /**
     * {@inheritDoc}
     */
    public AuraLabelNameCompletionRule(final String id) {
        super(id, EmbeddedMarkupTypes.LABEL_NAME);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(final CompletionProviderParameters parameters, final PsiElement element, final PsiElement contextElement, final List<PsiElement> parentElements, final List<PsiElement> siblingElements, final Set<IElementType> affixTokens) {
        final List<EmbeddedMarkupCompletion> completions = new LinkedList<EmbeddedMarkupCompletion>();
        EmbeddedMarkupLabelNamespace namespaceElement = null;

        // Walks the parents from the end of the list toward the start and stops at the first
        // namespace element found; the caller sets the order of the list.
        for (int i = parentElements.size() - 1; i >= 0; i--) {
            final PsiElement parentElement = parentElements.get(i);

            if (parentElement instanceof EmbeddedMarkupLabelNamespace) {
                namespaceElement = (EmbeddedMarkupLabelNamespace) parentElement;
                break;
            }
        }

        if (namespaceElement != null) {
            String namespace = namespaceElement.getText();

            // A namespace written as the controller identifier ("c", in any case) stands for the
            // current namespace, so it is replaced by the namespace resolved from the context
            // element, which may be empty.
            if (StringUtil.equalsIgnoreCase(AuraCompletionUtil.CONTROLLER_IDENTIFIER_NAME, namespace)) {
                namespace = NamespaceUtil.getNamespace(contextElement);
            }

            // Example: namespace "acme" gives the prefix "acme.", so the key "acme.Greeting"
            // becomes the element text "Greeting". With an empty namespace the prefix is "" and
            // the key is kept whole.
            final String typeNamePrefix = StringUtil.isNotEmpty(namespace) ? namespace + "." : "";
            final RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(contextElement);
            final MultiMap<String, PsiElement> labelMap = MetadataCompletionUtil.getCustomLabels(contextElement);
            // Copied into a list so the keys can be sorted; each key can map to several label
            // declarations, and each matching declaration becomes its own completion.
            final ArrayList<String> typeNames = new ArrayList<String>(labelMap.keySet());

            // Sort type names alphabetically, ignoring case
            typeNames.sort(String::compareToIgnoreCase);

            for (final String typeName : typeNames) {
                final Collection<PsiElement> types = labelMap.get(typeName);

                if (!ContainerUtil.isEmpty(types)) {
                    final String elementText = typeName.substring(typeNamePrefix.length());

                    for (final PsiElement type : types) {
                        // Java precedence groups this as (empty namespace AND the facet state
                        // equals the label's module) OR (the namespace equals the label's
                        // namespace, ignoring case). Labels that satisfy neither side are left
                        // out.
                        if (StringUtil.isEmpty(namespace) && Comparing.equal(facetState,
                                ModuleUtilCore.findModuleForPsiElement(type)) || StringUtil.equalsIgnoreCase(namespace,
                                MetadataCompletionUtil.getCustomLabelNamespace(type))) {
                            final Icon icon = AllIcons.Nodes.Variable;
                            LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create(type,
                                    elementText).withCaseSensitivity(true).withIcon(icon);

                            // Only namespaced entries show the namespace in parentheses as grey
                            // tail text.
                            if (StringUtil.isNotEmpty(namespace)) {
                                lookupElementBuilder = lookupElementBuilder.withTailText(" (" + namespace + ")", true);
                            }

                            final LookupElementBuilder localLookupElementBuilder = lookupElementBuilder.withAutoCompletionPolicy(
                                    AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE);
                            // The same priority of 90 goes into both the lookup element and the
                            // completion wrapper below, so the two orderings agree.
                            final LookupElement lookupElement = PrioritizedLookupElement.withPriority(
                                    localLookupElementBuilder, 90.0);
                            final EmbeddedMarkupCompletion completion = new EmbeddedMarkupCompletion(lookupElement,
                                    elementText, 90, icon, null, null, null);
                            completions.add(completion);
                        }
                    }
                }
            }
        }

        return completions;
    }
}
