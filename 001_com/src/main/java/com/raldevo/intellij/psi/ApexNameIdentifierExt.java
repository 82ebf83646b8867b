/*
 * Makes a name identifier navigable and named, and lets it return its declaration.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiNamedElement;

public interface ApexNameIdentifierExt extends NavigatablePsiElement, PsiNamedElement {

    public ApexDeclaration getDeclaration();
}
