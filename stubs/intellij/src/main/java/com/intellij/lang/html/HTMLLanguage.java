// Stand-in for the IntelliJ Platform: the HTML language (a kind of XML here), parsed by the plain markup parser.
package com.intellij.lang.html;

import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.lang.xml.XMLParserDefinition;

public class HTMLLanguage extends XMLLanguage {
    public static final HTMLLanguage INSTANCE = new HTMLLanguage();

    static {
        LanguageParserDefinitions.INSTANCE.addExplicitExtension(INSTANCE, new XMLParserDefinition(INSTANCE));
    }

    private HTMLLanguage() { super(XMLLanguage.INSTANCE, "HTML"); }

    @Override
    public com.intellij.openapi.fileTypes.LanguageFileType getAssociatedFileType() { return com.intellij.ide.highlighter.HtmlFileType.INSTANCE; }
}
