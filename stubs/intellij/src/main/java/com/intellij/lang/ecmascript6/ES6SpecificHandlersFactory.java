// Stand-in for the IntelliJ Platform: the language-specific JavaScript handlers of ECMAScript 6.
package com.intellij.lang.ecmascript6;

import com.intellij.lang.ecmascript6.resolve.ES6TypeEvaluator;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;

public class ES6SpecificHandlersFactory {
    public JSTypeEvaluator newTypeEvaluator(JSEvaluateContext context) { return new ES6TypeEvaluator(context); }
}
