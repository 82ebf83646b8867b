// Stand-in for the IntelliJ Platform: the view (project tree) an action was invoked in: its directory and element selection.
package com.intellij.ide;

import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface IdeView {
    @Nullable PsiDirectory getOrChooseDirectory();

    void selectElement(PsiElement element);
}
