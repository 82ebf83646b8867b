/*
 * Creates one completion rule per SOQL constant keyword, from TRUE, FALSE and NULL to date
 * literals such as LAST_N_DAYS and TODAY, all under literal expressions. Each rule is named after
 * the factory and the keyword. Each is also barred from following or preceding any constant in the
 * list, so one constant is not suggested next to another.
 */
package com.raldevo.intellij.completion;

import com.intellij.psi.tree.IElementType;

public class ApexSoqlConstantsCompletionRuleFactory extends ApexCompletionRuleFactory {

	public static final IElementType[] SOQL_CONSTANT_ELEMENT_TYPES = new IElementType[] { TRUE, FALSE, NULL, LAST_90_DAYS, LAST_FISCAL_QUARTER, LAST_FISCAL_YEAR, LAST_MONTH, LAST_N_DAYS,
			LAST_N_FISCAL_QUARTERS, LAST_N_FISCAL_YEARS, LAST_N_MONTHS, LAST_N_QUARTERS, LAST_N_WEEKS, LAST_N_YEARS, LAST_QUARTER, LAST_WEEK, LAST_YEAR, NEXT_90_DAYS, NEXT_FISCAL_QUARTER,
			NEXT_FISCAL_YEAR, NEXT_MONTH, NEXT_N_DAYS, NEXT_N_FISCAL_QUARTERS, NEXT_N_FISCAL_YEARS, NEXT_N_MONTHS, NEXT_N_QUARTERS, NEXT_N_WEEKS, NEXT_N_YEARS, NEXT_QUARTER,
			NEXT_WEEK, NEXT_YEAR, THIS_FISCAL_QUARTER, THIS_FISCAL_YEAR, THIS_MONTH, THIS_QUARTER, THIS_WEEK, THIS_YEAR, TODAY, TOMORROW, YESTERDAY };

	public ApexSoqlConstantsCompletionRuleFactory(String factoryName) {
		super(factoryName, LITERAL_EXPRESSION);
	}

	@Override
	protected ApexCompletionRule[] createCompletionRules() {
		// There is one rule per array entry, in the same order, so the 40 entries give 40 rules.
		// Adding a keyword to the array adds a rule and also extends every rule's exclusion lists.
		ApexCompletionRule[] rules = new ApexCompletionRule[SOQL_CONSTANT_ELEMENT_TYPES.length];
		for (int i = 0; i < SOQL_CONSTANT_ELEMENT_TYPES.length; ++i) {
			IElementType type = SOQL_CONSTANT_ELEMENT_TYPES[i];
			// The rule name is the factory name, a dot and the element type's toString text.
			rules[i] = new ApexCompletionRule(getName() + "." + type.toString(), type)
					.notAfter(SOQL_CONSTANT_ELEMENT_TYPES)
					.notBefore(SOQL_CONSTANT_ELEMENT_TYPES);
		}
		return rules;
	}

}
