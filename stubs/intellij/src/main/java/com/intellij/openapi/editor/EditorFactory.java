// Stand-in for the IntelliJ Platform: the registry of open editors and the global document event multicaster.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.event.EditorEventMulticaster;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.editor.impl.EditorImpl;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EditorFactory {
    private static final EditorFactory INSTANCE = new EditorFactory();
    private final EditorEventMulticaster multicaster = new EditorEventMulticaster();
    private final List<Editor> editors = new CopyOnWriteArrayList<>();

    public static EditorFactory getInstance() { return INSTANCE; }

    public @NotNull EditorEventMulticaster getEventMulticaster() { return multicaster; }

    public @NotNull Document createDocument(@NotNull CharSequence text) { return new DocumentImpl(text); }

    /**
     * Gives the stub's EditorImpl, a caret and selection model that paints nothing, unlike the
     * platform's full Swing editor.
     */
    public @NotNull Editor createEditor(@NotNull Document document) {
        Editor editor = new EditorImpl(document, null);
        editors.add(editor);
        return editor;
    }

    public Editor @NotNull [] getEditors(@NotNull Document document) {
        return editors.stream().filter(e -> e.getDocument() == document).toArray(Editor[]::new);
    }

    public void releaseEditor(@NotNull Editor editor) { editors.remove(editor); }
}
