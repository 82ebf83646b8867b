/*
 * Defines the Apex class file type as one shared instance with its description, class icon and
 * "cls" default extension, plus static checks that decide whether a PSI file, virtual file or file
 * type counts as an Apex class file. The file checks test the registered file type first and fall
 * back to a case-insensitive extension match.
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

public class ApexClassFileType extends ApexSourceFileType {
    /**
     * Shared instance handed out as the class file's type; isInstance(FileType) matches by class
     * rather than by identity with this field.
     */
    public static final ApexClassFileType INSTANCE = new ApexClassFileType();

    public static final String DEFAULT_EXTENSION = "cls";

    public static final String DOT_DEFAULT_EXTENSION = ".cls";

    /**
     * Directory name that CreateApexClassAction passes to its base action along with this file
     * type.
     */
    public static final String CLASSES_DIRECTORY_NAME = "classes";

    @NotNull @Override
    public String getDescription() {
        return "Apex class file";
    }

    @Nullable @Override
    public Icon getIcon() {
        return RaldeVoIcons.CLASS_ICON;
    }

    @NotNull @Override
    public String getDefaultExtension() {
        return DEFAULT_EXTENSION;
    }

    /**
     * Returns false for null, true when the file type is an ApexClassFileType, and otherwise true
     * only if the name's extension equals "cls" ignoring case, so "Foo.CLS" still matches.
     */
    public static boolean isInstance(PsiFile psiFile) {
        if (psiFile == null) {
            return false;
        }
        FileType fileType;
        if (isInstance(fileType = psiFile.getFileType())) {
            return true;
        }
        return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, FileUtilRt.getExtension(psiFile.getName()));
    }

    /**
     * Same rule as the PSI overload, but it reads the extension straight from the virtual file.
     */
    public static boolean isInstance(VirtualFile virtualFile) {
        if (virtualFile == null) {
            return false;
        }
        FileType fileType;
        if (isInstance(fileType = virtualFile.getFileType())) {
            return true;
        }
        return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, virtualFile.getExtension());
    }

    public static boolean isInstance(FileType fileType) {
        return fileType instanceof ApexClassFileType;
    }
}
