// Stand-in for the IntelliJ Platform: the JavaScript plug-in's ES6ImportCall.
package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSExpression;

public interface ES6ImportCall extends JSExpression {
    String getReferenceText();
}
