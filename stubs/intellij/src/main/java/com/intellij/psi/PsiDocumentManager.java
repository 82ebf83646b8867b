// Stand-in for the IntelliJ Platform: binds documents to the PSI files parsed from them.
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PsiDocumentManager {
    public static PsiDocumentManager getInstance(@NotNull Project project) { return project.getService(PsiDocumentManager.class); }

    public abstract @Nullable PsiFile getPsiFile(@NotNull Document document);

    public abstract @Nullable Document getDocument(@NotNull PsiFile file);

    public abstract void commitDocument(@NotNull Document document);

    public abstract void commitAllDocuments();

    public abstract void doPostponedOperationsAndUnblockDocument(@NotNull Document document);
}
