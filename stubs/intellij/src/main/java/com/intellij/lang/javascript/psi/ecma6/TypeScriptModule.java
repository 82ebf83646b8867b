// Stand-in for the IntelliJ Platform: the JavaScript plug-in's TypeScriptModule.
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.psi.PsiElement;

public interface TypeScriptModule extends PsiElement {
    String getName();
}
