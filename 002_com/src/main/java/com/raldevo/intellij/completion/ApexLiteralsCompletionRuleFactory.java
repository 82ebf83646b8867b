/*
 * Creates one keyword rule for each literal token in APEX_LITERAL_ELEMENT_TYPES, registered under
 * LITERAL_EXPRESSION. Each rule is named with the factory name plus the token's string form. None
 * of them is allowed directly after or before another literal token, so a literal keyword is not
 * proposed right next to another one.
 */
package com.raldevo.intellij.completion;

import com.intellij.psi.tree.IElementType;

public class ApexLiteralsCompletionRuleFactory extends ApexCompletionRuleFactory
{
	public static final IElementType[] APEX_LITERAL_ELEMENT_TYPES = { TRUE, FALSE, NULL };

	public ApexLiteralsCompletionRuleFactory(String name)
	{
		super(name, LITERAL_EXPRESSION);
	}

	@Override
	protected ApexCompletionRule[] createCompletionRules()
	{
		// The array is sized to the literal list, so rule i corresponds to token i.
		ApexCompletionRule[] completionRules = new ApexCompletionRule[APEX_LITERAL_ELEMENT_TYPES.length];
		for (int i = 0; i < APEX_LITERAL_ELEMENT_TYPES.length; i++)
		{
			IElementType literalElementType = APEX_LITERAL_ELEMENT_TYPES[i];
			String ruleName = getName() + "." + literalElementType.toString();
			completionRules[i] = new ApexCompletionRule(ruleName, literalElementType)
			        .notAfter(APEX_LITERAL_ELEMENT_TYPES)
			        .notBefore(APEX_LITERAL_ELEMENT_TYPES);
		}
		return completionRules;
	}
}
