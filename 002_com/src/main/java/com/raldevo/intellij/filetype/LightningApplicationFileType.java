/*
 * Describes the Lightning application file type, with default extension app, as a singleton, and
 * offers static checks that decide whether a PSI file or a virtual file is one. Each check first
 * tries the file's registered type and then falls back to a case-insensitive extension match. So a
 * file named Main.APP still counts when the IDE has given it another type.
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

public class LightningApplicationFileType extends LightningFileType {

    /**
     * Shared singleton that the detector, the PSI file class and the bundle content kinds return
     * or compare against.
     */
    public static final LightningApplicationFileType INSTANCE = new LightningApplicationFileType();
    public static final String DEFAULT_EXTENSION = "app";
    public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;

    @NotNull
    public String getDescription() {
        return "Lightning application";
    }

    @Nullable
    public Icon getIcon() {
        return RaldeVoIcons.LIGHTNING_APPLICATION_ICON;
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
        // Fallback for files typed otherwise: the extension of "Main.APP" is "APP", which equals
        // "app" ignoring case, while a name with no dot never matches.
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
     * instanceof is false for null, so a file without a type goes on to the extension check.
     */
    private static boolean isInstance(FileType fileType) {
        return fileType instanceof LightningApplicationFileType;
    }
}
