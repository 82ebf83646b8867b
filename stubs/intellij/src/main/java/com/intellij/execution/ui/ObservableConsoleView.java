// Stand-in for the IntelliJ Platform: a console that reports text added to it.
package com.intellij.execution.ui;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;

public interface ObservableConsoleView {
    void addChangeListener(@NotNull ChangeListener listener, @NotNull Disposable parent);

    interface ChangeListener {
        void textAdded(@NotNull String text, @NotNull ConsoleViewContentType contentType);
    }
}
