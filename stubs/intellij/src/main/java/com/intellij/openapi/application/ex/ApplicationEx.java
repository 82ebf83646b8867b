// Stand-in for the IntelliJ Platform: application members for the host (restart, read lock).
package com.intellij.openapi.application.ex;

import com.intellij.openapi.application.Application;

public interface ApplicationEx extends Application {
    void restart(boolean exitConfirmed);
    boolean holdsReadLock();

    // Runs the action in a write action under a modal, cancellable progress; false when cancelled.
    default boolean runWriteActionWithCancellableProgressInDispatchThread(String title, com.intellij.openapi.project.Project project,
            javax.swing.JComponent parent, java.util.function.Consumer<? super com.intellij.openapi.progress.ProgressIndicator> action) {
        boolean[] completed = {false};
        com.intellij.openapi.progress.ProgressManager.getInstance().run(new com.intellij.openapi.progress.Task.Modal(project, title, true) {
            @Override
            public void run(com.intellij.openapi.progress.ProgressIndicator indicator) {
                runWriteAction(() -> action.accept(indicator));
                completed[0] = !indicator.isCanceled();
            }
        });
        return completed[0];
    }
}
