/*
 * Completes custom label names in Visualforce markup. Custom labels are read from metadata as a
 * map from each label name to every tag that declares it. Each tag yields its own completion, so a
 * name declared in several namespaces appears once per namespace. Every entry is case-sensitive,
 * shows its namespace and has priority 90.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

public class VisualforceLabelNameCompletionRule extends VisualforceCompletionRule {

    public VisualforceLabelNameCompletionRule(String id) {
        super(id, EmbeddedMarkupTypes.LABEL_NAME);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters, PsiElement contextElement, PsiElement currentElement, List<PsiElement> beforeElements, List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<>();

        String currentNamespace = ApexLanguage.getNamespace(currentElement);
        MultiMap<String, XmlTag> customLabels = MetadataCompletionUtil.getCustomLabels(currentElement);
        for (Map.Entry<String, Collection<XmlTag>> entry : customLabels.entrySet()) {
            String labelName = entry.getKey();
            Collection<XmlTag> labelTags = entry.getValue();
            // Names with no tags are skipped, and ContainerUtil.isEmpty also treats null as empty.
            if (!ContainerUtil.isEmpty(labelTags)) {
                // Looping over tags rather than names keeps duplicates apart, so label "Greeting"
                // in namespaces "abc" and "xyz" yields two entries.
                for (XmlTag labelTag : labelTags) {
                    String fullLabelName = "";

                    // qualify with the namespace only when it differs from the current one
                    String labelNamespace = ApexLanguage.getNamespace(labelTag);
                    // Qualification is relative to the editing namespace. From namespace "abc", a
                    // label "Greeting" in "xyz" gets the key "xyz__Greeting", while one in "ABC"
                    // or in no namespace keeps "Greeting".
                    if (StringUtil.isNotEmpty(labelNamespace) && !StringUtil.equalsIgnoreCase(currentNamespace, labelNamespace)) {
                        fullLabelName += (labelNamespace + "__");
                    }
                    fullLabelName += labelName;

                    // The handler receives name and namespace separately, since the lookup text
                    // built below is the bare name.
                    SmartMetadataNameInsertHandler insertHandler = new SmartMetadataNameInsertHandler(labelName, labelNamespace, currentElement);
                    Icon icon = AllIcons.Nodes.Variable;
                    LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create(labelName)
                            .withCaseSensitivity(true)
                            .withIcon(icon)
                            .withInsertHandler(insertHandler);
                    if (StringUtil.isNotEmpty(labelNamespace)) {
                        // The tail text tells same-named labels from different namespaces apart in
                        // the popup.
                        lookupElementBuilder = lookupElementBuilder.withTailText(" (" + labelNamespace + ")", true);
                    }
                    LookupElement lookupElement = PrioritizedLookupElement.withPriority(lookupElementBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE), 90);
                    completions.add(new EmbeddedMarkupCompletion(lookupElement, fullLabelName, 90, icon, insertHandler, null, null));
                }
            }
        }

        return completions;
    }

}
