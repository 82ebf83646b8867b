/*
 * Pairs a completion rule with the fully qualified name under which a completion context
 * registered it, together with that owning context. All fields are final, and toString returns the
 * qualified name for logging.
 */
package com.raldevo.intellij.apex.completion;

/**
 * ApexCompletionContextRule represents an ApexCompletionRule that was registered
 * with the corresponding ApexCompletionContext.
 */
public class ApexCompletionContextRule {
    private final ApexCompletionContext completionContext;
    private final ApexCompletionRule completionRule;
    /**
     * The name carries the context prefix, for example "expr.literal".
     */
    private final String name;

    public ApexCompletionContextRule(ApexCompletionContext completionContext,
                                     ApexCompletionRule completionRule, String name) {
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
