/*
 * Builds the completion rules for the boolean literal element type: one rule each for TRUE and
 * FALSE, named after this factory, both limited by notAfter and notBefore on TRUE and FALSE.
 */
package com.raldevo.intellij.completion;

public class ApexBooleanLiteralCompletionRuleFactory extends ApexCompletionRuleFactory {
    public ApexBooleanLiteralCompletionRuleFactory(String name) {
        super(name, BOOLEAN_LITERAL);
    }

    @Override
    protected ApexCompletionRule[] createCompletionRules() {
        return new ApexCompletionRule[] {
            new ApexCompletionRule(getName() + ".True", TRUE).notAfter(TRUE, FALSE).notBefore(TRUE, FALSE),
            new ApexCompletionRule(getName() + ".False", FALSE).notAfter(TRUE, FALSE).notBefore(TRUE, FALSE),
        };
    }
}
