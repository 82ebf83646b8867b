/*
 * Groups several completion rules behind one configurable rule. The child rules come from the
 * subclass's createCompletionRules(), are built on first access and are cached in a map keyed by
 * each rule's element type. Every fluent configuration method forwards the same setting to each
 * child and returns the factory for chaining. Callers configure the factory and then call create()
 * to get the children, which are what gets registered, because the factory itself throws from
 * doGetCompletions.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * A completion rule which collects it's child rules from {@link #getCompletionRules()}.
 */
public abstract class ApexCompletionRuleFactory extends ApexCompletionRule implements ApexTypes {

    /**
     * Lazily built child rules keyed by element type, volatile so the double-checked
     * initialization below publishes the map across threads. The keys keep insertion order and
     * each key's bucket is a set, so a rule equal to one already under the same type is kept once.
     */
    private volatile MultiMap<IElementType, ApexCompletionRule> completionRules;

    public ApexCompletionRuleFactory(String name, IElementType type) {
        super(name, type);
    }

    /**
     * Returns the completion rules that this factory introduces. This method implementation provided creates and caches
     * a set of completion rules by calling {@link #createCompletionRules()}. These rules are, in turn, returned by
     * {@link #create()}. Each individual rule's property differentiators such as {@link #inContext(IElementType...)},
     * {@link #after(IElementType...)}, etc are updated by invoking these methods on this factory.
     *
     * @return this factory's rules to register.
     */
    @SuppressWarnings("WeakerAccess")
    protected final Collection<? extends ApexCompletionRule> getCompletionRules() {
        if (this.completionRules == null) {
            // Locks on the factory itself, so a second thread arriving here waits and then sees
            // the map instead of calling createCompletionRules() again.
            synchronized (this) {
                if (this.completionRules == null) {
                    final ApexCompletionRule[] completionRules = createCompletionRules();
                    this.completionRules = MultiMap.createLinkedSet();
                    for (ApexCompletionRule completionRule : completionRules) {
                        // Rules are grouped by element type, so values() returns them bucket by
                        // bucket in the order each type first appeared: rules A(X), B(Y), C(X)
                        // come back as A, C, B.
                        this.completionRules.putValue(completionRule.getElementType(), completionRule);
                    }
                }
            }
        }
        return this.completionRules.values();
    }

    /**
     * Subclasses should return their source of rules that this factory introduces.
     *
     * @return this factory's rules to register.
     */
    protected abstract ApexCompletionRule[] createCompletionRules();

    /**
     * The array holds the same rule objects as the cache, so configuring the factory after this
     * still changes the returned rules.
     */
    public ApexCompletionRule[] create() {
        final Collection<? extends ApexCompletionRule> rules = getCompletionRules();
        return rules.toArray(new ApexCompletionRule[0]);
    }

    @Override
    public ApexCompletionRuleFactory contextFilter(final ContextFilter contextFilter) {
        // Each child gets the filter through its andContextFilter method rather than
        // contextFilter, while the factory's own inherited filter is left untouched.
        for (final ApexCompletionRule rule : getCompletionRules()) {
            rule.andContextFilter(contextFilter);
        }
        return this;
    }

    @Override
    public ApexCompletionRuleFactory completionLanguage(final CompletionLanguage completionLanguage) {
        for (final ApexCompletionRule rule : getCompletionRules()) {
            rule.completionLanguage(completionLanguage);
        }
        return this;
    }

    /**
     * Like every forwarding method here, this first triggers lazy creation of the children if that
     * has not happened yet.
     */
    @Override
    public ApexCompletionRuleFactory inContext(final IElementType... types) {
        for (final ApexCompletionRule rule : getCompletionRules()) {
            rule.inContext(types);
        }
        return this;
    }

    @Override
    public ApexCompletionRuleFactory after(final IElementType... types) {
        for (final ApexCompletionRule rule : getCompletionRules()) {
            rule.after(types);
        }
        return this;
    }

    @Override
    public ApexCompletionRuleFactory afterInContext(final IElementType... types) {
        for (final ApexCompletionRule rule : getCompletionRules()) {
            rule.afterInContext(types);
        }
        return this;
    }

    @Override
    public ApexCompletionRuleFactory notAfter(final IElementType... types) {
        for (final ApexCompletionRule rule : getCompletionRules()) {
            rule.notAfter(types);
        }
        return this;
    }

    @Override
    public ApexCompletionRuleFactory notAfterInContext(final IElementType... types) {
        for (final ApexCompletionRule rule : getCompletionRules()) {
            rule.notAfterInContext(types);
        }
        return this;
    }

    @Override
    public ApexCompletionRuleFactory before(final IElementType... types) {
        for (final ApexCompletionRule rule : getCompletionRules()) {
            rule.before(types);
        }
        return this;
    }

    @Override
    public ApexCompletionRuleFactory notBefore(final IElementType... types) {
        for (final ApexCompletionRule rule : getCompletionRules()) {
            rule.notBefore(types);
        }
        return this;
    }

    @Override
    public ApexCompletionRuleFactory once() {
        for (final ApexCompletionRule completionRule : getCompletionRules()) {
            completionRule.once();
        }
        return this;
    }

    @Override
    public ApexCompletionRuleFactory ifNotPresent(final IElementType... types) {
        for (final ApexCompletionRule completionRule : getCompletionRules()) {
            completionRule.ifNotPresent(types);
        }
        return this;
    }

    @Override
    protected List<ApexCompletion> doGetCompletions(
            final CompletionProviderParameters parameters,
            final PsiElement contextElement,
            final PsiElement referenceElement,
            final List<PsiElement> elements,
            final List<PsiElement> otherElements, Set<IElementType>elementTypes) {
        // The factory only holds its children and never matches anything itself, so reaching this
        // means the factory was added to a context instead of the rules from create().
        throw new UnsupportedOperationException("Rules must be created using create() before being added to a context");
    }
}
