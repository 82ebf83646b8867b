// Stand-in for the IntelliJ Platform: the JavaScript plug-in's JSIndexedPropertyAccessExpression.
package com.intellij.lang.javascript.psi;

public interface JSIndexedPropertyAccessExpression extends JSExpression {
    JSExpression getQualifier();

    JSExpression getIndexExpression();
}
