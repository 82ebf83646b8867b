/*
 * Offers every component id already present in the markup as a completion. The ids are read under
 * a read action into a multimap keyed by id. Only the keys are used, so an id that occurs several
 * times yields a single suggestion. Each suggestion is plain text with a tag icon and priority 90.
 */
package com.raldevo.intellij.visualforce.completion;

import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupCompletion;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Computable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.MultiMap;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

// Offers the component ids found in the file.
public class VisualforceComponentIdCompletionRule extends VisualforceCompletionRule {
    /**
     * Binds the rule to COMPONENT_ID elements.
     */
    public VisualforceComponentIdCompletionRule(String name) {
        super(name, EmbeddedMarkupTypes.COMPONENT_ID);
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

        // Collecting ids walks the PSI tree, so it runs inside a read action; the raw MultiMap in
        // the Computable cast is why the unchecked warning is suppressed.
        @SuppressWarnings("unchecked")
        MultiMap<String, ?> componentIds =
            ApplicationManager.getApplication().runReadAction((Computable<MultiMap>) () ->
                EmbeddedMarkupUtil.getComponentIds(element));

        // With no ids in the file, the loop is skipped and an empty list is returned.
        if (!componentIds.isEmpty()) {
            // keySet holds each id once, so two components sharing an id still produce one
            // completion.
            for (String componentId : componentIds.keySet()) {
                // Text-only form of the completion: no lookup element and no insert handler, just
                // the id, priority 90 and the tag icon.
                EmbeddedMarkupCompletion completion = new EmbeddedMarkupCompletion(
                    componentId,
                    90,
                    AllIcons.Nodes.Tag,
                    null,
                    null,
                    null
                );
                results.add(completion);
            }
        }

        return results;
    }
}
