// Stand-in for the IntelliJ Platform: debugger helpers.
package com.intellij.xdebugger;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class XDebuggerUtil {
    private static final XDebuggerUtil INSTANCE = new XDebuggerUtil();

    public static XDebuggerUtil getInstance() { return INSTANCE; }

    /**
     * The column is ignored here, so the offset is always the line start; the platform's class
     * takes the column into account.
     */
    public @Nullable XSourcePosition createPosition(@Nullable VirtualFile file, int line, int column) { return createPosition(file, line); }

    public @Nullable XSourcePosition createPosition(@Nullable VirtualFile file, int line) {
        if (file == null || line < 0) return null;
        return new XSourcePosition() {
            @Override
            public int getLine() { return line; }

            @Override
            public int getOffset() {
                Document document = FileDocumentManager.getInstance().getDocument(file);
                return document == null || line >= document.getLineCount() ? -1 : document.getLineStartOffset(line);
            }

            @Override
            public @NotNull VirtualFile getFile() { return file; }
        };
    }
}
