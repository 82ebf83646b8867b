// Stand-in for the IntelliJ Platform: a console that text is printed to.
package com.intellij.execution.ui;

import com.intellij.execution.filters.Filter;
import com.intellij.execution.process.ProcessHandler;
import org.jetbrains.annotations.NotNull;

public interface ConsoleView extends ExecutionConsole {
    void print(@NotNull String text, @NotNull ConsoleViewContentType contentType);

    void clear();

    default void requestScrollingToEnd() {}

    /**
     * Runs at once; the platform waits until deferred output is flushed.
     */
    default void performWhenNoDeferredOutput(@NotNull Runnable runnable) { runnable.run(); }

    void scrollTo(int offset);

    void attachToProcess(@NotNull ProcessHandler processHandler);

    void addMessageFilter(@NotNull Filter filter);
}
