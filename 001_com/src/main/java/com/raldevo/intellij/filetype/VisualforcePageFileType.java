/*
 * Visualforce file type for ".page" files, mirroring the component type: it supplies description,
 * icon and extension. Its static checks accept a PSI or virtual file when its assigned type is
 * this class or, failing that, its extension is "page" in any case.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.RaldeVoIcons;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VisualforcePageFileType extends VisualforceFileType {

    public static final VisualforcePageFileType INSTANCE = new VisualforcePageFileType();

    public static final String DEFAULT_EXTENSION = "page";
    public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;

    /**
     * Name of the directory holding page sources.
     */
    public static final String PAGES_DIRECTORY_NAME = "pages";

    @NotNull
    @Override
    public String getDescription() {
        return "Visualforce page";
    }

    @Nullable
    @Override
    public Icon getIcon() {
        return RaldeVoIcons.VISUALFORCE_PAGE_ICON;
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
        return DEFAULT_EXTENSION;
    }

    public static boolean isInstance(PsiFile psiFile) {
        if (psiFile == null) {
            return false;
        }

        // Checking the assigned type first lets files typed by other means count; otherwise
        // "Home.PAGE" still matches by name while "Home.component" does not.
        if (isInstance(psiFile.getFileType())) {
            return true;
        }

        return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, FileUtilRt.getExtension(psiFile.getName()));
    }

    public static boolean isInstance(VirtualFile virtualFile) {
        if (virtualFile == null) {
            return false;
        }

        if (isInstance(virtualFile.getFileType())) {
            return true;
        }

        return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, virtualFile.getExtension());
    }

    /**
     * instanceof, so subclasses of this type also match.
     */
    private static boolean isInstance(FileType fileType) {
        if (fileType instanceof VisualforcePageFileType) {
            return true;
        }

        return false;
    }
}
