/*
 * Abstract base of the page and component file types that gives both the name "Visualforce" and
 * offers static checks that are true when a file is a page or a component.
 */
package com.raldevo.intellij.visualforce.fileType;

import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public abstract class VisualforceFileType extends EmbeddedMarkupFileType {

    @Override
    public @NotNull String getName() {
        return "Visualforce";
    }

    public static boolean isInstance(PsiFile file) {
        // The page check runs first, and the component check runs only when it fails.
        return VisualforcePageFileType.isInstance(file) || VisualforceComponentFileType.isInstance(file);
    }

    public static boolean isInstance(VirtualFile file) {
        return VisualforcePageFileType.isInstance(file) || VisualforceComponentFileType.isInstance(file);
    }

}
