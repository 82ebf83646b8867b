/*
 * Builds the single completion item for one SOQL function with one parameter signature. The item
 * shows the function's query form with the parameter names as tail text, and an insert handler
 * decides how the parentheses are added.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.Collections;
import java.util.List;
import java.util.Set;

class ApexSoqlFunctionCompletionRule extends ApexCompletionRule
{
	private final ApexLanguageElement languageElement;
	/**
	 * Parameter names are used for display only; whether there are any also picks the fallback
	 * insert handler.
	 */
	private final String[] parameters;

	ApexSoqlFunctionCompletionRule(final String name, final ApexLanguageElement languageElement, final String... parameters)
	{
		super(name, languageElement.getElementType());
		this.languageElement = languageElement;
		this.parameters = parameters;
	}

	@Override
	protected List<ApexCompletion> doGetCompletions(final CompletionProviderParameters parameters,
	                                                final PsiElement element,
	                                                final PsiElement position,
	                                                final List<PsiElement> elements,
	                                                final List<PsiElement> otherElements,
	                                                final Set<IElementType> excludedTypes)
	{
		// Joins the names into tail text: {location1, location2, units} gives (location1,
		// location2, units), and an empty array gives ().
		final String parameterList = "(" + StringUtil.join(this.parameters, ", ") + ")";
		InsertHandler insertHandler = languageElement.getInsertHandler();
		// A handler defined on the language element wins; otherwise the choice depends on whether
		// any names exist, so COUNT with no names falls back to NO_PARAMETERS.
		if(insertHandler == null)
		{
			insertHandler = this.parameters.length > 0 ? ParenthesesInsertHandler.WITH_PARAMETERS : ParenthesesInsertHandler.NO_PARAMETERS;
		}
		final Project project = position.getProject();
		// The rule name becomes the lookup object and the project-specific query form the typed
		// lookup string; since rule names end in the parameter count, the two COUNT signatures
		// give distinct items with the same text.
		final String lookupString = getName();
		final String functionName = languageElement.getQueryForm(project);
		// Case-sensitive matching and the method icon present it as a function; priority 51 is set
		// both on the lookup element and on the ApexCompletion wrapper.
		final LookupElement function = PrioritizedLookupElement.withPriority(LookupElementBuilder.create(lookupString, functionName)
		                                                                                         .withPresentableText(functionName)
		                                                                                         .withCaseSensitivity(true)
		                                                                                         .withIcon(AllIcons.Nodes.Method)
		                                                                                         .withTailText(parameterList)
		                                                                                         .withInsertHandler(insertHandler)
		                                                                                         .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE),
		                                                                     51.0);
		return Collections.singletonList(new ApexCompletion(function, lookupString, 51));
	}
}
