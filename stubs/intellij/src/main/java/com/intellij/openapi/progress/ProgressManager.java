// Stand-in for the IntelliJ Platform: runs tasks (synchronously when headless or modal, else on a pooled thread).
package com.intellij.openapi.progress;

import com.intellij.openapi.application.ApplicationManager;

import java.awt.GraphicsEnvironment;

public class ProgressManager {
    private static final ProgressManager INSTANCE = new ProgressManager();
    private static final ThreadLocal<ProgressIndicator> CURRENT = new ThreadLocal<>();

    public static ProgressManager getInstance() { return INSTANCE; }

    public static void checkCanceled() throws ProcessCanceledException {
        ProgressIndicator indicator = CURRENT.get();
        if (indicator != null) indicator.checkCanceled();
    }

    public ProgressIndicator getProgressIndicator() { return CURRENT.get(); }

    public void run(Task task) {
        // A modal task runs on the calling thread with no dialog here; the platform shows a modal
        // progress dialog while the task runs off the event thread.
        if (task.isModal() || GraphicsEnvironment.isHeadless()) {
            runTask(task);
        } else {
            ApplicationManager.getApplication().executeOnPooledThread(() -> runTask(task));
        }
    }

    private static void runTask(Task task) {
        // This indicator only records state and is never displayed, unlike the platform's, which
        // shows progress in the status bar or a dialog.
        ProgressIndicator indicator = new Indicator();
        ProgressIndicator previous = CURRENT.get();
        CURRENT.set(indicator);
        Throwable error = null;
        try {
            task.run(indicator);
        } catch (ProcessCanceledException e) {
            indicator.cancel();
        } catch (Throwable e) {
            error = e;
        } finally {
            CURRENT.set(previous);
        }
        Throwable failure = error;
        Runnable finish = () -> {
            try {
                if (failure != null) task.onThrowable(failure);
                else if (indicator.isCanceled()) task.onCancel();
                else task.onSuccess();
            } finally {
                task.onFinished();
            }
        };
        if (GraphicsEnvironment.isHeadless() || task.isModal()) finish.run(); else ApplicationManager.getApplication().invokeLater(finish);
    }

    private static final class Indicator implements ProgressIndicator {
        private volatile String text;
        private volatile double fraction;
        private volatile boolean indeterminate = true;
        private volatile boolean canceled;

        @Override public String getText() { return text; }
        @Override public void setText(String text) { this.text = text; }
        @Override public void setText2(String text) {}
        @Override public double getFraction() { return fraction; }
        @Override public void setFraction(double fraction) { this.fraction = fraction; }
        @Override public boolean isIndeterminate() { return indeterminate; }
        @Override public void setIndeterminate(boolean indeterminate) { this.indeterminate = indeterminate; }
        @Override public boolean isCanceled() { return canceled; }
        @Override public void cancel() { canceled = true; }
        @Override public void checkCanceled() { if (canceled) throw new ProcessCanceledException(); }
    }
}
