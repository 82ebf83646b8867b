/*
 * Holds the identifier names that Aura expressions recognise, plus the dotted prefixes built from
 * them.
 */
package com.raldevo.intellij.aura.completion;

/**
 * Code completion constants.
 */
public final class AuraCompletionUtil {
    public static final String THIS_IDENTIFIER_NAME = "this";
    public static final String CONTROLLER_IDENTIFIER_NAME = "c";
    public static final String VIEW_IDENTIFIER_NAME = "v";
    public static final String GLOBAL_ID_IDENTIFIER_NAME = "globalId";
    /**
     * Built from the identifier constant rather than written out, so this prefix becomes "c." and
     * follows any change to the controller name.
     */
    public static final String CONTROLLER_PROPERTY_PREFIX = CONTROLLER_IDENTIFIER_NAME + ".";
    public static final String VIEW_ATTRIBUTE_PREFIX = VIEW_IDENTIFIER_NAME + ".";

    /**
     * Prevents instantiation of utility class.
     */
    private AuraCompletionUtil() {
    }
}
