/*
 * Builds the two completion rules for the Apex boolean literals TRUE and FALSE, registered under
 * the BOOLEAN_LITERAL category.
 */
package com.raldevo.intellij.completion;

/**
 * Completion rule factory for Apex boolean literals.
 * <p/>
 */
public class ApexBooleanLiteralCompletionRuleFactory extends ApexCompletionRuleFactory {

    public ApexBooleanLiteralCompletionRuleFactory(final String queryElementName) {
        super(queryElementName, BOOLEAN_LITERAL);
    }

    @Override
    protected ApexCompletionRule[] createCompletionRules() {
        // Both rules carry the same notAfter and notBefore sets of TRUE and FALSE; only the name
        // suffix and the token differ.
        return new ApexCompletionRule[] {
                new ApexCompletionRule(getName() + ".True", TRUE)
                        .notAfter(TRUE, FALSE)
                        .notBefore(TRUE, FALSE),
                new ApexCompletionRule(getName() + ".False", FALSE)
                        .notAfter(TRUE, FALSE)
                        .notBefore(TRUE, FALSE),
        };
    }
}
