/*
 * Holds the root identifier names of Lightning expressions and the "c." and "v." prefixes built
 * from them. It contains only constants and has a private constructor.
 */
package com.raldevo.intellij.completion;

public final class LightningCompletionUtil {

    public static final String THIS_IDENTIFIER_NAME = "this";
    public static final String CONTROLLER_IDENTIFIER_NAME = "c";
    public static final String VIEW_IDENTIFIER_NAME = "v";
    public static final String GLOBAL_ID_IDENTIFIER_NAME = "globalId";

    /**
     * Evaluate to "c." and "v." through char concatenation.
     */
    public static final String CONTROLLER_PROPERTY_PREFIX = CONTROLLER_IDENTIFIER_NAME + '.';
    public static final String VIEW_ATTRIBUTE_PREFIX = VIEW_IDENTIFIER_NAME + '.';

    private LightningCompletionUtil() {
    }
}
