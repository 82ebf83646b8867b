/*
 * Supplies the JavaScript indexer with the four markup file types, Visualforce pages and
 * components and Lightning applications and components, whose embedded script should be indexed.
 * When the license validator reports the product disabled, an empty array is returned so none are
 * added.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.filetype.LightningApplicationFileType;
import com.raldevo.intellij.filetype.LightningComponentFileType;
import com.raldevo.intellij.filetype.VisualforceComponentFileType;
import com.raldevo.intellij.filetype.VisualforcePageFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.intellij.lang.javascript.index.IndexedFileTypeProvider;
import com.intellij.openapi.fileTypes.FileType;

public class EmbeddedMarkupJavaScriptIndexedFileTypeProvider implements IndexedFileTypeProvider {

    private static final FileType[] EMBEDDED_MARKUP_FILE_TYPES = new FileType[]{
            VisualforcePageFileType.INSTANCE,
            VisualforceComponentFileType.INSTANCE,
            LightningApplicationFileType.INSTANCE,
            LightningComponentFileType.INSTANCE
    };

    @Override
    public FileType[] getFileTypesToIndex() {
        // Checked on every call, so the answer follows the license state at the moment the indexer
        // asks.
        if (LicenseValidator.isProductDisabled()) {
            return FileType.EMPTY_ARRAY;
        }

        return EMBEDDED_MARKUP_FILE_TYPES;
    }
}
