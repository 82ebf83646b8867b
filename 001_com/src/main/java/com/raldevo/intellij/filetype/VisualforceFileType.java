/*
 * Abstract base for the page and component file types that gives both the same "Visualforce" name
 * and offers checks that accept a file when either subtype's check accepts it.
 */
package com.raldevo.intellij.filetype;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public abstract class VisualforceFileType extends EmbeddedMarkupFileType {

    @NotNull
    @Override
    public String getName() {
        return "Visualforce";
    }

    public static boolean isInstance(PsiFile psiFile) {
        // Null input gives false, since both subtype checks reject it.
        if (VisualforcePageFileType.isInstance(psiFile) || VisualforceComponentFileType.isInstance(psiFile)) {
            return true;
        }

        return false;
    }

    public static boolean isInstance(VirtualFile virtualFile) {
        if (VisualforcePageFileType.isInstance(virtualFile) || VisualforceComponentFileType.isInstance(virtualFile)) {
            return true;
        }

        return false;
    }
}
