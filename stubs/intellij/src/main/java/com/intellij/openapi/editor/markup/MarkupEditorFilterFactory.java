// Stand-in for the IntelliJ Platform: common markup editor filters.
package com.intellij.openapi.editor.markup;

public final class MarkupEditorFilterFactory {
    private MarkupEditorFilterFactory() {}

    /** Shows everywhere except in diff editors (there are no diff editors here). */
    public static MarkupEditorFilter createIsNotDiffFilter() { return new MarkupEditorFilter() {}; }
}
