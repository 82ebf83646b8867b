/*
 * Registers an XML-language file type for ".object" files with its own icon, name and description.
 * INSTANCE is the shared instance, and DOT_DEFAULT_EXTENSION gives the dotted form of the
 * extension for matching or building names.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.RaldeVoIcons;
import com.intellij.ide.highlighter.XmlLikeFileType;
import com.intellij.lang.xml.XMLLanguage;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SobjectFileType extends XmlLikeFileType {

    public static final SobjectFileType INSTANCE = new SobjectFileType();

    public static final String DEFAULT_EXTENSION = "object";
    public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;

    public SobjectFileType() {
        // Parsing and highlighting come from the XML language; only presentation and the extension
        // differ.
        super(XMLLanguage.INSTANCE);
    }

    @NotNull
    @Override
    public String getName() {
        return "SObject Type";
    }

    @NotNull
    @Override
    public String getDescription() {
        return "SObject type file";
    }

    @Nullable
    @Override
    public Icon getIcon() {
        return RaldeVoIcons.SOBJECT_TYPE_ICON;
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
        return DEFAULT_EXTENSION;
    }
}
