package com.raldevo.intellij.embeddedMarkup.lang;

/**
 * Element kinds; FUNCTION is passed to getKeyForm to qualify function keys.
 */
public enum EmbeddedMarkupLanguageElement$ElementCategory {
    GLOBAL_VARIABLE, FUNCTION, IDENTIFIER, KEYWORD, OPERATOR
}
