// Stand-in for the IntelliJ Platform: thrown when a running task was cancelled.
package com.intellij.openapi.progress;

public class ProcessCanceledException extends RuntimeException {
    public ProcessCanceledException() {}

    public ProcessCanceledException(Throwable cause) { super(cause); }
}
