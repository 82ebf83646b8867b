// Stand-in for the IntelliJ Platform: where a live template is being expanded.
package com.intellij.codeInsight.template;

import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

/**
 * Holds only a file and a start offset, while the platform's context also holds an editor and an
 * end offset.
 */
public final class TemplateActionContext {
    private final PsiFile file;
    private final int startOffset;

    private TemplateActionContext(@NotNull PsiFile file, int startOffset) {
        this.file = file;
        this.startOffset = startOffset;
    }

    public static @NotNull TemplateActionContext create(@NotNull PsiFile file, int startOffset) { return new TemplateActionContext(file, startOffset); }

    public @NotNull PsiFile getFile() { return file; }

    public int getStartOffset() { return startOffset; }
}
