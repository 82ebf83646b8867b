// Stand-in for the IntelliJ Platform: marks the file type of a template language.
package com.intellij.openapi.fileTypes;

public interface TemplateLanguageFileType {
}
