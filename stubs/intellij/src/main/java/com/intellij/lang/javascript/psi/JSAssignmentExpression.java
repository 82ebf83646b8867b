// Stand-in for the IntelliJ Platform: a JavaScript assignment.
package com.intellij.lang.javascript.psi;

public interface JSAssignmentExpression extends JSBinaryExpression {
}
