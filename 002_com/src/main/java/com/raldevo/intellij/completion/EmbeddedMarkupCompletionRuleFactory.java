/*
 * Groups several completion rules behind one rule object. A subclass supplies them through
 * createCompletionRules, which runs lazily on the first call to create() or to any builder method,
 * and the rules are then grouped by element type. Builder calls are forwarded to every created
 * rule instead of being stored on the factory. create() hands those rules out so they can be added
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

public abstract class EmbeddedMarkupCompletionRuleFactory extends EmbeddedMarkupCompletionRule implements EmbeddedMarkupTypes {
    /**
     * Volatile for the double-checked initialization in getCompletionRules; it stays null until
     * first use.
     */
    private volatile MultiMap<IElementType, EmbeddedMarkupCompletionRule> completionRules;

    public EmbeddedMarkupCompletionRuleFactory(String name, IElementType elementType) {
        super(name, elementType);
    }

    /**
     * Checks, locks on this factory and checks again, so createCompletionRules is not invoked
     * again once the map exists. Rules are grouped by getElementType(), and values() returns every
     * rule across all keys.
     */
    protected final Collection<? extends EmbeddedMarkupCompletionRule> getCompletionRules() {
        if (completionRules == null) {
            synchronized (this) {
                if (completionRules == null) {
                    EmbeddedMarkupCompletionRule[] createdRules = createCompletionRules();
                    completionRules = new LinkedSetBasedMultiMap<>();
                    for (EmbeddedMarkupCompletionRule createdRule : createdRules) {
                        completionRules.putValue(createdRule.getElementType(), createdRule);
                    }
                }
            }
        }
        return completionRules.values();
    }

    /**
     * Called under the factory's lock on first use; each returned rule is grouped by its own
     * element type.
     */
    protected abstract EmbeddedMarkupCompletionRule[] createCompletionRules();

    /**
     * Returns the created rules as a new array; these rules, not the factory, are what a context
     * should hold.
     */
    public EmbeddedMarkupCompletionRule[] create() {
        Collection<? extends EmbeddedMarkupCompletionRule> completionRules = getCompletionRules();
        return completionRules.toArray(new EmbeddedMarkupCompletionRule[completionRules.size()]);
    }

    /**
     * Each forwarding override applies the constraint to every created rule and returns the
     * factory so chaining continues across the whole group. The factory's own constraint sets stay
     * empty, and the first such call triggers rule creation.
     */
    @Override
    public EmbeddedMarkupCompletionRuleFactory contextFilter(Filter<PsiElement> contextFilter) {
        for (EmbeddedMarkupCompletionRule completionRule : getCompletionRules()) {
            completionRule.contextFilter(contextFilter);
        }
        return this;
    }

    @Override
    public EmbeddedMarkupCompletionRuleFactory inContext(IElementType... inContextElementTypes) {
        for (EmbeddedMarkupCompletionRule completionRule : getCompletionRules()) {
            completionRule.inContext(inContextElementTypes);
        }
        return this;
    }

    @Override
    public EmbeddedMarkupCompletionRuleFactory after(IElementType... beforeElementTypes) {
        for (EmbeddedMarkupCompletionRule completionRule : getCompletionRules()) {
            completionRule.after(beforeElementTypes);
        }
        return this;
    }

    @Override
    public EmbeddedMarkupCompletionRuleFactory afterInContext(IElementType... beforeInContextElementTypes) {
        for (EmbeddedMarkupCompletionRule completionRule : getCompletionRules()) {
            completionRule.afterInContext(beforeInContextElementTypes);
        }
        return this;
    }

    @Override
    public EmbeddedMarkupCompletionRuleFactory notAfter(IElementType... notBeforeElementTypes) {
        for (EmbeddedMarkupCompletionRule completionRule : getCompletionRules()) {
            completionRule.notAfter(notBeforeElementTypes);
        }
        return this;
    }

    @Override
    public EmbeddedMarkupCompletionRuleFactory notAfterInContext(IElementType... notBeforeInContextElementTypes) {
        for (EmbeddedMarkupCompletionRule completionRule : getCompletionRules()) {
            completionRule.notAfterInContext(notBeforeInContextElementTypes);
        }
        return this;
    }

    @Override
    public EmbeddedMarkupCompletionRuleFactory before(IElementType... afterElementTypes) {
        for (EmbeddedMarkupCompletionRule completionRule : getCompletionRules()) {
            completionRule.before(afterElementTypes);
        }
        return this;
    }

    @Override
    public EmbeddedMarkupCompletionRuleFactory notBefore(IElementType... notAfterElementTypes) {
        for (EmbeddedMarkupCompletionRule completionRule : getCompletionRules()) {
            completionRule.notBefore(notAfterElementTypes);
        }
        return this;
    }

    @Override
    public EmbeddedMarkupCompletionRuleFactory once() {
        for (EmbeddedMarkupCompletionRule completionRule : getCompletionRules()) {
            completionRule.once();
        }
        return this;
    }

    @Override
    public EmbeddedMarkupCompletionRuleFactory ifNotPresent(IElementType... mutuallyExclusiveElementTypes) {
        for (EmbeddedMarkupCompletionRule completionRule : getCompletionRules()) {
            completionRule.ifNotPresent(mutuallyExclusiveElementTypes);
        }
        return this;
    }

    /**
     * Throws whenever the factory's own rules pass evaluation, so a factory added directly to a
     * context fails instead of producing completions; only the rules returned by create() produce
     * them.
     */
    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters, PsiElement contextElement, PsiElement currentElement, List<PsiElement> beforeElements, List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
        throw new UnsupportedOperationException("Rules must be created using create() before being added to a context");
    }
}
