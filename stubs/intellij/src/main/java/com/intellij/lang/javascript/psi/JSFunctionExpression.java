// Stand-in for the IntelliJ Platform: a JavaScript function expression.
package com.intellij.lang.javascript.psi;

public interface JSFunctionExpression extends JSFunction, JSExpression {
    boolean isExportedWithDefault();
}
