/*
 * PSI file for Visualforce component files; it passes the root component tag and attribute tag
 * names to EmbeddedMarkupComponentFile and reports VisualforceComponentFileType as its type.
 */
package com.raldevo.intellij.filetype;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.annotations.NotNull;

public class VisualforceComponentFile extends EmbeddedMarkupComponentFile {

    public static final String APEX_COMPONENT_TAG_NAME = "apex:component";

    public static final String APEX_ATTRIBUTE_TAG_NAME = "apex:attribute";

    public VisualforceComponentFile(FileViewProvider fileViewProvider) {
        // Both tag names include the "apex:" prefix exactly as written in markup.
        super(fileViewProvider, APEX_COMPONENT_TAG_NAME, APEX_ATTRIBUTE_TAG_NAME);
    }

    @NotNull
    @Override
    public FileType getFileType() {
        return VisualforceComponentFileType.INSTANCE;
    }
}
