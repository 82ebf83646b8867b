/*
 * Describes the Lightning component file type, with default extension cmp, as a singleton, and
 * offers static checks for PSI and virtual files. Each check accepts a file whose assigned type is
 * this type, or otherwise one whose extension equals cmp ignoring case. So Button.CMP is accepted
 * even if the IDE mapped it elsewhere.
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

public class LightningComponentFileType extends LightningFileType {

    /**
     * Singleton returned by the component PSI file and listed as an allowed bundle type by most
     * bundle content kinds.
     */
    public static final LightningComponentFileType INSTANCE = new LightningComponentFileType();
    public static final String DEFAULT_EXTENSION = "cmp";
    public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;

    @NotNull
    public String getDescription() {
        return "Lightning component";
    }

    @Nullable
    public Icon getIcon() {
        return RaldeVoIcons.LIGHTNING_COMPONENT_ICON;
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
        // Extension fallback: "Button.CMP" yields "CMP", which matches "cmp" ignoring case; a name
        // without a dot does not match.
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
     * instanceof rejects null, so an untyped file is judged by its extension alone.
     */
    private static boolean isInstance(FileType fileType) {
        return fileType instanceof LightningComponentFileType;
    }
}
