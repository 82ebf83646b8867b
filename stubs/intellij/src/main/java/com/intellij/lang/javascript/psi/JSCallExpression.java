// Stand-in for the IntelliJ Platform: the JavaScript plug-in's JSCallExpression.
package com.intellij.lang.javascript.psi;

public interface JSCallExpression extends JSExpression {
    JSExpression getMethodExpression();

    JSArgumentList getArgumentList();

    JSExpression[] getArguments();
}
