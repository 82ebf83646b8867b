// Stand-in for the IntelliJ Platform: hides some syntax error highlights.
package com.intellij.codeInsight.highlighting;

import com.intellij.psi.PsiErrorElement;
import org.jetbrains.annotations.NotNull;

public abstract class HighlightErrorFilter {
    public abstract boolean shouldHighlightErrorElement(@NotNull PsiErrorElement element);
}
