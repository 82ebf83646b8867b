/*
 * Describes the Lightning design file type, with default extension design, as a singleton, and
 * provides static tests that classify PSI and virtual files. A file counts when its assigned type
 * is this type or, as a fallback, when its extension equals design ignoring case. For example,
 * Card.DESIGN counts whatever type the IDE gave it.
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

public class LightningDesignFileType extends LightningFileType {

    /**
     * Singleton compared by the checks below; its extension also names the DESIGN bundle content
     * kind.
     */
    public static final LightningDesignFileType INSTANCE = new LightningDesignFileType();
    public static final String DEFAULT_EXTENSION = "design";
    public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;

    @NotNull
    public String getDescription() {
        return "Lightning design";
    }

    @Nullable
    public Icon getIcon() {
        return RaldeVoIcons.LIGHTNING_DESIGN_ICON;
    }

    @NotNull
    public String getDefaultExtension() {
        return DEFAULT_EXTENSION;
    }

    public static boolean isInstance(@Nullable  PsiFile psiFile) {
        if (psiFile == null) {
            return false;
        }
        FileType fileType = psiFile.getFileType();
        if (isInstance(fileType)) {
            return true;
        }
        // The extension is cut from the file name, so a name with no dot falls through to false.
        String fileExtension = FileUtilRt.getExtension(psiFile.getName());
        return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, fileExtension);
    }

    public static boolean isInstance(@Nullable VirtualFile virtualFile) {
        if (virtualFile == null) {
            return false;
        }
        FileType fileType = virtualFile.getFileType();
        if (isInstance(fileType)) {
            return true;
        }
        String fileExtension = virtualFile.getExtension();
        return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, fileExtension);
    }

    /**
     * A null type is not an instance, which leaves the decision to the extension check.
     */
    private static boolean isInstance(FileType fileType) {
        return fileType instanceof LightningDesignFileType;
    }
}
