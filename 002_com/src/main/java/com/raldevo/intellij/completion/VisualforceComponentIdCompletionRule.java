/*
 * Suggests the component ids already declared in the current Visualforce markup, at component-id
 * positions. The ids arrive as a map from each id to the tags that declare it. One plain
 * completion with a tag icon is made per distinct id.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Computable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.containers.MultiMap;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class VisualforceComponentIdCompletionRule extends VisualforceCompletionRule {

    public VisualforceComponentIdCompletionRule(String id) {
        super(id, EmbeddedMarkupTypes.COMPONENT_ID);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters, PsiElement contextElement, PsiElement currentElement, List<PsiElement> beforeElements, List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<>();

        // Reading PSI needs IntelliJ's read lock, so the lookup of declared ids runs inside a read
        // action.
        MultiMap<String, XmlTag> componentIdsToXmlTags = ApplicationManager.getApplication().runReadAction(new Computable<MultiMap<String, XmlTag>>() {
            @Override
            public MultiMap<String, XmlTag> compute() {
                return EmbeddedMarkupUtil.getComponentIds(currentElement);
            }
        });

        if (!componentIdsToXmlTags.isEmpty()) {
            // Taking the key set yields each id once even when several tags share it, so two tags
            // with id "panel" give one entry.
            Set<String> componentIds = componentIdsToXmlTags.keySet();
            for (String componentId : componentIds) {
                completions.add(new EmbeddedMarkupCompletion(componentId, 90, AllIcons.Nodes.Tag, null, null, null));
            }
        }

        return completions;
    }

}
