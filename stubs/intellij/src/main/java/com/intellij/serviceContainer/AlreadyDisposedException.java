// Stand-in for the IntelliJ Platform: thrown when a disposed container is asked for a service.
package com.intellij.serviceContainer;

public class AlreadyDisposedException extends IllegalStateException {
    public AlreadyDisposedException(String message) { super(message); }
}
