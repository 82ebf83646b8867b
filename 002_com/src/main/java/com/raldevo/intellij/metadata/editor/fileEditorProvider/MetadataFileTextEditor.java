package com.raldevo.intellij.metadata.editor.fileEditorProvider;

import com.raldevo.intellij.common.ui.TextEditorWrapper;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.intellij.openapi.fileEditor.TextEditor;

import org.jetbrains.annotations.NotNull;

/**
 * This class is meant to override the default `Text` tab presentation for the metadata file
 */
class MetadataFileTextEditor extends TextEditorWrapper {

    // region FIELDS
    private static final String META_XML_FILE_TAB_NAME = "Metadata";
    private static final String METADATA_FILE_TAB_NAME = "Source";
    // endregion

    MetadataFileTextEditor(@NotNull TextEditor delegate) {
        super(delegate);
    }

    @NotNull
    @Override
    public String getName() {
        // The tab reads "Metadata" for a meta XML file and "Source" for anything else.
        return MetaXmlFileType.isSupportingMetaXmlFile(this.getFile()) ? META_XML_FILE_TAB_NAME : METADATA_FILE_TAB_NAME;
    }
}
