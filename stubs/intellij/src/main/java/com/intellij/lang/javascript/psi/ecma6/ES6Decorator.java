// Stand-in for the IntelliJ Platform: a JavaScript decorator such as @api.
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.psi.PsiElement;

public interface ES6Decorator extends PsiElement {
    JSExpression getExpression();

    ES6Decorator[] EMPTY_ARRAY = new ES6Decorator[0];

    String getDecoratorName();
}
