// Stand-in for the IntelliJ Platform: a named element whose name is an identifier child.
package com.intellij.psi;

public interface PsiNameIdentifierOwner extends PsiNamedElement {
    PsiElement getNameIdentifier();

    default PsiElement getIdentifyingElement() { return getNameIdentifier(); }
}
