package com.raldevo.intellij.completion;

import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.intellij.icons.AllIcons;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.MultiMap;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Offers the ids of components found around the completion position.
 */
public class VisualforceComponentIdCompletionRule extends VisualforceCompletionRule {

	public VisualforceComponentIdCompletionRule(String fudgeString) {
		super(fudgeString, EmbeddedMarkupTypes.COMPONENT_ID);
	}

	@Override
	protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement rootElement, PsiElement completionPosition, List<PsiElement> leafElementsBefore, List<PsiElement> leafElementsAfter, Set<IElementType> parentElements) {
		List<EmbeddedMarkupCompletion> markupCompletions = new LinkedList<EmbeddedMarkupCompletion>();

		// Get component ids
		MultiMap<String, ?> componentNames = EmbeddedMarkupUtil.getComponentIds(completionPosition);
		// Only continue if we have any component ids
		if (!componentNames.isEmpty()) {
			// Loop through each component id
			for (String componentName : componentNames.keySet()) {
				// Create a new completion wrapper and set it in the result set
				EmbeddedMarkupCompletion actionNameCompletion = new EmbeddedMarkupCompletion(componentName, 90, AllIcons.Nodes.Tag, null, null, null);
				// Only the MultiMap keys are used, so an id shared by several components is
				// offered once. Each id gets priority 90 and a tag icon.
				markupCompletions.add(actionNameCompletion);
			}
		}

		// When no ids are found, the result is an empty list.
		return markupCompletions;
	}

}
