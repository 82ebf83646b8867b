/*
 * Collects PMD error-level messages into a list the caller supplies, and reports the error count
 * as that list's size; every other level is declared not loggable and ignored.
 */
package com.raldevo.intellij.pmd.runner;

import com.intellij.util.ArrayUtil;

import java.text.MessageFormat;
import java.util.List;

import net.sourceforge.pmd.util.log.MessageReporter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.event.Level;

/**
 * This message reporter notifies PMD whether a logger should log a specific level and handle
 * logging whenever it's allowed (only for errors).
 */
class PMDMessageReporter implements MessageReporter {
    private final List<String> errors;

    PMDMessageReporter(@NotNull List<String> errors) {
        // The list is kept as given, not copied, so the caller sees each error as it is added.
        this.errors = errors;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isLoggable(Level level) {
        return level == Level.ERROR;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void logEx(@NotNull Level level, @Nullable String message, @Nullable Object[] formatArgs, @Nullable Throwable error) {
        if (level == Level.ERROR) {
            if (message != null) {
                // MessageFormat runs only when arguments are present; for example, "{0} failed"
                // with ["x"] gives "x failed".
                final String formattedMessage = !ArrayUtil.isEmpty(formatArgs)
                        ? MessageFormat.format(message, formatArgs)
                        : message;

                errors.add(formattedMessage);
            }

            if (error != null) {
                // One call with both a message and an error adds two entries, so numErrors counts
                // both.
                errors.add(error.getMessage());
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int numErrors() {
        return errors.size();
    }
}
