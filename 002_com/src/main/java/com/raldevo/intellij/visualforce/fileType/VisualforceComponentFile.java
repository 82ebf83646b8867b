/*
 * PSI file for Visualforce components, which gives EmbeddedMarkupComponentFile the
 * "apex:component" root tag name and the "apex:attribute" tag name and reports
 * VisualforceComponentFileType as its file type.
 */
package com.raldevo.intellij.visualforce.fileType;

import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupComponentFile;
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
    public @NotNull FileType getFileType() {
        return VisualforceComponentFileType.INSTANCE;
    }

}
