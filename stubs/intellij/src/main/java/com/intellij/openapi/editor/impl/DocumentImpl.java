// Stand-in for the IntelliJ Platform: a working in-memory document.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DocumentImpl extends UserDataHolderBase implements Document {
    private final StringBuilder text;
    private final List<DocumentListener> listeners = new CopyOnWriteArrayList<>();
    private long modificationStamp;

    public DocumentImpl(@NotNull CharSequence text) {
        this.text = new StringBuilder(text);
    }

    @Override
    public @NotNull CharSequence getCharsSequence() { return text.toString(); }

    @Override
    public int getLineCount() {
        int lines = 1;
        for (int i = 0; i < text.length(); i++) if (text.charAt(i) == '\n') lines++;
        return lines;
    }

    @Override
    public int getLineNumber(int offset) {
        int line = 0;
        for (int i = 0; i < offset && i < text.length(); i++) if (text.charAt(i) == '\n') line++;
        return line;
    }

    @Override
    public int getLineStartOffset(int line) {
        int offset = 0;
        for (int l = 0; l < line; l++) {
            int nl = text.indexOf("\n", offset);
            // A line past the last gives the text length here; the platform throws.
            if (nl < 0) return text.length();
            offset = nl + 1;
        }
        return offset;
    }

    @Override
    public int getLineEndOffset(int line) {
        int nl = text.indexOf("\n", getLineStartOffset(line));
        return nl < 0 ? text.length() : nl;
    }

    @Override
    public void insertString(int offset, @NotNull CharSequence s) { replaceString(offset, offset, s); }

    @Override
    public void deleteString(int startOffset, int endOffset) { replaceString(startOffset, endOffset, ""); }

    @Override
    public void replaceString(int startOffset, int endOffset, @NotNull CharSequence s) {
        DocumentEvent event = new DocumentEvent(this, startOffset, text.subSequence(startOffset, endOffset), s);
        DocumentListener multicaster = EditorFactory.getInstance().getEventMulticaster();
        multicaster.beforeDocumentChange(event);
        for (DocumentListener listener : listeners) listener.beforeDocumentChange(event);
        text.replace(startOffset, endOffset, s.toString());
        // A per-document count from zero; the platform takes the stamp from a global time counter.
        modificationStamp++;
        for (DocumentListener listener : listeners) listener.documentChanged(event);
        multicaster.documentChanged(event);
    }

    @Override
    public long getModificationStamp() { return modificationStamp; }

    @Override
    public void addDocumentListener(@NotNull DocumentListener listener) { listeners.add(listener); }

    @Override
    public void addDocumentListener(@NotNull DocumentListener listener, @NotNull Disposable parentDisposable) {
        listeners.add(listener);
    }

    @Override
    public void removeDocumentListener(@NotNull DocumentListener listener) { listeners.remove(listener); }
}
