/*
 * Defines the Apex trigger file type as one shared instance with its description, trigger icon and
 * "trigger" default extension, plus static checks for PSI files, virtual files and file types. The
 * file checks try the registered type first, then a case-insensitive extension match.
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

public class ApexTriggerFileType extends ApexSourceFileType {
    /**
     * Shared instance returned by ApexTriggerFile.getFileType; isInstance(FileType) matches by
     * class, not by identity with this field.
     */
    public static final ApexTriggerFileType INSTANCE = new ApexTriggerFileType();

    public static final String DEFAULT_EXTENSION = "trigger";
    public static final String DOT_DEFAULT_EXTENSION = ".trigger";

    /**
     * Directory name for triggers, the counterpart of the classes directory name on the class file
     * type.
     */
    public static final String TRIGGERS_DIRECTORY_NAME = "triggers";

    @NotNull
    @Override
    public String getDescription() {
        return "Apex trigger file";
    }

    @Nullable
    @Override
    public Icon getIcon() {
        return RaldeVoIcons.APEX_TRIGGER_ICON;
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
        return DEFAULT_EXTENSION;
    }

    /**
     * Null gives false, a trigger file type gives true, and otherwise only an extension equal to
     * "trigger" ignoring case matches, e.g. "Foo.TRIGGER".
     */
    public static boolean isInstance(PsiFile psiFile) {
        if (psiFile == null) {
            return false;
        }
        FileType type;
        if (isInstance(type = psiFile.getFileType())) {
            return true;
        }
        return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, FileUtilRt.getExtension(psiFile.getName()));
    }

    /**
     * Same rule as the PSI overload, with the extension taken from the virtual file.
     */
    public static boolean isInstance(VirtualFile virtualFile) {
        if (virtualFile == null) {
            return false;
        }
        FileType type;
        if (isInstance(type = virtualFile.getFileType())) {
            return true;
        }
        return StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, virtualFile.getExtension());
    }

    public static boolean isInstance(FileType fileType) {
        return fileType instanceof ApexTriggerFileType;
    }
}
