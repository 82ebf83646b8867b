/*
 * File type for SOQL query files, with the default extension "soql" and a data-schema icon. Its
 * inherited name is "Apex", shared with the other Apex file types, while the display name and
 * description differ.
 */
package com.raldevo.intellij.apex.fileType;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SoqlQueryFileType extends ApexSourceFileType {

    public static final SoqlQueryFileType INSTANCE = new SoqlQueryFileType();

    private static final Icon ICON = AllIcons.Nodes.DataSchema;

    public static final String DEFAULT_EXTENSION = "soql";
    public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;

    @NotNull
    @Nls
    @Override
    public String getDisplayName() {
        return "SOQL query file";
    }

    @NotNull
    @Override
    public String getDescription(){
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

    /**
     * Decides by extension alone, compared case-insensitively, with no PSI lookup. Null and
     * directories give false, and "accounts.SOQL" gives true.
     */
    public static boolean isInstance(@Nullable VirtualFile file) {
        return file != null
                && !file.isDirectory()
                && StringUtil.equalsIgnoreCase(SoqlQueryFileType.DEFAULT_EXTENSION, file.getExtension());
    }
}
