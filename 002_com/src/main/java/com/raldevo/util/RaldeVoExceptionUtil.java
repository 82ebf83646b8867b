/*
 * Reports errors by logging a warning and then showing an error dialog on the UI thread. Every
 * convenience overload calls one of the two three-argument handleError methods, filling in
 * DEFAULT_TITLE or a null project where they are omitted. Both of those log and then call
 * doHandleError, which queues the dialog with invokeLater, so any thread can report an error
 * without blocking on the dialog.
 */
package com.raldevo.util;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ExceptionUtil;

public final class RaldeVoExceptionUtil {

    /**
     * Public so that other classes can log through the same category as the error reports.
     */
    public static final Logger LOG = Logger.getInstance(RaldeVoExceptionUtil.class);

    public static final String DEFAULT_TITLE = "Error";

    // A custom exception, that wraps another exception, but which can be caught to signify that the underlying exception has already been handled.
    public static class HandledException extends RuntimeException {
        public HandledException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * Only static helpers, so instances are never needed.
     */
    private RaldeVoExceptionUtil() { }

    /**
     * The dialog shows the exception's message, and the full Throwable goes to the log.
     */
    public static void handleError(final Project project, final Throwable t, final String title) {
        // Log the error
        LOG.warn(t);
        final String message = ExceptionUtil.getMessage(t);
        // Covers exceptions without a message, e.g. a bare NullPointerException yields "Unhandled
        // exception: java.lang.NullPointerException" instead of an empty dialog.
        if (StringUtil.isEmpty(message)) {
            String errorMessage = "Unhandled exception: " + t.getClass().getName();
            doHandleError(project, errorMessage, title);
        }
        else {
            doHandleError(project, message, title);
        }
    }

    public static void handleError(final Project project, final String errorMessage, final String title) {

        // Log the error
        LOG.warn(errorMessage);

        doHandleError(project, errorMessage, title);
    }

    private static void doHandleError(final Project project, final String errorMessage, final String title) {
        // The dialog is shown later on the event dispatch thread, so handleError returns before
        // the user sees it.
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
                Messages.showErrorDialog(project, errorMessage, title);
            }
        });
    }

    public static void handleError(final Project project, final Throwable t) {
        handleError(project, t, DEFAULT_TITLE);
    }

    public static void handleError(final Project project, final String errorMessage) {
        handleError(project, errorMessage, DEFAULT_TITLE);
    }

    /**
     * The overloads without a project pass a null project on to the dialog.
     */
    public static void handleError(final Throwable t, final String title) {
        handleError((Project) null, t, title);
    }

    public static void handleError(final String errorMessage, final String title) {
        handleError((Project) null, errorMessage, title);
    }

    public static void handleError(final Throwable t) {
        handleError((Project) null, t, DEFAULT_TITLE);
    }

    public static void handleError(final String errorMessage) {
        handleError((Project) null, errorMessage, DEFAULT_TITLE);
    }

}
