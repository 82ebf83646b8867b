// Stand-in for the IntelliJ Platform: evaluates JavaScript expression types locally (no JavaScript support here).
package com.intellij.lang.javascript.index;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSType;

public class JSLocalTypeEvaluator {
    public JSType evaluate(JSExpression expression) { return null; }
}
