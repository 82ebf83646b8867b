// Stand-in for the IntelliJ Platform: a Java literal expression (Java plugin, not present here).
package com.intellij.psi.impl.source.tree.java;

import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.tree.IElementType;

public interface PsiLiteralExpressionImpl extends PsiLanguageInjectionHost {
    IElementType getLiteralElementType();
}
