// Stand-in for the IntelliJ Platform: what a formatting model builder is asked to format.
package com.intellij.formatting;

import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;

/**
 * Keeps only the element and the settings, whereas the platform context also carries the file, the
 * range and the formatting mode.
 */
public final class FormattingContext {
    private final PsiElement psiElement;
    private final CodeStyleSettings codeStyleSettings;

    private FormattingContext(@NotNull PsiElement psiElement, @NotNull CodeStyleSettings codeStyleSettings) {
        this.psiElement = psiElement;
        this.codeStyleSettings = codeStyleSettings;
    }

    public static @NotNull FormattingContext create(@NotNull PsiElement element, @NotNull CodeStyleSettings settings) {
        return new FormattingContext(element, settings);
    }

    public @NotNull PsiElement getPsiElement() { return psiElement; }

    public @NotNull CodeStyleSettings getCodeStyleSettings() { return codeStyleSettings; }
}
