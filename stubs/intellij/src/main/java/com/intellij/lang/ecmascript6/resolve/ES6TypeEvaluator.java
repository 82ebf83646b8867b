// Stand-in for the IntelliJ Platform: the type evaluator of ECMAScript 6.
package com.intellij.lang.ecmascript6.resolve;

import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;

public class ES6TypeEvaluator extends JSTypeEvaluator {
    public ES6TypeEvaluator(JSEvaluateContext context) { super(context); }
}
