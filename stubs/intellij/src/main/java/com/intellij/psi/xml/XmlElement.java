// Stand-in for the IntelliJ Platform: a PSI element of a markup tree.
package com.intellij.psi.xml;

import com.intellij.psi.PsiElement;

public interface XmlElement extends PsiElement {
}
