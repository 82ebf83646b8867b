/*
 * Builds one completion rule for each of the TRUE, FALSE and NULL element types, under the
 * LITERAL_EXPRESSION type given to the base factory.
 */
package com.raldevo.intellij.apex.completion;

import com.intellij.psi.tree.IElementType;

public class ApexLiteralsCompletionRuleFactory extends ApexCompletionRuleFactory {
    /**
     * Its order sets the rule order, and the same array is reused as the notAfter and notBefore
     * set.
     */
    private static final IElementType[] APEX_LITERAL_ELEMENT_TYPES = new IElementType[] {
            TRUE,
            FALSE,
            NULL
    };

    public ApexLiteralsCompletionRuleFactory(String baseName) {
        super(baseName, LITERAL_EXPRESSION);
    }

    @Override
    protected ApexCompletionRule[] createCompletionRules() {
        ApexCompletionRule[] completionRules = new ApexCompletionRule[APEX_LITERAL_ELEMENT_TYPES.length];
        for (int i = 0; i < APEX_LITERAL_ELEMENT_TYPES.length; i++) {
            IElementType elementType = APEX_LITERAL_ELEMENT_TYPES[i];
            // Rule name joins the factory name and the element type's string form with a dot.
            String ruleName = getName() + "." + elementType.toString();
            // Each rule passes all three literal types, its own included, to both notAfter and
            // notBefore.
            completionRules[i] = new ApexCompletionRule(ruleName, elementType)
                .notAfter(APEX_LITERAL_ELEMENT_TYPES)
                .notBefore(APEX_LITERAL_ELEMENT_TYPES);
        }
        return completionRules;
    }
}
