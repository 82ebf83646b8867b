/*
 * Lists the SOQL literal keywords, namely the booleans, null and the date literals, and builds one
 * completion rule per keyword for literal-expression contexts. Each rule is named from the factory
 * name, a dot and the element type's string form. Each rule is also given notAfter and notBefore
 * over the whole keyword array.
 */
package com.raldevo.intellij.completion;

import com.intellij.psi.tree.IElementType;

public class ApexSoqlConstantsCompletionRuleFactory extends ApexCompletionRuleFactory {
	/**
	 * The array holds 40 element types, and its order fixes the order of the generated rules.
	 */
	public static final IElementType[] SOQL_CONSTANT_ELEMENT_TYPES =
			{TRUE, FALSE, NULL, LAST_90_DAYS, LAST_FISCAL_QUARTER, LAST_FISCAL_YEAR, LAST_MONTH, LAST_N_DAYS,
					LAST_N_FISCAL_QUARTERS, LAST_N_FISCAL_YEARS, LAST_N_MONTHS, LAST_N_QUARTERS,
					LAST_N_WEEKS, LAST_N_YEARS, LAST_QUARTER, LAST_WEEK, LAST_YEAR, NEXT_90_DAYS,
					NEXT_FISCAL_QUARTER, NEXT_FISCAL_YEAR, NEXT_MONTH, NEXT_N_DAYS, NEXT_N_FISCAL_QUARTERS,
					NEXT_N_FISCAL_YEARS, NEXT_N_MONTHS, NEXT_N_QUARTERS, NEXT_N_WEEKS,
					NEXT_N_YEARS, NEXT_QUARTER, NEXT_WEEK, NEXT_YEAR, THIS_FISCAL_QUARTER, THIS_FISCAL_YEAR,
					THIS_MONTH, THIS_QUARTER, THIS_WEEK, THIS_YEAR, TODAY, TOMORROW, YESTERDAY};

	public ApexSoqlConstantsCompletionRuleFactory(String name) {
		super(name, LITERAL_EXPRESSION);
	}

	@Override
	protected ApexCompletionRule[] createCompletionRules() {
		ApexCompletionRule[] completionRules = new ApexCompletionRule[SOQL_CONSTANT_ELEMENT_TYPES.length];

		// Rule i completes keyword i, so the returned array runs parallel to
		// SOQL_CONSTANT_ELEMENT_TYPES and has the same length.
		for (int i = 0; i < SOQL_CONSTANT_ELEMENT_TYPES.length; ++i) {
			final IElementType elementType = SOQL_CONSTANT_ELEMENT_TYPES[i];
			completionRules[i] =
					new ApexCompletionRule(getName() + "." + elementType.toString(), elementType)
							.notAfter(SOQL_CONSTANT_ELEMENT_TYPES).notBefore(SOQL_CONSTANT_ELEMENT_TYPES);
		}

		return completionRules;
	}
}
