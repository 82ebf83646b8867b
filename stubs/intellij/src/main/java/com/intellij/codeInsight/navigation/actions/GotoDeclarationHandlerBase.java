// Stand-in for the IntelliJ Platform: a Ctrl+B handler that finds one target.
package com.intellij.codeInsight.navigation.actions;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public abstract class GotoDeclarationHandlerBase {
    public abstract @Nullable PsiElement getGotoDeclarationTarget(@Nullable PsiElement sourceElement, Editor editor);
}
