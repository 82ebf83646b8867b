/*
 * Visualforce file type for ".component" files, with its description, icon and extension, plus
 * static checks that tell whether a PSI or virtual file is a component. Each check first asks
 * whether the file's assigned type is this class and otherwise falls back to a case-insensitive
 * extension test, so a file counts either way.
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

public class VisualforceComponentFileType extends VisualforceFileType {

    public static final VisualforceComponentFileType INSTANCE = new VisualforceComponentFileType();

    public static final String DEFAULT_EXTENSION = "component";
    public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;

    /**
     * Name of the directory holding component sources, kept beside the extension.
     */
    public static final String COMPONENTS_DIRECTORY_NAME = "components";

    @NotNull
    @Override
    public String getDescription() {
        return "Visualforce component";
    }

    @Nullable
    @Override
    public Icon getIcon() {
        return RaldeVoIcons.VISUALFORCE_COMPONENT_ICON;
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

        // When the assigned type is something else, such as plain text, the name's extension still
        // decides.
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

        // For example "MyWidget.Component" matches while "MyWidget.page" does not.
        return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, virtualFile.getExtension());
    }

    private static boolean isInstance(FileType fileType) {
        // instanceof also accepts subclasses of this type.
        if (fileType instanceof VisualforceComponentFileType) {
            return true;
        }

        return false;
    }
}
