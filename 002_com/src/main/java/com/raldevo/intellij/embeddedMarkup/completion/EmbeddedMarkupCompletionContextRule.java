/*
 * Pairs a completion rule with the context it was registered in and the context-prefixed name it
 * was stored under, as created by EmbeddedMarkupCompletionContext.addCompletionRule.
 */
package com.raldevo.intellij.embeddedMarkup.completion;

public class EmbeddedMarkupCompletionContextRule {

    private final EmbeddedMarkupCompletionContext completionContext;
    private final EmbeddedMarkupCompletionRule completionRule;
    /**
     * The full name including the owning context's prefix, such as "tag.attr", rather than the
     * rule's own name.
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
