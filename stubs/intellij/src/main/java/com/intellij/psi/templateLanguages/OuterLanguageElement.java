// Stand-in for the IntelliJ Platform: a fragment of the template language inside the template data tree.
package com.intellij.psi.templateLanguages;

import com.intellij.psi.PsiElement;

public interface OuterLanguageElement extends PsiElement {
}
