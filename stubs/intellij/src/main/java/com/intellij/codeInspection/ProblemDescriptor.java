// Stand-in for the IntelliJ Platform: one problem reported by an inspection.
package com.intellij.codeInspection;

import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A concrete class here, though the platform's ProblemDescriptor is an interface; a null fixes
 * array becomes empty.
 */
public class ProblemDescriptor {
    private final PsiElement psiElement;
    private final TextRange rangeInElement;
    private final String descriptionTemplate;
    private final ProblemHighlightType highlightType;
    private final LocalQuickFix[] fixes;
    private ScrollType scrollType;

    public ProblemDescriptor(@NotNull PsiElement psiElement, @Nullable TextRange rangeInElement, @NotNull String descriptionTemplate,
                             @NotNull ProblemHighlightType highlightType, LocalQuickFix @Nullable ... fixes) {
        this.psiElement = psiElement;
        this.rangeInElement = rangeInElement;
        this.descriptionTemplate = descriptionTemplate;
        this.highlightType = highlightType;
        this.fixes = fixes == null ? LocalQuickFix.EMPTY_ARRAY : fixes;
    }

    public PsiElement getPsiElement() { return psiElement; }

    public @Nullable TextRange getTextRangeInElement() { return rangeInElement; }

    public @NotNull String getDescriptionTemplate() { return descriptionTemplate; }

    public @NotNull ProblemHighlightType getHighlightType() { return highlightType; }

    public LocalQuickFix @NotNull [] getFixes() { return fixes; }

    /**
     * Stored but not read here.
     */
    public void setScrollType(ScrollType scrollType) { this.scrollType = scrollType; }
}
