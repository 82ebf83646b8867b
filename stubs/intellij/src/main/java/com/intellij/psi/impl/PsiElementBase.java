// Stand-in for the IntelliJ Platform: a base for PSI elements, with user data and navigation defaults.
package com.intellij.psi.impl;

import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.NavigatablePsiElement;

public abstract class PsiElementBase extends ElementBase implements NavigatablePsiElement {
    @Override
    public String getName() { return null; }

    @Override
    public ItemPresentation getPresentation() { return null; }

    @Override
    public String toString() { return getClass().getSimpleName(); }
}
