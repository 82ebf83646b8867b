// Stand-in for the IntelliJ Platform: code insight helpers.
package com.intellij.codeInsight;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.openapi.editor.Document;
import org.jetbrains.annotations.Nullable;

public final class CodeInsightUtilCore {
    private CodeInsightUtilCore() {}

    /**
     * Returns the same element with no postponed formatting; the platform formats and re-finds it.
     */
    public static <T extends PsiElement> @Nullable T forcePsiPostprocessAndRestoreElement(@Nullable T element) {
        if (element == null) return null;
        PsiFile file = element.getContainingFile();
        Document document = file == null ? null : PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
        if (document != null) PsiDocumentManager.getInstance(file.getProject()).doPostponedOperationsAndUnblockDocument(document);
        return element;
    }
}
