// Stand-in for the IntelliJ Platform: moves whole files into another directory.
package com.intellij.refactoring.move.moveFilesOrDirectories;

import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.move.MoveCallback;
import com.intellij.refactoring.move.MoveHandlerDelegate;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.UncheckedIOException;

public class MoveFilesOrDirectoriesHandler extends MoveHandlerDelegate {
    @Override
    public void doMove(Project project, PsiElement[] elements, @Nullable PsiElement targetContainer, @Nullable MoveCallback callback) {
        // A missing target does nothing here; the platform asks the user for one.
        if (!(targetContainer instanceof PsiDirectory)) return;
        WriteCommandAction.runWriteCommandAction(project, () -> {
            for (PsiElement element : elements) {
                // Directories are skipped here, unlike the platform, which moves them too.
                if (!(element instanceof PsiFile) || ((PsiFile) element).getVirtualFile() == null) continue;
                try {
                    ((PsiFile) element).getVirtualFile().move(this, ((PsiDirectory) targetContainer).getVirtualFile());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        });
        if (callback != null) callback.refactoringCompleted();
    }
}
