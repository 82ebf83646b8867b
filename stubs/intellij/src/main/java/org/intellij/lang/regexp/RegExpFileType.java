// Stand-in for the IntelliJ Platform: the regular-expression file type.
package org.intellij.lang.regexp;

import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

/**
 * getIcon returns null in this stub.
 */
public class RegExpFileType extends LanguageFileType {
    public static final RegExpFileType INSTANCE = new RegExpFileType();

    private RegExpFileType() { super(RegExpLanguage.INSTANCE); }

    @Override
    public String getName() { return "RegExp"; }

    @Override
    public String getDescription() { return "Regular expression"; }

    @Override
    public String getDefaultExtension() { return "regexp"; }

    @Override
    public Icon getIcon() { return null; }
}
