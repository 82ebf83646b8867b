// Stand-in for the IntelliJ Platform: a failure to start a run.
package com.intellij.execution;

public class ExecutionException extends Exception {
    public ExecutionException(String message) { super(message); }

    public ExecutionException(Throwable cause) { super(cause); }

    public ExecutionException(String message, Throwable cause) { super(message, cause); }
}
