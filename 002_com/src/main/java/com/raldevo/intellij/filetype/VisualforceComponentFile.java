/*
 * Defines the PSI file for Visualforce component markup. It gives EmbeddedMarkupComponentFile the
 * "apex:component" and "apex:attribute" tag names and reports
 * VisualforceComponentFileType.INSTANCE as its file type.
 */
package com.raldevo.intellij.filetype;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.annotations.NotNull;

public class VisualforceComponentFile extends EmbeddedMarkupComponentFile {

    public static final String APEX_COMPONENT_TAG_NAME = "apex:component";
    public static final String APEX_ATTRIBUTE_TAG_NAME = "apex:attribute";

    public VisualforceComponentFile(FileViewProvider viewProvider) {
        super(viewProvider, APEX_COMPONENT_TAG_NAME, APEX_ATTRIBUTE_TAG_NAME);
    }

    @Override
    @NotNull
    public FileType getFileType() {
        return VisualforceComponentFileType.INSTANCE;
    }
}
