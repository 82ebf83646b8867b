/*
 * Hands the JavaScript indexer four markup file types: the Visualforce page and component types
 * and the Lightning application and component types.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.filetype.LightningApplicationFileType;
import com.raldevo.intellij.filetype.LightningComponentFileType;
import com.raldevo.intellij.filetype.VisualforceComponentFileType;
import com.raldevo.intellij.filetype.VisualforcePageFileType;
import com.intellij.lang.javascript.index.IndexedFileTypeProvider;
import com.intellij.openapi.fileTypes.FileType;

/**
 * Indexes js embedded in embedded markup for javascript completion
 */
public class EmbeddedMarkupJavaScriptIndexedFileTypeProvider implements IndexedFileTypeProvider {

    private static final FileType[] EMBEDDED_MARKUP_FILE_TYPES = new FileType[] {
            VisualforcePageFileType.INSTANCE,
            VisualforceComponentFileType.INSTANCE,
            LightningApplicationFileType.INSTANCE,
            LightningComponentFileType.INSTANCE
    };

    /**
     * Returns the same shared array on every call, so callers must not modify it.
     */
    public FileType[] getFileTypesToIndex() {
        return EMBEDDED_MARKUP_FILE_TYPES;
    }

}
