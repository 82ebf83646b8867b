/*
 * Offers the name of the class enclosing the cursor as a constructor completion at a
 * NAME_IDENTIFIER position. doGetCompletions finds that class and wraps the lookup built by
 * createLookupElement in an ApexCompletion keyed by the class's full name. Outside any class it
 * returns an empty list.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ApexConstructorCompletionRule extends ApexCompletionRule {
	public ApexConstructorCompletionRule(String name) {
		super(name, ApexTypes.NAME_IDENTIFIER);
	}

	@Override
	protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters,
	                                                PsiElement contextElement, PsiElement currentElement,
	                                                List<PsiElement> beforeElements, List<PsiElement> afterElements,
	                                                Set<IElementType> existingElementTypes) {
		List<ApexCompletion> completions = new LinkedList<>();

		// TODO: in Anonymous Apex, should suggest top level classes, too
		ApexClassDeclaration classDeclaration = ApexPsiUtil.getContainingClassDeclaration(currentElement);
		if(classDeclaration != null) {
			// Priority 90 is given both to the ApexCompletion and, in createLookupElement, to the
			// lookup element itself.
			completions.add(new ApexCompletion(createLookupElement(classDeclaration), classDeclaration.getFullName(), 90));
		}

		return completions;
	}

	public LookupElement createLookupElement(ApexClassDeclaration classDeclaration) {
		String namespace = ApexLanguage.getNamespace(classDeclaration);
		// Example: namespace "ns" gives the tail text " (ns)"; a null or empty namespace gives no
		// tail.
		String namespaceTailText = StringUtil.isNotEmpty(namespace) ? " ("+namespace+")" : "";

		// ParenthesesInsertHandler.WITH_PARAMETERS adds parentheses after the inserted name and
		// puts the caret between them.
		LookupElementBuilder lookupElementBuilder =
				LookupElementBuilder.create(classDeclaration)
						.withPresentableText(classDeclaration.getName())
						.withCaseSensitivity(true)
						.withIcon(RaldeVoIcons.METHOD_ICON)
						.withTailText(namespaceTailText, true)
						.withInsertHandler(ParenthesesInsertHandler.WITH_PARAMETERS);        // TODO: add support for method params
		// GIVE_CHANCE_TO_OVERWRITE keeps the lookup from being inserted automatically when it is
		// the only choice, so the user can keep typing.
		return PrioritizedLookupElement.withPriority(
				lookupElementBuilder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
				90);
	}
}
