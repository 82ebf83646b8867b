// Stand-in for the IntelliJ Platform: a JavaScript binary expression.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.tree.IElementType;

public interface JSBinaryExpression extends JSExpression {
    IElementType getOperationSign();
}
