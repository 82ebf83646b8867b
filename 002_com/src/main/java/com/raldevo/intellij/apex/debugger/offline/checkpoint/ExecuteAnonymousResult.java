/*
 * Outcome of running anonymous Apex: whether it compiled and any compile problem, a success flag,
 * the exception message and stack trace, and a line and column.
 */
package com.raldevo.intellij.apex.debugger.offline.checkpoint;

public class ExecuteAnonymousResult {
    private int column;
    private String compileProblem;
    private boolean compiled;
    private String exceptionMessage;
    private String exceptionStackTrace;
    private int line;
    private boolean success;

    public int getColumn() {
        return column;
    }

    public String getCompileProblem() {
        return compileProblem;
    }

    public boolean isCompiled() {
        return compiled;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public String getExceptionStackTrace() {
        return exceptionStackTrace;
    }

    public int getLine() {
        return line;
    }

    public boolean isSuccess() {
        return success;
    }
}
