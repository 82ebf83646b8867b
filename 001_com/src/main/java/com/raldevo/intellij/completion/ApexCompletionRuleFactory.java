/*
 * Groups the rules built by a subclass so they can be configured as one rule, and forwards each
 * fluent configuration call to every member rule. The member rules are built lazily on the first
 * call to getCompletionRules and stored in a multimap keyed by each rule's element type. The
 * configuration methods, create() and getCompletionRules all work on those same instances.
 * Configuration calls change the shared rules and return the factory for chaining. create() then
 * returns the configured rules as an array, and that array is what must be registered, because the
 * factory's own doGetCompletions throws.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.util.Filter;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public abstract class ApexCompletionRuleFactory extends ApexCompletionRule implements ApexTypes
{
    /**
     * Maps each member rule's element type to the rules for that type; null until the first
     * getCompletionRules call and never replaced afterwards.
     */
    private volatile MultiMap<IElementType, ApexCompletionRule> completionRules;

    public ApexCompletionRuleFactory(String name, IElementType type)
    {
        super(name, type);
    }

    /**
     * Returns the member rules of every element type as one collection, building them on the first
     * call and reusing the stored map afterwards.
     */
    protected final Collection<? extends ApexCompletionRule> getCompletionRules()
    {
        if (completionRules == null)
        {
            synchronized (this)
            {
                // The second null check inside the lock means a thread that waited on the lock
                // does not call createCompletionRules again.
                if (completionRules == null)
                {
                    // Runs inside the lock, so for a single factory instance the subclass hook
                    // runs at most once.
                    ApexCompletionRule[] rules = createCompletionRules();
                    completionRules = new LinkedSetBasedMultiMap<>();

                    for (ApexCompletionRule rule : rules)
                    {
                        completionRules.putValue(rule.getElementType(), rule);
                    }
                }
            }
        }

        // values() merges the buckets of all element types into one collection.
        return completionRules.values();
    }
    /**
     * Subclasses return the member rules here; this is called at most once, on first use, and may
     * call getName() to prefix member names.
     */
    protected abstract ApexCompletionRule[] createCompletionRules();

    /**
     * Call this after the configuration chain so each returned rule already carries the
     * constraints applied to the factory; for example, a factory chained with notAfter(DOT) and
     * then create() yields rules that each reject DOT.
     */
    public ApexCompletionRule[] create()
    {
        Collection<? extends ApexCompletionRule> rules = getCompletionRules();
        return rules.toArray(new ApexCompletionRule[rules.size()]);
    }

    /**
     * Like every override below, this passes the same argument to each member rule and returns the
     * factory rather than any member, so a chain keeps targeting the whole group; the first such
     * call also triggers creation of the members.
     */
    @Override
    public ApexCompletionRuleFactory contextFilter(Filter<PsiElement> contextFilter)
    {
        for (ApexCompletionRule rule : getCompletionRules())
        {
            rule.contextFilter(contextFilter);
        }
        return this;
    }

    @Override
    public ApexCompletionRuleFactory completionLanguage(CompletionLanguage completionLanguage)
    {
        for (ApexCompletionRule rule : getCompletionRules())
        {
            rule.completionLanguage(completionLanguage);
        }
        return this;
    }



    @Override
    public ApexCompletionRuleFactory inContext(IElementType... elementTypes)
    {
        for (ApexCompletionRule rule : getCompletionRules())
        {
            rule.inContext(elementTypes);
        }
        return this;
    }

    @Override
    public ApexCompletionRuleFactory after(IElementType... afterElementTypes)
    {
        for (ApexCompletionRule rule : getCompletionRules())
        {
            rule.after(afterElementTypes);
        }
        return this;
    }

    @Override
    public ApexCompletionRuleFactory afterInContext(IElementType... elementTypes)
    {
        for (ApexCompletionRule rule : getCompletionRules())
        {
            rule.afterInContext(elementTypes);
        }
        return this;
    }

    @Override
    public ApexCompletionRuleFactory notAfter(IElementType... invalidElementTypes)
    {
        for (ApexCompletionRule rule : getCompletionRules())
        {
            rule.notAfter(invalidElementTypes);
        }
        return this;
    }

    @Override
    public ApexCompletionRuleFactory notAfterInContext(IElementType... invalidElementTypes)
    {
        for (ApexCompletionRule rule : getCompletionRules())
        {
            rule.notAfterInContext(invalidElementTypes);
        }
        return this;
    }

    @Override
    public ApexCompletionRuleFactory before(IElementType... beforeElementTypes)
    {
        for (ApexCompletionRule rule : getCompletionRules())
        {
            rule.before(beforeElementTypes);
        }
        return this;
    }

    @Override
    public ApexCompletionRuleFactory notBefore(IElementType... invalidElementTypes)
    {
        for (ApexCompletionRule rule : getCompletionRules())
        {
            rule.notBefore(invalidElementTypes);
        }
        return this;
    }

    @Override
    public ApexCompletionRuleFactory once()
    {
        for (ApexCompletionRule rule : getCompletionRules())
        {
            rule.once();
        }
        return this;
    }

    @Override
    public ApexCompletionRuleFactory ifNotPresent(IElementType... elementTypes)
    {
        for (ApexCompletionRule rule : getCompletionRules())
        {
            rule.ifNotPresent(elementTypes);
        }
        return this;
    }


    /**
     * The factory never produces completions itself; reaching this line means the factory object
     * was registered instead of the array from create().
     */
    @Override
    protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters params,
                                                    PsiElement fileElement, PsiElement contextElement, List<PsiElement> precedingElements,
                                                    List<PsiElement> followingElements,
                                                    Set<IElementType> precedingElementTypes)
    {
        throw new UnsupportedOperationException("Rules must be created using create() before being "
                + "added to a context");
    }
}
