// Stand-in for the IntelliJ Platform: the text of a file being edited.
package com.intellij.openapi.editor;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;
import org.jetbrains.annotations.NotNull;

public interface Document extends UserDataHolder {
    @NotNull CharSequence getCharsSequence();

    default @NotNull String getText() { return getCharsSequence().toString(); }

    default @NotNull String getText(@NotNull TextRange range) { return range.substring(getText()); }

    default int getTextLength() { return getCharsSequence().length(); }

    int getLineCount();

    int getLineNumber(int offset);

    int getLineStartOffset(int line);

    int getLineEndOffset(int line);

    void insertString(int offset, @NotNull CharSequence s);

    void deleteString(int startOffset, int endOffset);

    void replaceString(int startOffset, int endOffset, @NotNull CharSequence s);

    default void setText(@NotNull CharSequence text) { replaceString(0, getTextLength(), text); }

    long getModificationStamp();

    /**
     * Every document counts as writable by default here, while the platform's documents can be
     * read-only.
     */
    default boolean isWritable() { return true; }

    void addDocumentListener(@NotNull DocumentListener listener);

    void addDocumentListener(@NotNull DocumentListener listener, @NotNull Disposable parentDisposable);

    void removeDocumentListener(@NotNull DocumentListener listener);
}
