// Stand-in for the IntelliJ Platform: factories of element patterns.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class PlatformPatterns {
    public static PsiElementPattern.Capture<PsiElement> psiElement() { return new PsiElementPattern.Capture<>(o -> o instanceof PsiElement); }

    public static PsiElementPattern.Capture<PsiElement> psiElement(@NotNull IElementType type) {
        return new PsiElementPattern.Capture<>(o -> o instanceof PsiElement && ((PsiElement) o).getNode() != null && ((PsiElement) o).getNode().getElementType() == type);
    }
}
