// Stand-in for the IntelliJ Platform: the application (services, dispatch thread, read/write actions).
package com.intellij.openapi.application;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.ThrowableComputable;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface Application extends ComponentManager {
    void invokeLater(Runnable runnable);
    void invokeLater(Runnable runnable, ModalityState state);

    /** Runs later unless expired says the work is no longer wanted by then. */
    default void invokeLater(Runnable runnable, com.intellij.openapi.util.Condition<?> expired) {
        invokeLater(() -> { if (!((com.intellij.openapi.util.Condition<Object>) expired).value(null)) runnable.run(); });
    }
    void invokeAndWait(Runnable runnable);
    void invokeAndWait(Runnable runnable, ModalityState state);
    boolean isDispatchThread();
    void runReadAction(Runnable action);
    <T> T runReadAction(Computable<T> computation);
    <T, E extends Throwable> T runReadAction(ThrowableComputable<T, E> computation) throws E;
    void runWriteAction(Runnable action);
    <T> T runWriteAction(Computable<T> computation);
    <T, E extends Throwable> T runWriteAction(ThrowableComputable<T, E> computation) throws E;
    Future<?> executeOnPooledThread(Runnable action);
    <T> Future<T> executeOnPooledThread(Callable<T> action);
    boolean isUnitTestMode();
    boolean isHeadlessEnvironment();
    void saveAll();

    void saveSettings();
}
