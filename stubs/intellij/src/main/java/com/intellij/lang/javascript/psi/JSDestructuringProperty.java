// Stand-in for the IntelliJ Platform: the JavaScript plug-in's JSDestructuringProperty.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;

public interface JSDestructuringProperty extends PsiElement {
    String getName();
}
