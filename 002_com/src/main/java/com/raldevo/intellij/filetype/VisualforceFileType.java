/*
 * Common base for the Visualforce page and component file types that fixes their shared name
 * "Visualforce"; its static checks accept a file when the page check or, failing that, the
 * component check accepts it.
 */
package com.raldevo.intellij.filetype;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public abstract class VisualforceFileType extends EmbeddedMarkupFileType {
    @Override
    public @NotNull String getName() {
        return "Visualforce";
    }

    public static boolean isInstance(PsiFile file) {
        return VisualforcePageFileType.isInstance(file) || VisualforceComponentFileType.isInstance(file);
    }

    public static boolean isInstance(VirtualFile virtualFile) {
        return VisualforcePageFileType.isInstance(virtualFile) || VisualforceComponentFileType.isInstance(virtualFile);
    }
}
