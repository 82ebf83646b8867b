/*
 * Parses one pipe-separated line of an Apex debug log into a timestamp, an event constant and its
 * parameters; toString rebuilds the line from these parts. A line that does not split into a valid
 * timestamp and event gives null. Callers can append continuation lines to the last parameter with
 * extendLastParameter.
 */
package com.raldevo.log;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexLogEntry {
    private static final Logger LOG = Logger.getInstance(ApexLogEntry.class);
    /**
     * Matches e.g. 12:30:45.123 (456); the whole segment must match, with whitespace before the
     * bracketed number.
     */
    private static final Pattern TIMESTAMP_PATTERN = Pattern.compile("\\d+:\\d+:\\d+\\.\\d+\\s+\\(\\d+\\)");
    /**
     * Only letters, digits and underscores are accepted, checked before the name is looked up in
     * the enum.
     */
    private static final Pattern EVENT_PATTERN = Pattern.compile("[A-Za-z0-9_]+");

    private final String timestamp;
    private final ApexLogEvent event;
    private final List<String> parameters = new LinkedList<>();

    @Nullable
    public static ApexLogEntry parse(@NotNull String logLine) {
        // E.g. 12:30:45.1 (5)|USER_DEBUG|[3]|DEBUG|hi gives the timestamp, the event name and the
        // parameters [3], DEBUG and hi.
        List<String> segments = StringUtil.split(logLine, "|");
        if (!ContainerUtil.isEmpty(segments) && segments.size() > 1) {
            String timestamp = segments.get(0);
            String event = segments.get(1);
            if (TIMESTAMP_PATTERN.matcher(timestamp).matches()
                && EVENT_PATTERN.matcher(event).matches()) {

                // Parameters are a view of the split list; the constructor copies them into the
                // entry's own list.
                List<String> params = (segments.size() > 2)
                    ? segments.subList(2, segments.size())
                    : Collections.emptyList();
                return new ApexLogEntry(timestamp, event, params);
            }
        }

        // Every rejected line ends here and returns null, so callers must handle null.
        if (LOG.isDebugEnabled()) {
            LOG.debug("Failed to parse entry: " + logLine);
        }

        return null;
    }

    /**
     * Creates an entry with no parameters; extendLastParameter can add one later.
     */
    public ApexLogEntry(@NotNull String timestamp, @NotNull ApexLogEvent event) {
        this.timestamp = timestamp;
        this.event = event;
    }

    private ApexLogEntry(@NotNull String timestamp, @NotNull String event, @NotNull List<String> parameters) {
        this.timestamp = timestamp;

        ApexLogEvent apexLogEvent;
        try {
            // An event name with the right characters but no matching constant becomes UNKNOWN
            // instead of failing the parse.
            apexLogEvent = ApexLogEvent.valueOf(event);
        } catch (IllegalArgumentException e) {
            apexLogEvent = ApexLogEvent.UNKNOWN;
        }

        this.event = apexLogEvent;
        // Null parameters are dropped while copying.
        ContainerUtil.addAllNotNull(this.parameters, parameters);
    }

    @NotNull
    public String getTimestamp() {
        return timestamp;
    }

    @NotNull
    public ApexLogEvent getEvent() {

        return event;
    }

    /**
     * Returns the internal list itself, so changes made through it alter this entry and its
     * toString output.
     */
    public @NotNull List<String> getParameters() {

        return parameters;
    }

    /**
     * With last parameter a and extension b, the last parameter becomes a, a newline, then b. With
     * no parameters or an empty last one, a new parameter of a newline plus b is added instead,
     * and an empty extension then changes nothing.
     */
    public void extendLastParameter(@NotNull String parameterExt) {
        String lastParameter = ContainerUtil.getLastItem(parameters);

        if (StringUtil.isNotEmpty(lastParameter)) {
            String newParam = lastParameter + '\n' + parameterExt;

            parameters.set(parameters.size() - 1, newParam);

        } else if (StringUtil.isNotEmpty(parameterExt)) {
            parameters.add('\n' + parameterExt);
        }
    }


    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();

        // With no parameters, only the timestamp and the event's string form are written, with no
        // trailing pipe.
        builder.append(timestamp)
            .append("|")
            .append(event);

        if (!ContainerUtil.isEmpty(parameters)) {
            for (String parameter: parameters) {
                builder.append("|").append(parameter);
            }
        }

        return builder.toString();
    }
}
