// Stand-in for the IntelliJ Platform: document helpers.
package com.intellij.util;

import com.intellij.openapi.editor.Document;

public final class DocumentUtil {
    private DocumentUtil() {
    }

    // The leading spaces and tabs of the line that holds offset.
    public static CharSequence getIndent(Document document, int offset) {
        CharSequence text = document.getCharsSequence();
        int start = document.getLineStartOffset(document.getLineNumber(offset));
        int end = start;
        while (end < text.length() && (text.charAt(end) == ' ' || text.charAt(end) == '\t')) end++;
        return text.subSequence(start, end);
    }
}
