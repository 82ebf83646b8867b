/*
 * Makes the JavaScript index cover Visualforce pages and components and Aura applications and
 * components, so script inside that markup gets indexed; it offers nothing while the product is
 * disabled.
 */
package com.raldevo.intellij.embeddedMarkup.completion;

import com.raldevo.intellij.aura.fileType.AuraApplicationFileType;
import com.raldevo.intellij.aura.fileType.AuraComponentFileType;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.visualforce.fileType.VisualforceComponentFileType;
import com.raldevo.intellij.visualforce.fileType.VisualforcePageFileType;
import com.intellij.lang.javascript.index.IndexedFileTypeProvider;
import com.intellij.openapi.fileTypes.FileType;

public class EmbeddedMarkupJavaScriptIndexedFileTypeProvider implements IndexedFileTypeProvider {
    private static final FileType[] EMBEDDED_MARKUP_FILE_TYPES = new FileType[]{VisualforcePageFileType.INSTANCE, VisualforceComponentFileType.INSTANCE, AuraApplicationFileType.INSTANCE, AuraComponentFileType.INSTANCE};

    public EmbeddedMarkupJavaScriptIndexedFileTypeProvider() {
    }

    public FileType[] getFileTypesToIndex() {
        // The license check runs on every call, so indexing follows the current license state
        // instead of the state at construction time.
        return LicenseValidator.isProductDisabled() ? FileType.EMPTY_ARRAY : EMBEDDED_MARKUP_FILE_TYPES;
    }
}
