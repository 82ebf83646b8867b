/*
 * Holds the spacing rules a formatter looks up by parent element type, with separate tables for
 * the space before an element and the space after it. Registration methods return this so calls
 * can be chained, and the TokenSet and around variants fan out into the single-type before and
 * after adders. A lookup tries the per-type map first and falls back to the default rule, which
 * stays null until a default setter runs. Registering a type or a default again overwrites the
 * earlier rule, and the only sign of this is a debug log entry.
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
     * Keyed by parent element type; because it is a HashMap, the last rule put for a type wins.
     */
    private final Map<IElementType, ApexSpacingRule> beforeSpacingRules = new HashMap<>();
    /**
     * Returned by getBeforeSpacingRule when no type-specific rule exists; null until one of the
     * default setters runs.
     */
    private ApexSpacingRule defaultBeforeSpacingRule;
    private final Map<IElementType, ApexSpacingRule> afterSpacingRules = new HashMap<>();
    private ApexSpacingRule defaultAfterSpacingRule;

    public ApexSpacingContext() {
    }

    public ApexSpacingContext setDefaultBeforeSpacingRule(final ApexSpacingRule defaultBeforeSpacingRule) {
        // Logs an Exception rather than a plain message so the debug entry carries the stack trace
        // of the second setter; the new rule is still stored.
        if (LOG.isDebugEnabled() && this.defaultBeforeSpacingRule != null) {
            LOG.debug(new Exception("WARNING: Default before spacing rule already set"));
        }
        this.defaultBeforeSpacingRule = defaultBeforeSpacingRule;
        return this;
    }

    /**
     * Wraps a fixed Spacing in a SimpleApexSpacingRule and delegates, so the duplicate check above
     * also applies.
     */
    public ApexSpacingContext setDefaultBeforeSpacingRule(final Spacing defaultBeforeSpacingRule) {
        return setDefaultBeforeSpacingRule(new SimpleApexSpacingRule(defaultBeforeSpacingRule));
    }

    public ApexSpacingRule getDefaultBeforeSpacingRule() {
        return defaultBeforeSpacingRule;
    }

    public ApexSpacingContext addBeforeSpacingRule(final IElementType parentElementType,
            final ApexSpacingRule spacingRule) {
        if (LOG.isDebugEnabled() && beforeSpacingRules.containsKey(parentElementType)) {
            LOG.debug(
                    new Exception("WARNING: Before spacing rule already exists for " + parentElementType));
        }
        beforeSpacingRules.put(parentElementType, spacingRule);
        return this;
    }

    /**
     * Registers the same rule instance under every type in the set, one type at a time, so each
     * duplicate type gets its own debug warning.
     */
    public ApexSpacingContext addBeforeSpacingRule(final TokenSet parentElementTypes,
            final ApexSpacingRule spacingRule) {
        for (IElementType parentElementType : parentElementTypes.getTypes()) {
            addBeforeSpacingRule(parentElementType, spacingRule);
        }
        return this;
    }

    /**
     * Returns the type's own rule, or the default if none is mapped; that default can be null when
     * none was set, so callers must handle null. With only a default rule D set, every type
     * returns D.
     */
    public ApexSpacingRule getBeforeSpacingRule(final IElementType parentElementType) {
        final ApexSpacingRule spacingRule = beforeSpacingRules.get(parentElementType);
        return (spacingRule != null) ? spacingRule : getDefaultBeforeSpacingRule();
    }

    public ApexSpacingContext setDefaultAfterSpacingRule(final ApexSpacingRule defaultAfterSpacingRule) {
        if (LOG.isDebugEnabled() && this.defaultAfterSpacingRule != null) {
            LOG.debug(new Exception("WARNING: Default after spacing rule already set"));
        }
        this.defaultAfterSpacingRule = defaultAfterSpacingRule;
        return this;
    }

    public ApexSpacingContext setDefaultAfterSpacingRule(final Spacing defaultAfterSpacingRule) {
        return setDefaultAfterSpacingRule(new SimpleApexSpacingRule(defaultAfterSpacingRule));
    }

    public ApexSpacingRule getDefaultAfterSpacingRule() {
        return defaultAfterSpacingRule;
    }

    public ApexSpacingContext addAfterSpacingRule(final IElementType parentElementType,
            final ApexSpacingRule spacingRule) {
        if (LOG.isDebugEnabled() && afterSpacingRules.containsKey(parentElementType)) {
            LOG.debug(new Exception("WARNING: After spacing rule already exists for " + parentElementType));
        }
        afterSpacingRules.put(parentElementType, spacingRule);
        return this;
    }

    public ApexSpacingContext addAfterSpacingRule(final TokenSet parentElementTypes,
            final ApexSpacingRule spacingRule) {
        for (IElementType parentElementType : parentElementTypes.getTypes()) {
            addAfterSpacingRule(parentElementType, spacingRule);
        }
        return this;
    }

    /**
     * Mirrors getBeforeSpacingRule against the after map and the after default; the before and
     * after sides never fall back to each other.
     */
    public ApexSpacingRule getAfterSpacingRule(final IElementType parentElementType) {
        final ApexSpacingRule spacingRule = afterSpacingRules.get(parentElementType);
        return (spacingRule != null) ? spacingRule : getDefaultAfterSpacingRule();
    }

    /**
     * Stores one rule instance as both defaults, so both lookups share it; each side logs its own
     * warning if its default was already set.
     */
    public ApexSpacingContext setDefaultAroundSpacingRule(final ApexSpacingRule defaultSpacingRule) {
        setDefaultBeforeSpacingRule(defaultSpacingRule);
        setDefaultAfterSpacingRule(defaultSpacingRule);
        return this;
    }

    public ApexSpacingContext addAroundSpacingRule(final IElementType parentElementType, final ApexSpacingRule spacingRule) {
        addBeforeSpacingRule(parentElementType, spacingRule);
        addAfterSpacingRule(parentElementType, spacingRule);
        return this;
    }

    /**
     * Adds every type in the set to the before map first, then to the after map.
     */
    public ApexSpacingContext addAroundSpacingRule(final TokenSet parentElementTypes,
            final ApexSpacingRule spacingRule) {
        addBeforeSpacingRule(parentElementTypes, spacingRule);
        addAfterSpacingRule(parentElementTypes, spacingRule);
        return this;
    }
}
