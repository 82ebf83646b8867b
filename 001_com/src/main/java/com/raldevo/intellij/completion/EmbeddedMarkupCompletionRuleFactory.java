/*
 * Groups several completion rules under one builder, so that a single chain of constraint calls
 * configures all of them. Subclasses supply the rules through createCompletionRules, which runs
 * lazily and once, and the rules are indexed by element type. Every overridden builder first
 * forces that creation, then forwards its arguments to each rule and returns the factory. The
 * factory is not meant to be evaluated itself: callers take its rules from create() and add those
 * to a context.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.util.Filter;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public abstract class EmbeddedMarkupCompletionRuleFactory extends EmbeddedMarkupCompletionRule
    implements EmbeddedMarkupTypes {

    /**
     * Rules keyed by their element type, so several rules may share one type. The field is null
     * until first use and volatile for the double-checked initialisation below.
     */
    private volatile MultiMap<IElementType, EmbeddedMarkupCompletionRule> completionRules;

    public EmbeddedMarkupCompletionRuleFactory(final String name, final IElementType elementType) {
        super(name, elementType);
    }

    /**
     * The check inside the synchronized block makes createCompletionRules run at most once, even
     * when several callers race on first use.
     */
    protected final Collection<? extends EmbeddedMarkupCompletionRule> getCompletionRules() {
        if (completionRules == null) {
            synchronized (this) {
                if (completionRules == null) {
                    final EmbeddedMarkupCompletionRule[] rules = createCompletionRules();

                    completionRules = new LinkedSetBasedMultiMap<IElementType, EmbeddedMarkupCompletionRule>();

                    for (final EmbeddedMarkupCompletionRule rule : rules) {
                        completionRules.putValue(rule.getElementType(), rule);
                    }
                }
            }
        }

        return completionRules.values();
    }

    /**
     * Called from getCompletionRules when the map is first built; returns the rules this factory
     * configures.
     */
    protected abstract EmbeddedMarkupCompletionRule[] createCompletionRules();

    /**
     * Returns the rules as a new array, creating them on the first call; these rules, not the
     * factory, belong in a completion context.
     */
    public EmbeddedMarkupCompletionRule[] create() {
        final Collection<? extends EmbeddedMarkupCompletionRule> rules;
        return (rules = getCompletionRules()).toArray(new EmbeddedMarkupCompletionRule[rules.size()]);
    }

    /**
     * Forwards to each created rule while the factory's own inherited sets stay empty, so only the
     * created rules carry the constraint. The other overrides below work the same way.
     */
    @Override
    public EmbeddedMarkupCompletionRuleFactory contextFilter(final Filter<PsiElement> contextFilter) {
        for (final EmbeddedMarkupCompletionRule rule : getCompletionRules()) {
            rule.contextFilter(contextFilter);
        }
        return this;
    }

    @Override
    public EmbeddedMarkupCompletionRuleFactory inContext(final IElementType... elementTypes) {
        for (final EmbeddedMarkupCompletionRule rule : getCompletionRules()) {
            rule.inContext(elementTypes);
        }
        return this;
    }

    @Override
    public EmbeddedMarkupCompletionRuleFactory after(final IElementType... elementTypes) {
        for (final EmbeddedMarkupCompletionRule rule : getCompletionRules()) {
            rule.after(elementTypes);
        }
        return this;
    }

    @Override
    public EmbeddedMarkupCompletionRuleFactory afterInContext(final IElementType... elementTypes) {
        for (final EmbeddedMarkupCompletionRule rule : getCompletionRules()) {
            rule.afterInContext(elementTypes);
        }
        return this;
    }

    @Override
    public EmbeddedMarkupCompletionRuleFactory notAfter(final IElementType... elementTypes) {
        for (final EmbeddedMarkupCompletionRule rule : getCompletionRules()) {
            rule.notAfter(elementTypes);
        }
        return this;
    }

    @Override
    public EmbeddedMarkupCompletionRuleFactory notAfterInContext(final IElementType... elementTypes) {
        for (final EmbeddedMarkupCompletionRule rule : getCompletionRules()) {
            rule.notAfterInContext(elementTypes);
        }
        return this;
    }

    @Override
    public EmbeddedMarkupCompletionRuleFactory before(final IElementType... elementTypes) {
        for (final EmbeddedMarkupCompletionRule rule : getCompletionRules()) {
            rule.before(elementTypes);
        }
        return this;
    }

    @Override
    public EmbeddedMarkupCompletionRuleFactory notBefore(final IElementType... elementTypes) {
        for (final EmbeddedMarkupCompletionRule rule : getCompletionRules()) {
            rule.notBefore(elementTypes);
        }
        return this;
    }

    @Override
    public EmbeddedMarkupCompletionRuleFactory once() {
        for (final EmbeddedMarkupCompletionRule rule : getCompletionRules()) {
            rule.once();
        }
        return this;
    }

    @Override
    public EmbeddedMarkupCompletionRuleFactory ifNotPresent(final IElementType... elementTypes) {
        for (final EmbeddedMarkupCompletionRule rule : getCompletionRules()) {
            rule.ifNotPresent(elementTypes);
        }
        return this;
    }

    /**
     * Stops the factory being used as a rule: if its inherited checks pass, this throws instead of
     * producing items.
     */
    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement element, PsiElement context, List<PsiElement> previous, List<PsiElement> next, Set<IElementType> existing) {
        throw new UnsupportedOperationException("Rules must be created using create() before being added to a context");
    }
}
