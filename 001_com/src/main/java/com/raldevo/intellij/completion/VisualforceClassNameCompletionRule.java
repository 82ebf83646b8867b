/*
 * Offers top-level Apex class names as completions inside Visualforce markup at class-name
 * positions. The rule collects class declarations that are visible from the caret's namespace and
 * search scope and whose names match the typed pattern. It drops SObject types. Each remaining
 * class is wrapped in a completion that carries its lookup element, unique full name, icon and an
 * insert handler tied to the caret position.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.TypeDeclarationFilter;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class VisualforceClassNameCompletionRule extends VisualforceCompletionRule {

	/**
	 * Fixes the markup element type to CLASS_NAME and forwards the fudge string unchanged to the
	 * base rule.
	 */
	public VisualforceClassNameCompletionRule(String fudgeString) {
		super(fudgeString, EmbeddedMarkupTypes.CLASS_NAME);
	}

	@Override
	protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement rootElement, PsiElement completionPosition, List<PsiElement> leafElementsBefore, List<PsiElement> leafElementsAfter, Set<IElementType> parentElements) {
		List<EmbeddedMarkupCompletion> markupCompletions = new LinkedList<EmbeddedMarkupCompletion>();
		Project project = completionPosition.getProject();
		// Get the current namespace
		String currentNamespace = ApexLanguage.getNamespace(completionPosition);
		// Get our text position for completion
		String matchingFilter = getSearchPattern(parameters, completionPosition);
		// The scope comes from the caret element. The collector below is limited to this scope, to
		// the current namespace, to names matching the pattern, to class declarations and to
		// top-level declarations only.
		GlobalSearchScope scope = ApexDeclarationUtil.getSearchScope(completionPosition);
		// Create a new collector
		VisibleDeclarationCollector collector = new VisibleDeclarationCollector.Builder().currentNamespace(currentNamespace).inScope(scope).matching(matchingFilter, false).filterDeclarationsBy(new TypeDeclarationFilter(ApexClassDeclaration.class)).topLevelOnly(true).create();
		// Collect our declarations
		collector.collectVisibleDeclarations(project);

		// Loop through our declarations
		for (ApexDeclaration declaration : collector.getDeclarations()) {
			// Do we have a class
			if (declaration instanceof ApexClassDeclaration) {
				ApexClassDeclaration classDeclaration = (ApexClassDeclaration) declaration;
				// Do not handle SObject types
				if (ApexLanguage.isSObjectType(classDeclaration)) {
					// SObject types are class declarations too, so they pass the type filter and
					// must be skipped here to keep them out of this list.
					continue;
				}
				// Get our lookup
				LookupElement lookupElement = ApexDeclarationReference.createLookupElement(declaration, completionPosition);
				SmartDeclarationNameInsertHandler insertHandler = new SmartDeclarationNameInsertHandler(declaration, completionPosition);
				// Create our completion
				EmbeddedMarkupCompletion markupCompletion = new EmbeddedMarkupCompletion(lookupElement, declaration.getUniqueFullName(), 90, declaration.getElementIcon(), insertHandler, null, null);
				markupCompletions.add(markupCompletion);
			}
		}

		return markupCompletions;
	}

}
