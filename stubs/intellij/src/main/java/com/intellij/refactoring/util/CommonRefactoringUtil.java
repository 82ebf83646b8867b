// Stand-in for the IntelliJ Platform: refactoring helpers: error reporting and read-only checks.
package com.intellij.refactoring.util;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommonRefactoringUtil {
    private CommonRefactoringUtil() {}

    public static class RefactoringErrorHintException extends RuntimeException {
        public RefactoringErrorHintException(String message) { super(message); }
    }

    public static void showErrorMessage(String title, String message, @Nullable String helpId, @NotNull Project project) {}

    /**
     * Always throws, which the platform does only in unit test mode; otherwise it shows an error
     * hint.
     */
    public static void showErrorHint(@NotNull Project project, @Nullable Editor editor, @NotNull String message, @NotNull String title, @Nullable String helpId) {
        throw new RefactoringErrorHintException(message);
    }

    public static boolean checkReadOnlyStatus(@NotNull Project project, @NotNull PsiElement element) {
        return element.getContainingFile() == null || element.getContainingFile().isWritable();
    }
}
