// Stand-in for the IntelliJ Platform: a language's handler of Copy (F5) and Clone for PSI elements.
package com.intellij.refactoring.copy;

import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;

public abstract class CopyHandlerDelegateBase {
    public abstract boolean canCopy(PsiElement[] elements, boolean fromUpdate);

    public abstract void doCopy(PsiElement[] elements, PsiDirectory defaultTargetDirectory);

    public abstract void doClone(PsiElement element);
}
