// Stand-in for the IntelliJ Platform: the built-in file types.
package com.intellij.openapi.fileTypes;

public interface FileTypes {
    FileType UNKNOWN = UnknownFileType.INSTANCE;
    LanguageFileType PLAIN_TEXT = PlainTextFileType.INSTANCE;
}
