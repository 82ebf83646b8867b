/*
 * Describes the Aura design file type (its display name, icon and default extension) and decides
 * whether a file is a design file. The singleton INSTANCE is the object that other code hands out
 * and compares against. Both public isInstance overloads first check the type the IDE assigned to
 * the file. Only when that check fails do they fall back to the file's extension plus an "/aura/"
 * segment in its path, so a .design file can still be recognized when it was given some other
 * type.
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

public class AuraDesignFileType extends AuraFileType {
    public static final AuraDesignFileType INSTANCE = new AuraDesignFileType();
    private static final Icon ICON = AllIcons.Actions.Lightning;

    public static final String DEFAULT_EXTENSION = "design";
    /**
     * Evaluates to ".design" when the class loads.
     */
    public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;

    @NotNull
    @Nls
    public String getDisplayName() {
        return "Aura design";
    }

    @NotNull
    @Override
    public String getDescription() {
        // Reuses the display name, so the description and the display name always show the same
        // text.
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

        // The fallback needs a path, so a PSI file whose virtual file cannot be resolved is
        // rejected here.
        VirtualFile virtualFile = IcPsiUtil.getVirtualFile(file);
        if (virtualFile == null) {
            return false;
        }
        // .design is not only design file extension
        return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, virtualFile.getExtension()) &&
                StringUtil.contains(virtualFile.getPath(), "/aura/");
    }

    public static boolean isInstance(@Nullable VirtualFile file) {
        if (file == null) {
            return false;
        }

        if (isInstance(file.getFileType())) {
            return true;
        }

        // .design is not only design file extension
        return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, file.getExtension()) &&
                StringUtil.contains(file.getPath(), "/aura/");
    }

    /**
     * Uses instanceof, so any subclass of this type also counts as a match; a null type yields
     * false.
     */
    private static boolean isInstance(@Nullable FileType fileType) {
        return fileType instanceof AuraDesignFileType;
    }
}
