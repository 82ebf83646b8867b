/*
 * Identifies Visualforce component files and describes their type through one shared instance with
 * a description, an icon and the "component" default extension. The public isInstance checks take
 * a PSI file or a virtual file and return false for null. They accept a file whose registered type
 * is this one, and otherwise fall back to a case-insensitive extension match.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.RaldeVoIcons;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VisualforceComponentFileType extends VisualforceFileType {
    public static final @NotNull VisualforceComponentFileType INSTANCE = new VisualforceComponentFileType();

    public static final @NotNull String DEFAULT_EXTENSION = "component";
    public static final @NotNull String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;

    public static final @NotNull String COMPONENTS_DIRECTORY_NAME = "components";

    @Override
    public @NotNull String getDescription() {
        return "Visualforce component";
    }

    @Override
    public @Nullable Icon getIcon() {
        return RaldeVoIcons.VISUALFORCE_COMPONENT_ICON;
    }

    @Override
    public @NotNull String getDefaultExtension() {
        return DEFAULT_EXTENSION;
    }

    public static boolean isInstance(PsiFile file) {
        if (file == null) {
            return false;
        }
        FileType fileType = file.getFileType();
        if (VisualforceComponentFileType.isInstance(fileType)) {
            return true;
        }

        // The name-based fallback still accepts a file registered under some other type, so
        // "Card.COMPONENT" passes because case is ignored.
        @NonNls String extension = FileUtilRt.getExtension(file.getName());
        return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, extension);
    }

    public static boolean isInstance(VirtualFile virtualFile) {
        if (virtualFile == null) {
            return false;
        }
        FileType fileType = virtualFile.getFileType();
        if (VisualforceComponentFileType.isInstance(fileType)) {
            return true;
        }

        @NonNls String extension = virtualFile.getExtension();
        return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, extension);
    }

    /**
     * The public overloads pass a FileType, so Java overload resolution selects this private check
     * rather than recursing into themselves.
     */
    private static boolean isInstance(FileType fileType) {
        return fileType instanceof VisualforceComponentFileType;
    }
}
