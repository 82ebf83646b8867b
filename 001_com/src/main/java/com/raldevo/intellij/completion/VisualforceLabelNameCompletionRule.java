/*
 * Offers custom labels as completions in Visualforce markup at label-name positions. Labels arrive
 * as a multimap from name to label tags, and each tag yields its own completion. A completion's
 * name carries the tag's namespace as a prefix when that namespace differs from the caret's, and
 * the namespace is also shown as tail text.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.util.SObjectUtil;
import com.raldevo.util.ContainerUtil;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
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

public class VisualforceLabelNameCompletionRule extends VisualforceCompletionRule {

	public VisualforceLabelNameCompletionRule(String fudgeString) {
		super(fudgeString, EmbeddedMarkupTypes.LABEL_NAME);
	}

	@Override
	protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement rootElement, PsiElement completionPosition, List<PsiElement> leafElementsBefore, List<PsiElement> leafElementsAfter, Set<IElementType> parentElements) {
		List<EmbeddedMarkupCompletion> markupCompletions = new LinkedList<EmbeddedMarkupCompletion>();
		// Get the current namespace
		String currentNamespace = ApexLanguage.getNamespace(completionPosition);
		// Get our custom labels
		MultiMap<String, XmlTag> customLabels = SObjectUtil.getCustomLabels(completionPosition);
		// Loop through each label
		for (Map.Entry<String, Collection<XmlTag>> entry : customLabels.entrySet()) {
			// Set our label
			String labelName = entry.getKey();
			// One label name may map to several tags, so the same name can produce several
			// entries; a name with an empty tag collection produces none.
			Collection<XmlTag> labelTags;
			// Loop through each tag
			if (!ContainerUtil.isEmpty(labelTags = entry.getValue())) {
				for (XmlTag labelTag : labelTags) {
					// Build our variable name
					StringBuilder namespacedBuilder = new StringBuilder();
					String labelNamespace;
					// Same prefix rule as for field sets: a label Greeting in namespace xyz,
					// completed from namespace abc, is named xyz__Greeting, while an empty or
					// case-insensitively equal namespace leaves it as Greeting.
					if (StringUtil.isNotEmpty(labelNamespace = ApexLanguage.getNamespace(labelTag)) && !StringUtil.equalsIgnoreCase(currentNamespace, labelNamespace)) {
						namespacedBuilder.append(labelNamespace).append("__");
					}
					namespacedBuilder.append(labelName);
					String namespacedLabel = namespacedBuilder.toString();
					// Create an insert handler that knows how to handle smart completion for metadata tags
					SmartMetadataNameInsertHandler insertHandler = new SmartMetadataNameInsertHandler(labelName, labelNamespace, completionPosition);
					Icon labelIcon = AllIcons.Nodes.Variable;
					// The lookup string is the bare label name without the namespace prefix, while
					// the insert handler receives both the name and the namespace.
					LookupElementBuilder lookupBuilder = LookupElementBuilder.create(labelName).withCaseSensitivity(true).withIcon(labelIcon).withInsertHandler(insertHandler);
					if (StringUtil.isNotEmpty(labelNamespace)) {
						lookupBuilder = lookupBuilder.withTailText("(" + labelNamespace + ")", true);
					}
					// Labels use 90 both as explicit proximity and in the completion, where field
					// sets use 60.
					LookupElement lookupElement = PrioritizedLookupElement.withExplicitProximity(lookupBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE), 90);
					EmbeddedMarkupCompletion markupCompletion = new EmbeddedMarkupCompletion(lookupElement, namespacedLabel, 90, labelIcon, insertHandler, null, null);
					// Add our markup completion
					markupCompletions.add(markupCompletion);
				}
			}
		}

		// Returns an empty list, never null, when there are no labels.
		return markupCompletions;
	}

}
