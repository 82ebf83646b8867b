/*
 * Defines the Lightning tokens file type, a LightningFileType with its own description, icon and
 * default extension tokens, shared through the INSTANCE singleton. The static isInstance checks
 * accept a PSI or virtual file when the IDE already assigns it this type. If it does not, they
 * accept the file when its extension is tokens in any letter case, so unmapped tokens files are
 * still recognized.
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

public class LightningTokensFileType extends LightningFileType {
    public static final LightningTokensFileType INSTANCE = new LightningTokensFileType();
    public static final String DEFAULT_EXTENSION = "tokens";
    public static final String DOT_DEFAULT_EXTENSION = ".tokens";

    @NotNull
    @Override
    public String getDescription() {
        String ret = "Lightning tokens";
        if (ret == null)
            $$$reportNull$$$0(0);
        return ret;
    }

    @Nullable
    @Override
    public Icon getIcon() {
        return RaldeVoIcons.LIGHTNING_TOKENS_ICON;
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
        String ret = DEFAULT_EXTENSION;
        if (ret == null)
            $$$reportNull$$$0(1);
        return ret;
    }

    public static boolean isInstance(final PsiFile file) {
        if (file != null) {
            final FileType fileType = file.getFileType();
            if (isInstance(fileType))
                return true;
            // This is the fallback when the assigned type differs: Theme.TOKENS yields TOKENS,
            // which equals tokens ignoring case, while Theme.tokens.xml yields xml and is rejected
            // because only the text after the last dot is compared.
            String extension = FileUtilRt.getExtension(file.getName());
            return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, extension);
        } else {
            return false;
        }
    }

    public static boolean isInstance(final VirtualFile virtualFile) {
        if (virtualFile != null) {
            final FileType fileType = virtualFile.getFileType();
            if (isInstance(fileType))
                return true;
            // Takes the extension from the virtual file rather than from its name, then applies
            // the same case-insensitive comparison as the PSI variant.
            String extension = virtualFile.getExtension();
            return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, extension);
        } else {
            return false;
        }
    }

    private static boolean isInstance(final FileType fileType) {
        return fileType instanceof LightningTokensFileType;
    }

    /**
     * Throws IllegalStateException naming the failing getter: index 1 gives getDefaultExtension,
     * and 0 or any other index gives getDescription.
     */
    private static void $$$reportNull$$$0(int index) {
        Object[] args = new Object[2];
        switch (index) {
        case 0:
        default:
            args[0] = "com/raldevo/intellij/filetype/LightningTokensFileType";
            break;
        case 1:
            args[0] = "com/raldevo/intellij/filetype/LightningTokensFileType";
        }

        switch (index) {
        case 0:
        default:
            args[1] = "getDescription";
            break;
        case 1:
            args[1] = "getDefaultExtension";
        }

        throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", args));
    }
}
