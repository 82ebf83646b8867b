/*
 * Completes custom label names after a label namespace in Lightning markup. The prefix is scanned
 * backwards from the caret for the nearest namespace element; without one, nothing is offered. The
 * alias "c" is replaced by the namespace of the context element. Each custom label tag from
 * SObjectUtil that passes the namespace test then yields one completion, with the namespace shown
 * after the name.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.EmbeddedMarkupLabelNamespace;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.util.SObjectUtil;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.util.ContainerUtil;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.apache.commons.lang.ObjectUtils;

public class LightningLabelNameCompletionRule extends LightningCompletionRule {
    public LightningLabelNameCompletionRule(String ruleName) {
        super(ruleName, EmbeddedMarkupTypes.LABEL_NAME);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement position, PsiElement contextElement, List<PsiElement> prefixElements, List<PsiElement> suffixElements, Set<IElementType> prefixElementTypes) {
        List<EmbeddedMarkupCompletion> results = new LinkedList<>();
        EmbeddedMarkupLabelNamespace labelNamespace = null;
        String namespace = null;

        // Walking backwards finds the namespace closest to the caret, so an earlier namespace in
        // the same expression is ignored.
        for (int i = prefixElements.size() - 1; i >= 0; i--) {
            PsiElement prefixElement = prefixElements.get(i);

            if (prefixElement instanceof EmbeddedMarkupLabelNamespace) {
                labelNamespace = (EmbeddedMarkupLabelNamespace) prefixElement;
                namespace = labelNamespace.getText();

                break;
            }
        }

        if (labelNamespace != null) {
            // "c" is matched ignoring case, so "C" also stands for the local namespace. If the
            // resolved value is null or empty, the tag test below can pass through its first
            // clause.
            if (StringUtil.equalsIgnoreCase("c", namespace)) {
                namespace = ApexLanguage.getNamespace(contextElement);
            }

            RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(contextElement);
            MultiMap<String, XmlTag> customLabels = SObjectUtil.getCustomLabels(contextElement);

            // Each tag of each label is tested separately, so a label name defined in several
            // matching tags is offered once per tag.
            for (Map.Entry<String, Collection<XmlTag>> labelMapEntry : customLabels.entrySet()) {
                String labelName = labelMapEntry.getKey();
                Collection<XmlTag> customLabelXmlTags = labelMapEntry.getValue();

                if (!ContainerUtil.isEmpty(customLabelXmlTags)) {
                    for (XmlTag customLabelXmlTag : customLabelXmlTags) {
                        // && binds tighter than ||, so a tag qualifies either through the first
                        // clause, which needs an empty namespace, or when its own namespace equals
                        // the requested one ignoring case.
                        if (StringUtil.isEmpty(namespace) && ObjectUtils.equals(facetState, ModuleUtilCore.findModuleForPsiElement(customLabelXmlTag)) ||
                                StringUtil.equalsIgnoreCase(namespace, ApexLanguage.getNamespace(customLabelXmlTag))) {
                            Icon lookupElementIcon = AllIcons.Nodes.Variable;
                            LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create(labelName)
                                    .withCaseSensitivity(true)
                                    .withIcon(lookupElementIcon);

                            // The namespace is appended in parentheses as greyed tail text only
                            // when it is not empty.
                            if (StringUtil.isNotEmpty(namespace)) {
                                lookupElementBuilder = lookupElementBuilder.withTailText("(" + namespace + ")", true);
                            }

                            // Explicit proximity 90 places label names below namespace
                            // completions, which use 100.
                            LookupElement lookupElement = PrioritizedLookupElement.withExplicitProximity(
                                    lookupElementBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE), 90);
                            results.add(new EmbeddedMarkupCompletion(lookupElement, labelName, 90, lookupElementIcon, null, null, null));
                        }
                    }
                }
            }

        }

        return results;
    }
}
