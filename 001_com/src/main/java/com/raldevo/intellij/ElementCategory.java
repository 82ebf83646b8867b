package com.raldevo.intellij;

/**
 * <p>Defines the possible categories of an embedded markup language element.</p>
 */
public enum ElementCategory {
    /**
     * Reordering these constants changes their ordinal() values and their natural ordering.
     */
    GLOBAL_VARIABLE,
    FUNCTION,
    IDENTIFIER,
    KEYWORD
}
