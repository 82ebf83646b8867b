/*
 * Defines a file type for ".soql" query files that inherits everything else from
 * ApexSourceFileType, including its name and constructor, and replaces only the description, icon
 * and default extension.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.RaldeVoIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SoqlQueryFileType extends ApexSourceFileType {

    public static final SoqlQueryFileType INSTANCE = new SoqlQueryFileType();

    public static final String DEFAULT_EXTENSION = "soql";
    /**
     * Dotted form, ".soql", for matching against or appending to file names.
     */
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
}
