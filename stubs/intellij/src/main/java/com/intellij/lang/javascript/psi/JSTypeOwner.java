// Stand-in for the IntelliJ Platform: the JavaScript plug-in's JSTypeOwner.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;

public interface JSTypeOwner extends PsiElement {
    JSType getJSType();
}
