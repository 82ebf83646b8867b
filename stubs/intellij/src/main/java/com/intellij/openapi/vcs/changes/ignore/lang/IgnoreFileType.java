// Stand-in for the IntelliJ Platform: the file type of an ignore file format.
package com.intellij.openapi.vcs.changes.ignore.lang;

import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

public class IgnoreFileType extends LanguageFileType {
    private final IgnoreLanguage language;

    protected IgnoreFileType(IgnoreLanguage language) {
        super(language);
        this.language = language;
    }

    @Override public String getName() { return language.getID() + " File"; }
    @Override public String getDescription() { return "." + language.getExtension() + " file"; }
    @Override public String getDefaultExtension() { return language.getExtension(); }
    /**
     * This stub returns no icon (null); the platform's ignore file type returns one.
     */
    @Override public Icon getIcon() { return null; }
}
