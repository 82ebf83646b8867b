/*
 * Declares the anonymous Apex file type, a singleton variant of the Apex source file type with the
 * "apex" extension and its own description and icon.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.RaldeVoIcons;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnonymousApexFileType extends ApexSourceFileType {

    public static final AnonymousApexFileType INSTANCE = new AnonymousApexFileType();

    public static final String DEFAULT_EXTENSION = "apex";
    public static final String DOT_DEFAULT_EXTENSION = ".apex";

    @Override
    @NotNull
    public String getDescription() {
        return "Anonymous Apex file";
    }

    @Override
    @Nullable
    public Icon getIcon() {
        return RaldeVoIcons.ANONYMOUS_APEX_ICON;
    }

    @Override
    @NotNull
    public String getDefaultExtension() {
        return DEFAULT_EXTENSION;
    }

    public static boolean isInstance(@Nullable VirtualFile file) {
        // Matches on extension alone ignoring case, so "Script.APEX" counts. A null file or a file
        // without an extension gives false.
        return file != null && StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, file.getExtension());
    }
}
