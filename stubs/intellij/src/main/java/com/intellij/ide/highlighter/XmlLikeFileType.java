// Stand-in for the IntelliJ Platform: a file type whose files are XML-like.
package com.intellij.ide.highlighter;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.LanguageFileType;

public abstract class XmlLikeFileType extends LanguageFileType {
    protected XmlLikeFileType(Language language) { super(language); }
}
