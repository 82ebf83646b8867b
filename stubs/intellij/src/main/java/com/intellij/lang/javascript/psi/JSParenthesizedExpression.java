// Stand-in for the IntelliJ Platform: the JavaScript plug-in's JSParenthesizedExpression.
package com.intellij.lang.javascript.psi;

public interface JSParenthesizedExpression extends JSExpression {
}
