/*
 * Generates one completion rule for each SOQL literal constant token, from true, false and null to
 * the relative date literals, under a factory tied to LITERAL_EXPRESSION.
 */
package com.raldevo.intellij.apex.completion;

import com.intellij.psi.tree.IElementType;

public class ApexSoqlConstantsCompletionRuleFactory extends ApexCompletionRuleFactory
{
	/**
	 * Array order sets the order of the generated rules, and the same array is passed whole as the
	 * neighbour restriction of each rule.
	 */
	public static final IElementType[] SOQL_CONSTANT_ELEMENT_TYPES = {
			TRUE, FALSE, NULL,
			LAST_90_DAYS, LAST_FISCAL_QUARTER, LAST_FISCAL_YEAR, LAST_MONTH, LAST_N_DAYS, LAST_N_FISCAL_QUARTERS, LAST_N_FISCAL_YEARS, LAST_N_MONTHS,
			LAST_N_QUARTERS, LAST_N_WEEKS, LAST_N_YEARS, LAST_QUARTER, LAST_WEEK, LAST_YEAR,
			N_DAYS_AGO, N_WEEKS_AGO, N_MONTHS_AGO, N_QUARTERS_AGO, N_YEARS_AGO, N_FISCAL_QUARTERS_AGO, N_FISCAL_YEARS_AGO,
			NEXT_90_DAYS, NEXT_FISCAL_QUARTER, NEXT_FISCAL_YEAR, NEXT_MONTH, NEXT_N_DAYS, NEXT_N_FISCAL_QUARTERS, NEXT_N_FISCAL_YEARS, NEXT_N_MONTHS,
			NEXT_N_QUARTERS, NEXT_N_WEEKS, NEXT_N_YEARS, NEXT_QUARTER, NEXT_WEEK, NEXT_YEAR,
			THIS_FISCAL_QUARTER, THIS_FISCAL_YEAR, THIS_MONTH, THIS_QUARTER, THIS_WEEK, THIS_YEAR,
			TODAY, TOMORROW, YESTERDAY
	};

	public ApexSoqlConstantsCompletionRuleFactory(final String name)
	{
		super(name, LITERAL_EXPRESSION);
	}

	@Override
	protected ApexCompletionRule[] createCompletionRules()
	{
		final ApexCompletionRule[] rules = new ApexCompletionRule[SOQL_CONSTANT_ELEMENT_TYPES.length];
		for(int i = 0; i < SOQL_CONSTANT_ELEMENT_TYPES.length; i++)
		{
			final IElementType elementType = SOQL_CONSTANT_ELEMENT_TYPES[i];
			// Each rule is named as the factory name, a dot and the token's string form; the rule
			// returned by the notAfter and notBefore chain is what gets stored.
			final ApexCompletionRule rule = new ApexCompletionRule(getName() + "." + elementType.toString(), elementType);
			rules[i] = rule
					.notAfter(SOQL_CONSTANT_ELEMENT_TYPES)
					.notBefore(SOQL_CONSTANT_ELEMENT_TYPES);
		}
		return rules;
	}
}
