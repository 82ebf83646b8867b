/*
 * Immutable value for one line of analyzer console output: its text, its console style, an
 * optional hyperlink target and a filtering flag. Both public constructors delegate to the private
 * one, so an entry gets either a hyperlink with normal styling or a chosen content type with no
 * hyperlink.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.intellij.execution.filters.HyperlinkInfo;
import com.intellij.execution.ui.ConsoleViewContentType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LogEntry
{
    private final String message;
    private final ConsoleViewContentType contentType;
    private final HyperlinkInfo hyperlinkInfo;
    private final boolean allowFiltering;

    /**
     * Shared by both public constructors; hyperlinkInfo may be null here, which only the
     * content-type constructor passes.
     */
    private LogEntry(@NotNull String message,
                     @NotNull ConsoleViewContentType contentType,
                     @Nullable HyperlinkInfo hyperlinkInfo,
                     boolean allowFiltering)
    {
        this.message = message;
        this.contentType = contentType;
        this.hyperlinkInfo = hyperlinkInfo;
        this.allowFiltering = allowFiltering;
    }

    /**
     * Hyperlinked entries are always styled as NORMAL_OUTPUT.
     */
    public LogEntry(@NotNull String message, @NotNull HyperlinkInfo hyperlinkInfo, boolean allowFiltering)
    {
        this(message, ConsoleViewContentType.NORMAL_OUTPUT, hyperlinkInfo, allowFiltering);
    }

    public LogEntry(@NotNull String message, @NotNull ConsoleViewContentType contentType, boolean allowFiltering)
    {
        this(message, contentType, null, allowFiltering);
    }

    @NotNull
    public String getMessage()
    {
        return message;
    }

    @NotNull
    public ConsoleViewContentType getContentType()
    {
        return contentType;
    }

    /**
     * Null for every entry built with the content-type constructor.
     */
    @Nullable
    public HyperlinkInfo getHyperlinkInfo()
    {
        return hyperlinkInfo;
    }

    /**
     * Stored as given; nothing in this class reads the flag.
     */
    public boolean isAllowFiltering()
    {
        return allowFiltering;
    }
}
