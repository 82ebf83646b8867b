/*
 * Builds a group of completion rules once, on first use, and lets callers configure and fetch them
 * as one unit. Subclasses supply the rules through createCompletionRules, and getCompletionRules
 * builds and caches them. Every fluent setter and create() go through getCompletionRules, so
 * whichever is called first triggers creation and all later calls share the same rule instances.
 * The factory is itself a rule, but asking it for completions directly fails; only the rules
 * returned by create() can produce them.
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

public abstract class ApexCompletionRuleFactory extends ApexCompletionRule implements ApexTypes {
	/**
	 * Rules keyed by the element type each one reports; null until the first getCompletionRules
	 * call and never reset afterwards.
	 */
	private volatile MultiMap<IElementType,ApexCompletionRule> completionRules;

	public ApexCompletionRuleFactory(String name, IElementType elementType) {
		super(name, elementType);
	}

	protected final Collection<? extends ApexCompletionRule> getCompletionRules() {
		// Double-checked locking: the unsynchronized check skips the lock once the rules exist,
		// and the second check inside the lock stops two threads that both saw null from creating
		// the rules twice.
		if(completionRules == null) {
			synchronized(this) {
				if(completionRules == null) {
					ApexCompletionRule[] createdRules = createCompletionRules();
					completionRules = new LinkedSetBasedMultiMap<>();
					for(ApexCompletionRule createRule : createdRules) {
						// Each rule is grouped under its own element type, so several rules with
						// the same type sit under one key.
						completionRules.putValue(createRule.getElementType(), createRule);
					}
				}
			}
		}
		return completionRules.values();
	}
	protected abstract ApexCompletionRule[] createCompletionRules();

	public ApexCompletionRule[] create() {
		Collection<? extends ApexCompletionRule> completionRules = getCompletionRules();
		// The array holds the cached rule instances rather than new ones, so repeated calls hand
		// out the same objects.
		return completionRules.toArray(new ApexCompletionRule[completionRules.size()]);
	}

	/**
	 * Each setter below follows this pattern: it forwards its argument to the same-named method of
	 * every cached rule, ignores what that returns, and returns this factory so calls can be
	 * chained.
	 */
	public ApexCompletionRuleFactory contextFilter(Filter<PsiElement> contextFilter) {
		for(ApexCompletionRule completionRule : getCompletionRules()) {
			completionRule.contextFilter(contextFilter);
		}
		return this;
	}

	public ApexCompletionRuleFactory completionLanguage(CompletionLanguage completionLanguage) {
		for(ApexCompletionRule completionRule : getCompletionRules()) {
			completionRule.completionLanguage(completionLanguage);
		}
		return this;
	}
	public ApexCompletionRuleFactory inContext(IElementType... inContextElementTypes) {
		for(ApexCompletionRule completionRule : getCompletionRules()) {
			completionRule.inContext(inContextElementTypes);
		}
		return this;
	}
	public ApexCompletionRuleFactory after(IElementType... beforeElementTypes) {
		for(ApexCompletionRule completionRule : getCompletionRules()) {
			completionRule.after(beforeElementTypes);
		}
		return this;
	}
	@Override
	public ApexCompletionRuleFactory afterInContext(IElementType... beforeInContextElementTypes) {
		for(ApexCompletionRule completionRule : getCompletionRules()) {
			completionRule.afterInContext(beforeInContextElementTypes);
		}
		return this;
	}
	public ApexCompletionRuleFactory notAfter(IElementType... notBeforeElementTypes) {
		for(ApexCompletionRule completionRule : getCompletionRules()) {
			completionRule.notAfter(notBeforeElementTypes);
		}
		return this;
	}
	@Override
	public ApexCompletionRuleFactory notAfterInContext(IElementType... notBeforeInContextElementTypes) {
		for(ApexCompletionRule completionRule : getCompletionRules()) {
			completionRule.notAfterInContext(notBeforeInContextElementTypes);
		}
		return this;
	}
	public ApexCompletionRuleFactory before(IElementType... afterElementTypes) {
		for(ApexCompletionRule completionRule : getCompletionRules()) {
			completionRule.before(afterElementTypes);
		}
		return this;
	}
	public ApexCompletionRuleFactory notBefore(IElementType... notAfterElementTypes) {
		for(ApexCompletionRule completionRule : getCompletionRules()) {
			completionRule.notBefore(notAfterElementTypes);
		}
		return this;
	}
	public ApexCompletionRuleFactory once() {
		for(ApexCompletionRule completionRule : getCompletionRules()) {
			completionRule.once();
		}
		return this;
	}

	public ApexCompletionRuleFactory ifNotPresent(IElementType... mutuallyExclusiveElementTypes) {
		for(ApexCompletionRule completionRule : getCompletionRules()) {
			completionRule.ifNotPresent(mutuallyExclusiveElementTypes);
		}
		return this;
	}

	@Override
	protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters,
	                                                PsiElement contextElement, PsiElement currentElement,
	                                                List<PsiElement> beforeElements, List<PsiElement> afterElements,
	                                                Set<IElementType> existingElementTypes) {
		// The factory only groups rules; completion requests must go to the individual rules from
		// create(), so reaching this method means the factory itself was registered as a rule.
		throw new UnsupportedOperationException("Rules must be created using create() before being added to a context");
	}
}
