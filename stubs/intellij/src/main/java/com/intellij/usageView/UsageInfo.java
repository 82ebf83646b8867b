// Stand-in for the IntelliJ Platform: one usage found by a search or refactoring.
package com.intellij.usageView;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UsageInfo {
    public static final UsageInfo[] EMPTY_ARRAY = new UsageInfo[0];
    private final PsiElement element;
    private final PsiReference reference;

    public UsageInfo(@NotNull PsiElement element) {
        this.element = element;
        this.reference = null;
    }

    public UsageInfo(@NotNull PsiReference reference) {
        this.element = reference.getElement();
        this.reference = reference;
    }

    public @Nullable PsiElement getElement() { return element; }

    public @Nullable PsiReference getReference() { return reference; }

    public @Nullable PsiFile getFile() { return element == null ? null : element.getContainingFile(); }

    public @Nullable VirtualFile getVirtualFile() {
        PsiFile file = getFile();
        return file == null ? null : file.getVirtualFile();
    }

    /** The text shown for the usage in the usage view; none by default. */
    public String getTooltipText() { return null; }
}
