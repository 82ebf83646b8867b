/*
 * Immutable value holding one line of log output, the console content type used to print it, an
 * optional hyperlink, and a flag saying whether filtering may apply to it. The two public
 * constructors choose between a styled plain entry and a hyperlinked normal-output entry.
 */
package com.raldevo.intellij.toolwindow.log;

import com.intellij.execution.filters.HyperlinkInfo;
import com.intellij.execution.ui.ConsoleViewContentType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LogEntry {

    private final String              message;
    private final ConsoleViewContentType contentType;
    private final HyperlinkInfo       hyperlinkInfo;
    private final boolean             allowFiltering;

    /**
     * Shared by both public constructors. Only the hyperlink constructor passes a link, so
     * hyperlinkInfo is null for entries built with an explicit content type.
     */
    private LogEntry(@NotNull final String message, @NotNull final ConsoleViewContentType contentType, @Nullable final HyperlinkInfo hyperlinkInfo, final boolean allowFiltering) {
        this.message = message;
        this.contentType = contentType;
        this.hyperlinkInfo = hyperlinkInfo;
        this.allowFiltering = allowFiltering;
    }

    public LogEntry(@NotNull final String message, @NotNull final ConsoleViewContentType contentType, final boolean allowFiltering) {
        this(message, contentType, null, allowFiltering);
    }

    public LogEntry(@NotNull final String message, @NotNull final HyperlinkInfo hyperlinkInfo, final boolean allowFiltering) {
        this(message, ConsoleViewContentType.NORMAL_OUTPUT, hyperlinkInfo, allowFiltering);
    }

    @NotNull
    public String getMessage() {
        return this.message;
    }

    @NotNull
    public ConsoleViewContentType getContentType() {
        return this.contentType;
    }

    @Nullable
    public HyperlinkInfo getHyperlinkInfo() {
        return this.hyperlinkInfo;
    }

    public boolean isAllowFiltering() {
        return this.allowFiltering;
    }
}
