// Stand-in for the IntelliJ Platform: the extends or implements list of a JavaScript class.
package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.psi.PsiElement;

public interface JSReferenceList extends PsiElement {
    JSClass[] getReferencedClasses();
}
