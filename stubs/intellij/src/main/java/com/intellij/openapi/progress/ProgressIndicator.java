// Stand-in for the IntelliJ Platform: progress and cancellation of a running task.
package com.intellij.openapi.progress;

public interface ProgressIndicator {
    String getText();
    void setText(String text);
    void setText2(String text);
    double getFraction();
    void setFraction(double fraction);
    boolean isIndeterminate();
    void setIndeterminate(boolean indeterminate);
    boolean isCanceled();
    void cancel();
    void checkCanceled() throws ProcessCanceledException;

    default String getText2() { return null; }

    default void pushState() {}

    default void popState() {}
}
