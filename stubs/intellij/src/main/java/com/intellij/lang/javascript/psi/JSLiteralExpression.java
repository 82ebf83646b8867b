// Stand-in for the IntelliJ Platform: a JavaScript literal.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;

public interface JSLiteralExpression extends JSExpression {
    boolean isStringLiteral();

    boolean isQuotedLiteral();

    /** The value of a string literal without its quotes. */
    String getStringValue();

    /** The literal's value (a String, Number, Boolean ... or null). */
    Object getValue();
}
