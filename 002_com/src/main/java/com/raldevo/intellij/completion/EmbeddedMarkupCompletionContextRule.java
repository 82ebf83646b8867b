/*
 * Pairs a completion rule with the context it was registered in and a name qualified by that
 * context. EmbeddedMarkupCompletionContext creates one per registered rule and walks them when
 * collecting completions.
 */
package com.raldevo.intellij.completion;

/**
 * A completion rule in the context of a specific completion context.
 */
public class EmbeddedMarkupCompletionContextRule {
    private final EmbeddedMarkupCompletionContext completionContext;
    private final EmbeddedMarkupCompletionRule completionRule;

    /**
     * Built by the owning context as its own name, a dot, then the rule's name, for example
     * "ctx.rule". It also serves as the toString text.
     */
    private final String name;

    public EmbeddedMarkupCompletionContextRule(EmbeddedMarkupCompletionContext completionContext, EmbeddedMarkupCompletionRule completionRule, String name) {
        this.completionContext = completionContext;
        this.completionRule = completionRule;
        this.name = name;
    }

    public EmbeddedMarkupCompletionRule getCompletionRule() {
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
