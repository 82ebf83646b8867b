/*
 * File type for anonymous Apex scripts with the "apex" extension. It extends ApexSourceFileType,
 * overrides the description, icon and default extension, and offers a shared INSTANCE and a static
 * extension check.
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
    public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;

    @NotNull
    @Override
    public String getDescription() {
        return "Anonymous Apex file";
    }

    @Override
    @Nullable
    public Icon getIcon() {
        return RaldeVoIcons.ANONYMOUS_APEX_ICON;
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
        return DEFAULT_EXTENSION;
    }

    public static boolean isInstance(@Nullable VirtualFile virtualFile) {
        // Only the extension is checked and case is ignored, so "script.APEX" matches. A null file
        // gives false.
        return  null!=virtualFile &&
                StringUtil.equalsIgnoreCase(DEFAULT_EXTENSION, virtualFile.getExtension());
    }

}
