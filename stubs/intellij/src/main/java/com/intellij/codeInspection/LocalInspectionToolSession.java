// Stand-in for the IntelliJ Platform: the state shared by the inspections of one file pass.
package com.intellij.codeInspection;

import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class LocalInspectionToolSession extends UserDataHolderBase {
    private final PsiFile file;

    public LocalInspectionToolSession(@NotNull PsiFile file) { this.file = file; }

    public @NotNull PsiFile getFile() { return file; }
}
