/*
 * Builds one completion rule under LITERAL_EXPRESSION for each of the literal keywords TRUE, FALSE
 * and NULL, naming each rule after the factory name plus the keyword's element type.
 */
package com.raldevo.intellij.completion;

import com.intellij.psi.tree.IElementType;

public class ApexLiteralsCompletionRuleFactory extends ApexCompletionRuleFactory {
	public static final IElementType[] APEX_LITERAL_ELEMENT_TYPES = new IElementType[]{TRUE, FALSE, NULL};

	public ApexLiteralsCompletionRuleFactory(String name) {
		super(name, LITERAL_EXPRESSION);
	}

	@Override
	protected ApexCompletionRule[] createCompletionRules() {
		ApexCompletionRule[] rules = new ApexCompletionRule[APEX_LITERAL_ELEMENT_TYPES.length];

		for (int i = 0; i < APEX_LITERAL_ELEMENT_TYPES.length; i++) {
			IElementType elementType = APEX_LITERAL_ELEMENT_TYPES[i];
			String ruleName = getName() + '.' + elementType.toString();
			// Each rule gets the full literal array, its own type included, for both notAfter and
			// notBefore.
			rules[i] = new ApexCompletionRule(ruleName, elementType).notAfter(APEX_LITERAL_ELEMENT_TYPES).notBefore(APEX_LITERAL_ELEMENT_TYPES);
		}

		return rules;
	}
}
