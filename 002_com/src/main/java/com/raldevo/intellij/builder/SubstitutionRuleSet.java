package com.raldevo.intellij.builder;

/**
 * Selects which substitution rules apply to file contents, if any.
 */
public enum SubstitutionRuleSet {
    DEPLOYMENT,
    RETRIEVAL,
    NONE; // no substitution
}
