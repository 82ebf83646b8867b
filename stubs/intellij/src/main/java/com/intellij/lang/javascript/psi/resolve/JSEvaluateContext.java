// Stand-in for the IntelliJ Platform: the context of a JavaScript type evaluation.
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.psi.PsiElement;

public class JSEvaluateContext {
    public PsiElement getSource() { return null; }
}
