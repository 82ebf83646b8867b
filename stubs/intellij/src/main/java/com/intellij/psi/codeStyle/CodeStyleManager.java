// Stand-in for the IntelliJ Platform: formats and indents PSI text.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

/**
 * Every method leaves the text untouched, unlike the platform, which reformats and reindents.
 */
public class CodeStyleManager {
    private static final CodeStyleManager INSTANCE = new CodeStyleManager();

    public static @NotNull CodeStyleManager getInstance(@NotNull Project project) { return INSTANCE; }

    public void reformatText(@NotNull PsiFile file, int startOffset, int endOffset) {}

    public @NotNull com.intellij.psi.PsiElement reformat(@NotNull com.intellij.psi.PsiElement element) { return element; }

    public void reformatText(@NotNull PsiFile file, @NotNull Collection<? extends TextRange> ranges) {}

    public void adjustLineIndent(@NotNull PsiFile file, TextRange rangeToAdjust) {}

    public int adjustLineIndent(@NotNull Document document, int offset) { return offset; }
}
