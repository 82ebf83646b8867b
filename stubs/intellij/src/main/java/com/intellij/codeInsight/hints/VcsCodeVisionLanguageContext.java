// Stand-in for the IntelliJ Platform: a language's choice of the elements that get a VCS author code vision hint.
package com.intellij.codeInsight.hints;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.awt.event.MouseEvent;

public interface VcsCodeVisionLanguageContext {
    boolean isAccepted(@NotNull PsiElement element);

    void handleClick(@NotNull MouseEvent mouseEvent, @NotNull Editor editor, @NotNull PsiElement element);
}
