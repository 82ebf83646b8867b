// Stand-in for the IntelliJ Platform: factories of element patterns.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class PlatformPatterns {
    public static PsiElementPattern.Capture<PsiElement> psiElement() { return new PsiElementPattern.Capture<>(o -> o instanceof PsiElement); }

    public static PsiElementPattern.Capture<PsiElement> psiElement(@NotNull IElementType type) {
        return new PsiElementPattern.Capture<>(o -> o instanceof PsiElement && ((PsiElement) o).getNode() != null && ((PsiElement) o).getNode().getElementType() == type);
    }

    public static <T extends PsiElement> PsiElementPattern.Capture<T> psiElement(@NotNull Class<T> aClass) {
        return new PsiElementPattern.Capture<>(aClass::isInstance);
    }

    public static PsiFilePattern.Capture<PsiFile> psiFile() { return new PsiFilePattern.Capture<>(o -> o instanceof PsiFile); }

    public static <T extends PsiFile> PsiFilePattern.Capture<T> psiFile(@NotNull Class<T> fileClass) { return new PsiFilePattern.Capture<>(fileClass::isInstance); }

    public static <T> ElementPattern<T> instanceOf(@NotNull Class<T> aClass) { return new ObjectPattern<>(aClass::isInstance); }

    public static StringPattern string() { return new StringPattern(o -> o instanceof String); }
}
