/*
 * Central error reporting for the plugin: every handleError overload logs a warning and then shows
 * an error dialog, filling in no project and the title "Error" when those are omitted. The
 * Throwable variants derive the dialog text from the exception, and rethrowUnchecked lets callers
 * re-raise unchecked throwables.
 */
package com.raldevo.util;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ExceptionUtil;

import org.jetbrains.annotations.Nullable;

public final class RaldeVoExceptionUtil {
    public static final Logger LOG = Logger.getInstance(RaldeVoExceptionUtil.class);
    public static final String DEFAULT_TITLE = "Error";

    private RaldeVoExceptionUtil() {
    }

    public static void handleError(final Project project, final Throwable exception, final String title) {
        LOG.warn(exception);
        // When the exception has no message, the text falls back to its class name, e.g.
        // "Unhandled exception: java.lang.NullPointerException".
        String text = ExceptionUtil.getMessage(exception);
        if (StringUtil.isEmpty(text)) {
            text = "Unhandled exception: " + exception.getClass().getName();
        }
        doHandleError(project, text, title);
    }

    public static void handleError(final Project project, final String errorMessage, final String title) {
        LOG.warn(errorMessage);
        doHandleError(project, errorMessage, title);
    }

    /**
     * The dialog is queued with invokeLater, so callers on any thread return before it appears,
     * and the dialog itself runs on the UI thread.
     */
    private static void doHandleError(final Project project, final String errorMessage, final String title) {
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
                Messages.showErrorDialog(project, errorMessage, title);
            }
        });
    }

    public static void handleError(final Project project, final Throwable exception) {
        handleError(project, exception, DEFAULT_TITLE);
    }

    public static void handleError(final Project project, final String errorMessage) {
        handleError(project, errorMessage, DEFAULT_TITLE);
    }

    /**
     * The null Project cast passes no project to the three-argument overload.
     */
    public static void handleError(final Throwable exception, final String title) {
        handleError((Project) null, exception, title);
    }

    public static void handleError(final String errorMessage, final String title) {
        handleError((Project) null, errorMessage, title);
    }

    public static void handleError(final Throwable exception) {
        handleError((Project) null, exception, DEFAULT_TITLE);
    }

    public static void handleError(final String errorMessage) {
        handleError((Project) null, errorMessage, DEFAULT_TITLE);
    }

    /**
     * Errors and RuntimeExceptions are thrown unchanged; null and checked exceptions make the
     * method return normally, leaving the caller to deal with them.
     */
    public static void rethrowUnchecked(final @Nullable Throwable exception) {
        if (exception != null) {
            if (exception instanceof Error) {
                throw (Error) exception;
            }
            if (exception instanceof RuntimeException) {
                throw (RuntimeException) exception;
            }
        }
    }

    /**
     * A runtime exception that wraps its cause, with nothing added beyond the constructor.
     */
    public static class HandledException extends RuntimeException {
        public HandledException(final Throwable t) {
            super(t);
        }
    }
}
