/*
 * Reports errors to the user: each handleError overload logs a warning and then queues an error
 * dialog on the event thread, defaulting the title to Error and the project to null.
 * Throwable-based calls first unwrap a web-service exception that carries only the generic send
 * failure, so the dialog shows its cause's message instead. Also offers stack-trace checks on the
 * current caller and a walk that collects messages along a cause chain.
 */
package com.raldevo.intellij.util;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.ws.WebServiceException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IcExceptionUtil {

    public static final Logger LOG = Logger.getInstance(IcExceptionUtil.class);

    public static final String DEFAULT_TITLE = "Error";

    private static final String GENERIC_CXF_ERROR_MESSAGE = "Could not send Message.";

    private IcExceptionUtil() { }

    /**
     * Logs the full throwable, then takes the dialog text from the unwrapped error, falling back
     * to its class name when that error has no message.
     */
    public static void handleError(final @Nullable Project project, final @NotNull Throwable t, final @NotNull String errorTitle) {
        LOG.warn(t);
        final Throwable actual = findActualError(t);
        String message = ExceptionUtil.getMessage(actual);
        if (StringUtil.isEmpty(message)) {
            message = "Unhandled exception: " + actual.getClass().getName();
        }
        doHandleError(project, message, errorTitle);
    }

    /**
     * Only a WebServiceException whose message equals the generic send text, ignoring case, is
     * replaced, and only by its immediate cause when one exists; a single level is unwrapped and
     * anything else is returned as given.
     */
    private static @NotNull Throwable findActualError(@NotNull Throwable t) {
        final Throwable throwable;

        final String message = ExceptionUtil.getMessage(t);

        if (t instanceof WebServiceException && StringUtil.equalsIgnoreCase(GENERIC_CXF_ERROR_MESSAGE, message)) {
            final Throwable cause = t.getCause();
            if (cause != null) {
                throwable = cause;
            } else {
                throwable = t;
            }
        } else {
            throwable = t;
        }
        return throwable;
    }

    public static void handleError(final @Nullable Project project, final @NotNull String errorMessage, final @NotNull String errorTitle) {
        LOG.warn(errorMessage);
        doHandleError(project, errorMessage, errorTitle);
    }

    /**
     * Posted with invokeLater so it can be called from any thread; the call returns at once and
     * the dialog appears later on the event thread.
     */
    private static void doHandleError(final @Nullable Project project, final @NotNull String errorMessage, final @NotNull String errorTitle) {
        final Application application = ApplicationManager.getApplication();
        application.invokeLater(() -> Messages.showErrorDialog(project, errorMessage, errorTitle));
    }

    /**
     * This and the remaining overloads only fill in a null project, the default title, or both.
     */
    public static void handleError(final @Nullable Project project, final @NotNull Throwable t) {
        handleError(project, t, DEFAULT_TITLE);
    }

    public static void handleError(final @Nullable Project project, final @NotNull String errorMessage) {
        handleError(project, errorMessage, DEFAULT_TITLE);
    }

    public static void handleError(final @NotNull Throwable t, final @NotNull String errorTitle) {
        handleError(null, t, errorTitle);
    }

    public static void handleError(final @NotNull String errorMessage, final @NotNull String errorTitle) {
        handleError(null, errorMessage, errorTitle);
    }

    public static void handleError(final @NotNull Throwable t) {
        handleError(null, t, DEFAULT_TITLE);
    }

    public static void handleError(final @NotNull String errorMessage) {
        handleError(null, errorMessage, DEFAULT_TITLE);
    }

    /**
     * Matches by plain substring of the current stack-trace text, so a class whose name begins
     * with the given name also matches, e.g. com.x.Foo matches frames of com.x.FooBar.
     */
    public static boolean invokedFrom(final @NotNull Class<?> invokerClass) {
        final String stackTrace = ExceptionUtil.currentStackTrace();
        return stackTrace.contains(invokerClass.getName());
    }

    /**
     * Same substring check with any text, such as a method or package name.
     */
    public static boolean invokedFrom(final @NotNull String invokerName) {
        final String stackTrace = ExceptionUtil.currentStackTrace();
        return stackTrace.contains(invokerName);
    }

    /**
     * Recognises only an AssertionError whose message is exactly Reentrant indexing; null or any
     * other throwable gives false.
     */
    public static boolean isFromReentrantIndexing(final @Nullable Throwable throwable) {
        return throwable instanceof AssertionError && "Reentrant indexing".equals(throwable.getMessage());
    }

    /**
     * Returns the distinct non-null messages from the throwable down its cause chain, outermost
     * first, and an empty set for null.
     */
    public static @NotNull Set<String> getMessages(final @Nullable Throwable t) {
        Set<String> messages = new LinkedHashSet<String>();
        Throwable currThrowable = t;
        Set<Throwable> checked = new HashSet<Throwable>();
        // The checked set ends the walk if a cause chain loops back to a throwable already seen.
        while (currThrowable != null && !checked.contains(currThrowable)) {
            ContainerUtil.addIfNotNull(messages, currThrowable.getMessage());
            checked.add(currThrowable);
            currThrowable = currThrowable.getCause();
        }
        return messages;
    }

    /**
     * Wraps any throwable as an unchecked exception, keeping it as the cause.
     */
    public static class HandledException extends RuntimeException {
        public HandledException(@NotNull Throwable throwable) {
            super(throwable);
        }
    }
}
