// Stand-in for the IntelliJ Platform: the type evaluator of TypeScript.
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.ecmascript6.resolve.ES6TypeEvaluator;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;

public class TypeScriptTypeEvaluator extends ES6TypeEvaluator {
    public TypeScriptTypeEvaluator(JSEvaluateContext context) { super(context); }
}
