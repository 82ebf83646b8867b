// Stand-in for the IntelliJ Platform: the language of VCS ignore files; each ignore format is a dialect of it.
package com.intellij.openapi.vcs.changes.ignore.lang;

import com.intellij.lang.Language;

public class IgnoreLanguage extends Language {
    public static final IgnoreLanguage INSTANCE = new IgnoreLanguage("IgnoreLang", "ignore");

    private final String extension;

    protected IgnoreLanguage(String name, String extension) {
        super(INSTANCE, name);
        this.extension = extension;
    }

    public String getExtension() { return extension; }

    public IgnoreFileType getFileType() { return null; }
}
