/*
 * Defines the boolean-literal completion rules: one for true and one for false, named after this
 * factory, and neither is offered right after or right before another boolean literal.
 */
package com.raldevo.intellij.apex.completion;

public class ApexBooleanLiteralCompletionRuleFactory extends ApexCompletionRuleFactory {

    public ApexBooleanLiteralCompletionRuleFactory(String categoryId) {
        super(categoryId, BOOLEAN_LITERAL);
    }

    @Override
    protected ApexCompletionRule[] createCompletionRules() {
        return new ApexCompletionRule[]{
                new ApexCompletionRule(this.getName() + ".True", TRUE)
                        .notAfter(TRUE, FALSE)
                        .notBefore(TRUE, FALSE),
                new ApexCompletionRule(this.getName() + ".False", FALSE)
                        .notAfter(TRUE, FALSE)
                        .notBefore(TRUE, FALSE)
        };
    }

}
