// Stand-in for the IntelliJ Platform: the JavaScript plug-in's JSDestructuringObject.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;

public interface JSDestructuringObject extends PsiElement {
    JSDestructuringProperty[] getProperties();
}
