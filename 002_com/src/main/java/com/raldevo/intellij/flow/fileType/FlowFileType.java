/*
 * Recognizes Flow metadata files purely by name suffix, either the plain ".flow" form or the
 * source-format ".flow-meta.xml" form; the preview dependency annotator uses it to pick which
 * files get checked.
 */
package com.raldevo.intellij.flow.fileType;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.Nullable;

public class FlowFileType {
    private static final String FLOW_EXTENSION = "flow";

    public static final String FLOW_DOT_EXTENSION = "." + FLOW_EXTENSION;

    private static final String SOURCE_FORMAT_FLOW_EXTENSION = ".flow-meta.xml";

    private FlowFileType() {
        // This is a util class and is not intended to be instantiated.
    }

    public static boolean isInstance(@Nullable VirtualFile file) {
        // A null file yields false, and the suffix match is case-sensitive, so "Foo.FLOW" is not
        // recognized.
        return file != null &&
                (file.getName().endsWith(FLOW_DOT_EXTENSION) || file.getName().endsWith(SOURCE_FORMAT_FLOW_EXTENSION));
    }

}
