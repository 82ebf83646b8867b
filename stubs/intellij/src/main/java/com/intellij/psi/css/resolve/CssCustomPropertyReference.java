// Stand-in for the IntelliJ Platform: a reference from a var(--name) use to custom property declarations.
package com.intellij.psi.css.resolve;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;

public abstract class CssCustomPropertyReference extends PsiReferenceBase.Poly<PsiElement> {
    public CssCustomPropertyReference(PsiElement element) { super(element); }
}
