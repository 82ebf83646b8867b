// Stand-in for the IntelliJ Platform: the file type of plain text files.
package com.intellij.openapi.fileTypes;

import javax.swing.Icon;

public final class PlainTextFileType extends LanguageFileType {
    public static final PlainTextFileType INSTANCE = new PlainTextFileType();

    private PlainTextFileType() { super(PlainTextLanguage.INSTANCE); }

    @Override public String getName() { return "PLAIN_TEXT"; }
    @Override public String getDescription() { return "Plain text"; }
    @Override public String getDefaultExtension() { return "txt"; }
    @Override public Icon getIcon() { return null; }
}
