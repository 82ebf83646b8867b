/*
 * Defines the file type for SOQL query files. It reuses ApexSourceFileType and changes only the
 * description, the icon and the default extension "soql". A static check recognises these files by
 * extension alone.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.RaldeVoIcons;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SoqlQueryFileType extends ApexSourceFileType {

    public static final SoqlQueryFileType INSTANCE = new SoqlQueryFileType();
    public static final String DEFAULT_EXTENSION = "soql";
    public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;

    @NotNull
    @Override
    public String getDescription() {
        return "SOQL query file";
    }

    @Nullable
    @Override
    public Icon getIcon() {
        return RaldeVoIcons.SOQL_QUERY_ICON;
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
        return DEFAULT_EXTENSION;
    }

    public static boolean isInstance(@Nullable VirtualFile file) {
        // Only the extension is compared, ignoring case, so "Accounts.SOQL" matches. The project
        // layout and the file contents play no part, and a null file gives false.
        return (file != null) && StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, file.getExtension());
    }
}
