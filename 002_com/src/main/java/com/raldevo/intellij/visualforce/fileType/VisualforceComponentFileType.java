/*
 * Singleton file type for Visualforce components that reuses the page file type's icon, with
 * static checks for whether a PSI or virtual file is a component. The VirtualFile check finds the
 * file's project, looks up its PsiFile inside a read action and defers to the PsiFile check. It
 * falls back to comparing the extension when no project or PsiFile is found. The PsiFile check
 * accepts either this file type or a case-insensitive "component" extension.
 */
package com.raldevo.intellij.visualforce.fileType;

import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VisualforceComponentFileType extends VisualforceFileType {

    public static final VisualforceComponentFileType INSTANCE = new VisualforceComponentFileType();

    /**
     * The icon comes from VisualforcePageFileType.INSTANCE, so pages and components show the same
     * icon.
     */
    private static final Icon ICON = VisualforcePageFileType.INSTANCE.getIcon();

    public static final String DEFAULT_EXTENSION = "component";
    public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;
    public static final String COMPONENTS_DIRECTORY_NAME = "components";

    @NotNull
    public @Nls String getDisplayName() {
        return "Visualforce component";
    }

    @Override
    public @NotNull String getDescription() {
        return getDisplayName();
    }

    @Nullable
    @Override
    public Icon getIcon() {
        return ICON;
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
        return DEFAULT_EXTENSION;
    }

    public static boolean isInstance(@Nullable PsiFile file) {
        if (file == null) {
            return false;
        }

        // A matching file type wins at once; otherwise the name's extension decides,
        // case-insensitively, so Foo.COMPONENT still counts.
        if (file.getFileType() instanceof VisualforceComponentFileType) {
            return true;
        }

        return StringUtil.equalsIgnoreCase(
                DEFAULT_EXTENSION, FileUtilRt.getExtension(file.getName()));
    }

    public static boolean isInstance(@Nullable VirtualFile file) {
        // Null and directories are rejected up front, even a directory whose name ends in
        // .component.
        if (file == null || file.isDirectory()) {
            return false;
        }

        Project project = IcFileUtil.findProjectForFile(file);
        if (project != null) {
            // The PSI lookup runs inside a read action, so callers need not already hold read
            // access.
            PsiFile psiFile = ApplicationManager.getApplication().runReadAction((Computable<PsiFile>)() -> {
                PsiManager psiManager = PsiManager.getInstance(project);
                return psiManager.findFile(file);
            });
            if (psiFile != null) {
                return isInstance(psiFile);
            }
        }

        return StringUtil.equalsIgnoreCase(
                DEFAULT_EXTENSION, file.getExtension());
    }

}
