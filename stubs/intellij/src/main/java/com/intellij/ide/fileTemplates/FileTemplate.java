// Stand-in for the IntelliJ Platform: a file template: name, extension and text with ${NAME}-style variables.
package com.intellij.ide.fileTemplates;

public interface FileTemplate {
    String getName();

    String getExtension();

    String getText();

    boolean isLiveTemplateEnabled();

    void setLiveTemplateEnabled(boolean value);

    default boolean isTemplateOfType(com.intellij.openapi.fileTypes.FileType fileType) { return fileType.getDefaultExtension().equals(getExtension()); }
}
