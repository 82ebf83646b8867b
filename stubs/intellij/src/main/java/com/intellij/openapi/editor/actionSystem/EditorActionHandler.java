// Stand-in for the IntelliJ Platform: the handler of one editor action.
package com.intellij.openapi.editor.actionSystem;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Editor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class EditorActionHandler {
    protected boolean isEnabledForCaret(@NotNull Editor editor, @NotNull Caret caret, DataContext dataContext) { return true; }

    protected void doExecute(@NotNull Editor editor, @Nullable Caret caret, DataContext dataContext) {}

    public final boolean isEnabled(@NotNull Editor editor, @Nullable Caret caret, DataContext dataContext) {
        return isEnabledForCaret(editor, caret != null ? caret : editor.getCaretModel().getCurrentCaret(), dataContext);
    }

    /**
     * Runs doExecute once with the caret as given, even null; the platform may run it for each
     * caret.
     */
    public final void execute(@NotNull Editor editor, @Nullable Caret caret, DataContext dataContext) {
        doExecute(editor, caret, dataContext);
    }
}
