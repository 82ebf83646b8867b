// Stand-in for the IntelliJ Platform: lets a framework add JavaScript types and index data.
package com.intellij.lang.javascript.index;

import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.psi.PsiElement;

public abstract class FrameworkIndexingHandler {
    /** True when the handler added the type of result itself. */
    public boolean addTypeFromResolveResult(JSTypeEvaluator evaluator, JSEvaluateContext context, PsiElement result) { return false; }
}
