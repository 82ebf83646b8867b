// Stand-in for the IntelliJ Platform: the XML language; its files are parsed by the plain markup parser.
package com.intellij.lang.xml;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;

public class XMLLanguage extends Language {
    public static final XMLLanguage INSTANCE = new XMLLanguage(null, "XML");

    static {
        LanguageParserDefinitions.INSTANCE.addExplicitExtension(INSTANCE, new XMLParserDefinition(INSTANCE));
    }

    protected XMLLanguage(Language baseLanguage, String id) { super(baseLanguage, id); }

    @Override
    public com.intellij.openapi.fileTypes.LanguageFileType getAssociatedFileType() { return com.intellij.ide.highlighter.XmlFileType.INSTANCE; }
}
