/*
 * Describes the Aura tokens file type (display name, icon, extension "tokens") and recognizes
 * tokens files. INSTANCE is the single object that AuraTokensFile reports as its type. Each public
 * isInstance overload trusts the assigned file type first. If that does not match, it accepts the
 * file only when the extension is tokens in any letter case and the path contains "/aura/". A null
 * file is always rejected.
 */
package com.raldevo.intellij.aura.fileType;

import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AuraTokensFileType extends AuraFileType {
    public static final AuraTokensFileType INSTANCE = new AuraTokensFileType();
    private static final Icon ICON = AllIcons.Actions.Lightning;

    public static final String DEFAULT_EXTENSION = "tokens";
    /**
     * Evaluates to ".tokens" when the class loads.
     */
    public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;

    @NotNull
    @Nls
    public String getDisplayName() {
        return "Aura tokens";
    }

    @NotNull
    @Override
    public String getDescription() {
        // Mirrors the display name so both texts are always identical.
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

        if (isInstance(file.getFileType())) {
            return true;
        }

        // When the virtual file cannot be resolved, the extension and path fallback is impossible
        // and the result is false.
        VirtualFile virtualFile = IcPsiUtil.getVirtualFile(file);
        if (virtualFile == null) {
            return false;
        }
        // .tokens is not only tokens file extension
        return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, virtualFile.getExtension()) &&
                StringUtil.contains(virtualFile.getPath(), "/aura/");
    }

    /**
     * Same two-stage test, reading the extension and path directly from the given file.
     */
    public static boolean isInstance(@Nullable VirtualFile file) {
        if (file == null) {
            return false;
        }

        if (isInstance(file.getFileType())) {
            return true;
        }

        // .tokens is not only tokens file extension
        return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, file.getExtension()) &&
                StringUtil.contains(file.getPath(), "/aura/");
    }

    /**
     * Uses instanceof, so subclasses count and null gives false.
     */
    private static boolean isInstance(@Nullable FileType fileType) {
        return fileType instanceof AuraTokensFileType;
    }
}
