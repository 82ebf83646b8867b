// Stand-in for the IntelliJ Platform: decides in which editors a highlighter or marker is shown.
package com.intellij.openapi.editor.markup;

public interface MarkupEditorFilter {
}
