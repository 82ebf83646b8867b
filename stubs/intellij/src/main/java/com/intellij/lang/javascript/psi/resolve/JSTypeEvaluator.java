// Stand-in for the IntelliJ Platform: evaluates the types of JavaScript expressions (no JavaScript support here).
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeEvaluationResult;
import com.intellij.psi.PsiElement;

public class JSTypeEvaluator {
    public JSTypeEvaluator(JSEvaluateContext context) {}

    public static JSTypeEvaluationResult getElementType(PsiElement element) { return null; }

    public void addType(JSType type) {}

    public void doEvaluateExpressionOrElementTypes(PsiElement element) {}

    protected void evaluateCallExpressionTypes(JSCallExpression callExpression) {}
}
