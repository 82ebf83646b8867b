// Stand-in for the IntelliJ Platform: a Python string literal (Python plugin, not present here).
package com.jetbrains.python.psi;

import com.intellij.psi.PsiLanguageInjectionHost;

public interface PyStringLiteralExpression extends PyExpression, PsiLanguageInjectionHost {
}
