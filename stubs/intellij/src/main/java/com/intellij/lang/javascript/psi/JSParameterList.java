// Stand-in for the IntelliJ Platform: the JavaScript plug-in's JSParameterList.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;

public interface JSParameterList extends PsiElement {
    JSParameterListElement[] getParameters();
}
