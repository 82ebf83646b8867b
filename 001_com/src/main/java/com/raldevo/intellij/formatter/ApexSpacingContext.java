/*
 * Holds the spacing rules a formatter looks up for the gap before or after an element type. Each
 * side has its own map and its own fallback default. Every setter returns this, so setup calls can
 * be chained. Around setters register the same rule on both sides, and token-set setters repeat
 * the single-type registration for each type. A lookup returns the type's own rule if there is
 * one, otherwise that side's default, which stays null until it is set.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.HashMap;
import java.util.Map;

public class ApexSpacingContext {
	private static final Logger LOG = Logger.getInstance(ApexSpacingContext.class);

	/**
	 * Keyed by element type; registering a type again replaces its earlier rule.
	 */
	private final Map<IElementType, ApexSpacingRule> beforeSpacingRules = new HashMap<IElementType, ApexSpacingRule>();
	/**
	 * Fallback for types with no entry in beforeSpacingRules; null until a default setter runs.
	 */
	private ApexSpacingRule defaultBeforeSpacingRule;

	private final Map<IElementType, ApexSpacingRule> afterSpacingRules = new HashMap<IElementType, ApexSpacingRule>();
	private ApexSpacingRule defaultAfterSpacingRule;

	public ApexSpacingContext setDefaultBeforeSpacingRule(ApexSpacingRule defaultSpacingRule) {
		// Replacing a default is still allowed. When debug logging is on, an exception is logged
		// only for its stack trace, to show which call set the default twice.
		if (defaultBeforeSpacingRule != null) {
			if (LOG.isDebugEnabled()) {
				LOG.debug(new Exception("WARNING: Default before spacing rule already set"));
			}
		}
		defaultBeforeSpacingRule = defaultSpacingRule;
		return this;
	}

	public ApexSpacingContext setDefaultBeforeSpacingRule(Spacing spacing) {
		return setDefaultBeforeSpacingRule(new SimpleApexSpacingRule(spacing));
	}

	public ApexSpacingRule getDefaultBeforeSpacingRule() {
		return defaultBeforeSpacingRule;
	}

	public ApexSpacingContext addBeforeSpacingRule(IElementType elementType, ApexSpacingRule spacingRule) {
		if (beforeSpacingRules.containsKey(elementType)) {
			if (LOG.isDebugEnabled()) {
				LOG.debug(new Exception("WARNING: Before spacing rule already exists for " + elementType));
			}
		}
		beforeSpacingRules.put(elementType, spacingRule);
		return this;
	}

	public ApexSpacingContext addBeforeSpacingRule(TokenSet tokenSet, ApexSpacingRule spacingRule) {
		// Each type goes through the single-type method, so a type that is already present is
		// warned about and overwritten on its own.
		for (IElementType type : tokenSet.getTypes()) {
			addBeforeSpacingRule(type, spacingRule);
		}
		return this;
	}

	public ApexSpacingRule getBeforeSpacingRule(IElementType elementType) {
		ApexSpacingRule rule = beforeSpacingRules.get(elementType);
		// A type with no entry gets the default, or null if no default was set, so callers must
		// handle a null rule.
		return rule != null ? rule : getDefaultBeforeSpacingRule();
	}

	public ApexSpacingContext setDefaultAfterSpacingRule(ApexSpacingRule defaultSpacingRule) {
		if (defaultAfterSpacingRule != null) {
			if (LOG.isDebugEnabled()) {
				LOG.debug(new Exception("WARNING: Default after spacing rule already set"));
			}
		}
		defaultAfterSpacingRule = defaultSpacingRule;
		return this;
	}

	public ApexSpacingContext setDefaultAfterSpacingRule(Spacing spacing) {
		return setDefaultAfterSpacingRule(new SimpleApexSpacingRule(spacing));
	}

	public ApexSpacingRule getDefaultAfterSpacingRule() {
		return defaultAfterSpacingRule;
	}

	public ApexSpacingContext addAfterSpacingRule(IElementType elementType, ApexSpacingRule spacingRule) {
		if (afterSpacingRules.containsKey(elementType)) {
			if (LOG.isDebugEnabled()) {
				LOG.debug(new Exception("WARNING: After spacing rule already exists for " + elementType));
			}
		}
		afterSpacingRules.put(elementType, spacingRule);
		return this;
	}

	public ApexSpacingContext addAfterSpacingRule(TokenSet tokenSet, ApexSpacingRule spacingRule) {
		for (IElementType type : tokenSet.getTypes()) {
			addAfterSpacingRule(type, spacingRule);
		}
		return this;
	}

	public ApexSpacingRule getAfterSpacingRule(IElementType elementType) {
		ApexSpacingRule rule = afterSpacingRules.get(elementType);
		return rule != null ? rule : getDefaultAfterSpacingRule();
	}

	/**
	 * Both defaults go through their own setters, so a default already set on either side logs
	 * that side's warning.
	 */
	public ApexSpacingContext setDefaultAroundSpacingRule(ApexSpacingRule spacingRule) {
		setDefaultBeforeSpacingRule(spacingRule);
		setDefaultAfterSpacingRule(spacingRule);
		return this;
	}

	public ApexSpacingContext addAroundSpacingRule(IElementType elementType, ApexSpacingRule spacingRule) {
		addBeforeSpacingRule(elementType, spacingRule);
		addAfterSpacingRule(elementType, spacingRule);
		return this;
	}

	/**
	 * Each type in the set gets the rule before and after it.
	 */
	public ApexSpacingContext addAroundSpacingRule(TokenSet tokenSet, ApexSpacingRule spacingRule) {
		addBeforeSpacingRule(tokenSet, spacingRule);
		addAfterSpacingRule(tokenSet, spacingRule);
		return this;
	}
}
