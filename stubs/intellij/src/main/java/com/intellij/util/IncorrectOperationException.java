// Stand-in for the IntelliJ Platform: thrown when a PSI modification cannot be done.
package com.intellij.util;

public class IncorrectOperationException extends RuntimeException {
    public IncorrectOperationException() {}

    public IncorrectOperationException(String message) { super(message); }

    public IncorrectOperationException(String message, Throwable cause) { super(message, cause); }
}
