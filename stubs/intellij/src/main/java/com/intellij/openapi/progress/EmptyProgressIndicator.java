// Stand-in for the IntelliJ Platform: a progress indicator that shows nothing and is only cancelled on request.
package com.intellij.openapi.progress;

public class EmptyProgressIndicator implements ProgressIndicator {
    private volatile boolean canceled;
    private String text;
    private double fraction;
    private boolean indeterminate = true;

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
