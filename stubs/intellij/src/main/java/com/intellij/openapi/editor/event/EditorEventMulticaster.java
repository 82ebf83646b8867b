// Stand-in for the IntelliJ Platform: fan-out of the listeners of every document.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EditorEventMulticaster implements DocumentListener {
    private final List<DocumentListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * parentDisposable is ignored, so the listener stays until removed, while the platform removes
     * it on disposal.
     */
    public void addDocumentListener(@NotNull DocumentListener listener, @NotNull Disposable parentDisposable) {
        listeners.add(listener);
    }

    public void removeDocumentListener(@NotNull DocumentListener listener) { listeners.remove(listener); }

    @Override
    public void beforeDocumentChange(@NotNull DocumentEvent event) {
        for (DocumentListener listener : listeners) listener.beforeDocumentChange(event);
    }

    @Override
    public void documentChanged(@NotNull DocumentEvent event) {
        for (DocumentListener listener : listeners) listener.documentChanged(event);
    }
}
