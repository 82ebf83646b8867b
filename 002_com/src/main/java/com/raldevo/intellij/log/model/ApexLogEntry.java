/*
 * Holds one line of an Apex debug log, split on "|" into a timestamp, an event and any trailing
 * parameters. parse checks the first two fields and returns null for text that does not look like
 * an entry. A caller can then hand continuation lines to extendLastParameter, which grows the last
 * parameter of the entry. toString joins the parts back together with "|".
 */
package com.raldevo.intellij.log.model;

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
     * This matches a time with a fractional part followed by a number in parentheses, for example
     * "10:15:30.123 (456789)"; matches() requires the whole first field to fit it.
     */
    private static final Pattern TIMESTAMP_PATTERN = Pattern.compile("\\d+:\\d+:\\d+\\.\\d+\\s+\\(\\d+\\)");
    private static final Pattern EVENT_PATTERN = Pattern.compile("[A-Za-z0-9_]+");

    @Nullable
    public static ApexLogEntry parse(@NotNull String entryString) {
        List<String> parts = StringUtil.split(entryString, "|");
        if (!ContainerUtil.isEmpty(parts) && parts.size() > 1) {
            String partOne = parts.get(0);
            String partTwo = parts.get(1);
            // For "10:15:30.123 (456789)|USER_DEBUG|[5]|DEBUG|hello", the timestamp and event pass
            // these checks and the parameters become "[5]", "DEBUG" and "hello". A line with only
            // one part, or with a bad first or second field, falls through and returns null.
            if (TIMESTAMP_PATTERN.matcher(partOne).matches() && EVENT_PATTERN.matcher(partTwo).matches()) {
                List<String> parameters = parts.size() > 2 ? parts.subList(2, parts.size()) : Collections.emptyList();
                return new ApexLogEntry(partOne, partTwo, parameters);
            }
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("Failed to parse entry: " + entryString);
        }
        return null;
    }

    private final String timestamp;
    private final ApexLogEvent event;
    /**
     * This list is owned by the entry; the constructor copies the parsed values into it, so the
     * subList view from parse is not kept.
     */
    private final List<String> parameters = new LinkedList<>();

    public ApexLogEntry(@NotNull String timestamp, @NotNull ApexLogEvent event) {
        this.timestamp = timestamp;
        this.event = event;
    }

    private ApexLogEntry(@NotNull String timestamp,
                         @NotNull String event,
                         @NotNull List<String> parameters) {
        this.timestamp = timestamp;
        ApexLogEvent e = null;
        try {
            // valueOf needs the exact constant name, and any event name that ApexLogEvent lacks is
            // stored as UNKNOWN rather than failing the parse.
            e = ApexLogEvent.valueOf(event);
        } catch (IllegalArgumentException ex) {
            // Set it to unknown
        }
        this.event = e != null ? e : ApexLogEvent.UNKNOWN;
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

    @NotNull
    public List<String> getParameters() {
        // The list is returned live, so changes made through it show up in toString and in
        // extendLastParameter.
        return parameters;
    }

    public void extendLastParameter(@NotNull String parameterExtension) {
        // With parameters ["a"], extending with "b" gives ["a\nb"]. The new text is always joined
        // with a newline so the line break from the log is kept.
        String lastParam = ContainerUtil.getLastItem(parameters);
        if (StringUtil.isNotEmpty(lastParam)) {
            String extendedLastParam = lastParam + "\n" + parameterExtension;
            parameters.set(parameters.size() - 1, extendedLastParam);
        } else if (StringUtil.isNotEmpty(parameterExtension)) {
            parameters.add("\n" + parameterExtension);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(timestamp).append("|")
                .append(event);
        if (!ContainerUtil.isEmpty(parameters)) {
            for (String parameter : parameters) {
                builder.append("|").append(parameter);
            }
        }
        return builder.toString();
    }
}
