/*
 * Offers each namespace known for the current element's module as an identifier completion, shown
 * with a package icon. It finds the module that owns the caret position and reads that module's
 * namespace set. Each name becomes a case-sensitive lookup element with priority 10, and a missing
 * module or an empty set gives an empty list.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.ContainerUtil;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ApexNamespaceCompletionRule extends ApexCompletionRule {

	public ApexNamespaceCompletionRule(String ruleName) {
		super(ruleName, ApexTypes.IDENTIFIER);
	}

	@Override
	protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement root, PsiElement currentPosition, List<PsiElement> precedingElements, List<PsiElement> followingElements, Set<IElementType> expectedTypes) {

		List<ApexCompletion> completions = new LinkedList<>();
		// When no module is found, the loop is skipped and the empty list is returned.
		Module module = ApexPsiUtil.findModuleForPsiElement(currentPosition);
		if ((module != null)) {
			Set<String> namespaces = ApexLanguage.getNamespaces(module);
			if (!ContainerUtil.isEmpty(namespaces)) {
				for (String namespace : namespaces) {
					LookupElementBuilder builder = LookupElementBuilder.create(namespace)
							.withPresentableText(namespace)
							.withCaseSensitivity(true)
							.withIcon(RaldeVoIcons.PACKAGE_ICON);
					// GIVE_CHANCE_TO_OVERWRITE keeps a lone matching namespace from being inserted
					// at once, so the user can keep typing. The same priority, 10, is given to
					// both the lookup element and the ApexCompletion so that they agree.
					LookupElement lookupElement = PrioritizedLookupElement.withPriority(builder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE), 10);
					completions.add(new ApexCompletion(lookupElement, namespace, 10));
				}
			}
		}
		return completions;
	}
}
