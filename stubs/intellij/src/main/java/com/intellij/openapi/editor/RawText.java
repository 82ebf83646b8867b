// Stand-in for the IntelliJ Platform: the raw text of a clipboard transfer.
package com.intellij.openapi.editor;

public class RawText {
    public final String rawText;

    public RawText(String rawText) { this.rawText = rawText; }
}
