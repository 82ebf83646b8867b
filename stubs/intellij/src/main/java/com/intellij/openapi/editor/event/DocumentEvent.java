// Stand-in for the IntelliJ Platform: one change of a document.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.Document;
import org.jetbrains.annotations.NotNull;

import java.util.EventObject;

/**
 * Concrete here and built directly; the platform's DocumentEvent is abstract, with its events made
 * by the document.
 */
public class DocumentEvent extends EventObject {
    private final int offset;
    private final CharSequence oldFragment;
    private final CharSequence newFragment;

    public DocumentEvent(@NotNull Document document, int offset, CharSequence oldFragment, CharSequence newFragment) {
        super(document);
        this.offset = offset;
        this.oldFragment = oldFragment;
        this.newFragment = newFragment;
    }

    public @NotNull Document getDocument() { return (Document) getSource(); }

    public int getOffset() { return offset; }

    public @NotNull CharSequence getOldFragment() { return oldFragment; }

    public @NotNull CharSequence getNewFragment() { return newFragment; }

    public int getOldLength() { return oldFragment.length(); }

    public int getNewLength() { return newFragment.length(); }
}
