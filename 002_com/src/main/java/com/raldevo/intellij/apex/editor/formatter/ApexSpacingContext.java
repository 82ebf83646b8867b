/*
 * Builder-style table of spacing rules keyed by element type, with separate before and after
 * lookups, each falling back to a default. Each mutator returns this so calls can be chained.
 * Replacing an existing rule is allowed, but is logged at debug level with a stack trace to show
 * where it happened.
 */
package com.raldevo.intellij.apex.editor.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.HashMap;
import java.util.Map;

public class ApexSpacingContext {

    private static final Logger LOG = Logger.getInstance(ApexSpacingContext.class);

    /**
     * Rules that apply in front of a given element type. Looked up by exact type.
     */
    private final Map<IElementType, ApexSpacingRule> beforeSpacingRules = new HashMap<>();
    /**
     * Returned when no before rule is registered for a type. It stays null until set, so lookups
     * can then yield null.
     */
    private ApexSpacingRule defaultBeforeSpacingRule;

    /**
     * Rules that apply after a given element type, mirroring the before map.
     */
    private final Map<IElementType, ApexSpacingRule> afterSpacingRules = new HashMap<>();
    private ApexSpacingRule defaultAfterSpacingRule;

    /**
     * Overwrites any earlier default. The exception is only logged, never thrown, and serves to
     * capture the caller's stack.
     */
    public ApexSpacingContext setDefaultBeforeSpacingRule(ApexSpacingRule defaultBeforeSpacingRule) {
        if (this.defaultBeforeSpacingRule != null && LOG.isDebugEnabled()) {
            LOG.debug(new Exception("WARNING: Default before spacing rule already set"));
        }
        this.defaultBeforeSpacingRule = defaultBeforeSpacingRule;
        return this;
    }

    /**
     * Wraps a fixed Spacing in a SimpleApexSpacingRule.
     */
    public ApexSpacingContext setDefaultBeforeSpacingRule(Spacing spacing) {
        return setDefaultBeforeSpacingRule(new SimpleApexSpacingRule(spacing));
    }

    public ApexSpacingRule getDefaultBeforeSpacingRule() {
        return defaultBeforeSpacingRule;
    }

    /**
     * The last call for a type wins. The earlier rule is silently replaced apart from the debug
     * log.
     */
    public ApexSpacingContext addBeforeSpacingRule(IElementType elementType, ApexSpacingRule spacingRule) {
        if (beforeSpacingRules.containsKey(elementType) && LOG.isDebugEnabled()) {
            LOG.debug(new Exception("WARNING: Before spacing rule already exists for " + elementType));
        }
        beforeSpacingRules.put(elementType, spacingRule);
        return this;
    }

    /**
     * Registers the same rule for every type in the set, one at a time, so each duplicate is
     * logged separately.
     */
    public ApexSpacingContext addBeforeSpacingRule(TokenSet tokenSet, ApexSpacingRule spacingRule) {
        for (IElementType elementType : tokenSet.getTypes()) {
            addBeforeSpacingRule(elementType, spacingRule);
        }
        return this;
    }

    /**
     * A registered rule takes priority. Otherwise the default is returned, which may be null.
     */
    public ApexSpacingRule getBeforeSpacingRule(IElementType forElementType) {
        ApexSpacingRule beforeSpacingRule = beforeSpacingRules.get(forElementType);
        return beforeSpacingRule != null ? beforeSpacingRule : getDefaultBeforeSpacingRule();
    }

    public ApexSpacingContext setDefaultAfterSpacingRule(ApexSpacingRule defaultAfterSpacingRule) {
        if (this.defaultAfterSpacingRule != null && LOG.isDebugEnabled()) {
            LOG.debug(new Exception("WARNING: Default after spacing rule already set"));
        }
        this.defaultAfterSpacingRule = defaultAfterSpacingRule;
        return this;
    }

    public ApexSpacingContext setDefaultAfterSpacingRule(Spacing spacing) {
        return setDefaultAfterSpacingRule(new SimpleApexSpacingRule(spacing));
    }

    public ApexSpacingRule getDefaultAfterSpacingRule() {
        return defaultAfterSpacingRule;
    }

    /**
     * The last call for a type wins, as with the before map.
     */
    public ApexSpacingContext addAfterSpacingRule(IElementType elementType, ApexSpacingRule spacingRule) {
        if (afterSpacingRules.containsKey(elementType) && LOG.isDebugEnabled()) {
            LOG.debug(new Exception("WARNING: After spacing rule already exists for " + elementType));
        }
        afterSpacingRules.put(elementType, spacingRule);
        return this;
    }

    public ApexSpacingContext addAfterSpacingRule(TokenSet tokenSet, ApexSpacingRule spacingRule) {
        for (IElementType elementType : tokenSet.getTypes()) {
            addAfterSpacingRule(elementType, spacingRule);
        }
        return this;
    }

    /**
     * Same fallback as getBeforeSpacingRule, but using the after map and default.
     */
    public ApexSpacingRule getAfterSpacingRule(IElementType forElementType) {
        ApexSpacingRule afterSpacingRule = afterSpacingRules.get(forElementType);
        return afterSpacingRule != null ? afterSpacingRule : getDefaultAfterSpacingRule();
    }

    /**
     * Sets both defaults to the same rule. Each half logs separately if it was already set.
     */
    public ApexSpacingContext setDefaultAroundSpacingRule(ApexSpacingRule spacingRule) {
        setDefaultBeforeSpacingRule(spacingRule);
        setDefaultAfterSpacingRule(spacingRule);
        return this;
    }

    /**
     * Registers the rule on both sides of the type. An existing entry in either map is replaced.
     */
    public ApexSpacingContext addAroundSpacingRule(IElementType elementType, ApexSpacingRule spacingRule) {
        addBeforeSpacingRule(elementType, spacingRule);
        addAfterSpacingRule(elementType, spacingRule);
        return this;
    }

    public ApexSpacingContext addAroundSpacingRule(TokenSet tokenSet, ApexSpacingRule spacingRule) {
        addBeforeSpacingRule(tokenSet, spacingRule);
        addAfterSpacingRule(tokenSet, spacingRule);
        return this;
    }
}
