/*
 * Suggests custom label names after a label namespace token. doGetCompletions finds the nearest
 * namespace token before the caret and resolves "c" to the current element's own namespace. It
 * then filters all custom labels to those in that namespace or, when the namespace is empty, to
 * those whose module matches the current one. Each match becomes a priority-90, case-sensitive
 * entry that shows the namespace as tail text when there is one.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.EmbeddedMarkupLabelNamespace;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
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
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

public class LightningLabelNameCompletionRule extends LightningCompletionRule {

    public LightningLabelNameCompletionRule(String trigger) {
        super(trigger, EmbeddedMarkupTypes.LABEL_NAME);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters, PsiElement contextElement, PsiElement currentElement, List<PsiElement> beforeElements, List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<>();

        EmbeddedMarkupLabelNamespace currentNamespaceElement = null;
        // The scan runs backwards from the caret so the nearest namespace token wins. If none is
        // found, the method returns an empty list.
        for (int i = beforeElements.size() - 1; i >= 0; i--) {
            PsiElement beforeElement = beforeElements.get(i);
            if (beforeElement instanceof EmbeddedMarkupLabelNamespace) {
                currentNamespaceElement = (EmbeddedMarkupLabelNamespace) beforeElement;
                break;
            }
        }

        if (currentNamespaceElement != null) {
            String currentNamespace = currentNamespaceElement.getText();
            // "c" in any letter case is replaced by the namespace of the current element, which
            // may be empty.
            if (StringUtil.equalsIgnoreCase("c", currentNamespace)) {
                currentNamespace = ApexLanguage.getNamespace(currentElement);
            }
            RaldeVoModuleFacetState currentModule = RaldeVoModuleFacetState.get(currentElement);
            MultiMap<String, XmlTag> customLabels = MetadataCompletionUtil.getCustomLabels(currentElement);
            for (Map.Entry<String, Collection<XmlTag>> entry : customLabels.entrySet()) {
                String labelName = entry.getKey();
                Collection<XmlTag> labelTags = entry.getValue();
                // Labels with no tags are skipped. A label with several matching tags gives one
                // entry per tag, all with the same name.
                if (!ContainerUtil.isEmpty(labelTags)) {
                    for (XmlTag labelTag : labelTags) {
                        // A label matches if the namespace is empty and its module equals the
                        // current module, or if its namespace equals the current one ignoring
                        // case. For example, current namespace "acme" matches a label tag in
                        // namespace "ACME".
                        if ((StringUtil.isEmpty(currentNamespace) && Comparing.equal(currentModule, ModuleUtilCore.findModuleForPsiElement(labelTag))) ||
                                StringUtil.equalsIgnoreCase(currentNamespace, ApexLanguage.getNamespace(labelTag))) {
                            Icon icon = AllIcons.Nodes.Variable;
                            LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create(labelName).withCaseSensitivity(true).withIcon(icon);
                            // The tail text is drawn greyed and reads, for example, " (acme)". It
                            // is left out when the namespace is empty.
                            if (StringUtil.isNotEmpty(currentNamespace)) {
                                lookupElementBuilder = lookupElementBuilder.withTailText(" (" + currentNamespace + ")", true);
                            }
                            LookupElement lookupElement = PrioritizedLookupElement.withPriority(lookupElementBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE), 90.0);
                            completions.add(new EmbeddedMarkupCompletion(lookupElement, labelName, 90, icon, null, null, null));
                        }
                    }
                }
            }
        }

        return completions;
    }
}
