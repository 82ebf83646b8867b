/*
 * Pairs a completion rule with the context that registered it and the prefixed name it was
 * registered under; the context keeps it in both its by-name and by-type indexes.
 */
package com.raldevo.intellij.completion;

public class ApexCompletionContextRule {
    private final ApexCompletionContext completionContext;
    private final ApexCompletionRule completionRule;
    private final String name;

    public ApexCompletionContextRule(ApexCompletionContext completionContext, ApexCompletionRule completionRule,
                                     String name) {
        this.completionContext = completionContext;
        this.completionRule = completionRule;
        this.name = name;
    }

    public ApexCompletionRule getCompletionRule() {
        return completionRule;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
