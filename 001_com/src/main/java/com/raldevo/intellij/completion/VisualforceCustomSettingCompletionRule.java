/*
 * Offers hierarchy custom settings as completions at custom-setting positions in Visualforce
 * markup. SObject types matching the typed pattern are fetched from an index within the caret's
 * search scope. Only those that pass the hierarchy custom setting test become completions, each
 * with a lookup element, unique full name, icon and position-bound insert handler.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.index.ApexSObjectTypeShortNameIndex;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.impl.EmbeddedMarkupCustomSettingFieldNameMixin;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class VisualforceCustomSettingCompletionRule extends VisualforceCompletionRule {

	public VisualforceCustomSettingCompletionRule(String fudgeString) {
		super(fudgeString, EmbeddedMarkupTypes.CUSTOM_SETTING);
	}

	@Override
	protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement rootElement, PsiElement completionPosition, List<PsiElement> leafElementsBefore, List<PsiElement> leafElementsAfter, Set<IElementType> parentElements) {
		List<EmbeddedMarkupCompletion> markupCompletions = new LinkedList<EmbeddedMarkupCompletion>();
		// Get our text position for completion
		String matchingFilter = getSearchPattern(parameters, completionPosition);
		Project project = completionPosition.getProject();
		GlobalSearchScope scope = ApexDeclarationUtil.getSearchScope(completionPosition);
		// Name matching is left to the index lookup with the search pattern; the loop below
		// filters only by the hierarchy custom setting test, so other matching SObject types are
		// dropped.
		List<ApexClassDeclaration> sObjectTypes = ApexSObjectTypeShortNameIndex.INSTANCE.findSObjectTypes(matchingFilter, project, scope);
		// Loop through our SObject types
		for (ApexClassDeclaration mapDeclaration : sObjectTypes) {
			// Ensure this is a hierarchy custom setting
			if (EmbeddedMarkupCustomSettingFieldNameMixin.isHierarchyCustomSetting(mapDeclaration)) {
				// Get our lookup
				LookupElement lookupElement = ApexDeclarationReference.createLookupElement(mapDeclaration, completionPosition);
				// Handler and lookup are built from the same declaration and caret element.
				SmartDeclarationNameInsertHandler insertHandler = new SmartDeclarationNameInsertHandler(mapDeclaration, completionPosition);
				// Create our completion
				EmbeddedMarkupCompletion markupCompletion = new EmbeddedMarkupCompletion(lookupElement, mapDeclaration.getUniqueFullName(), 90, mapDeclaration.getElementIcon(), insertHandler, null, null);
				markupCompletions.add(markupCompletion);
			}
		}

		// An empty list is returned when nothing matches, never null.
		return markupCompletions;
	}

}
