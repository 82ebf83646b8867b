/*
 * Splits one pipe-delimited Apex log line into a timestamp, an event and a list of parameters, and
 * can rebuild the line from them. The static parse is the only way to create an entry. It returns
 * null when the line has fewer than two parts, so a caller can treat that line as a continuation
 * instead. Entries are immutable apart from the parameter list, which the log parser grows through
 * extendLastParameter when later lines continue a value.
 */
package com.raldevo.client;

import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexLogEntry {
    private final String timestamp;
    private final ApexLogEvent event;
    /**
     * Mutable list owned by this entry, so continuation lines can replace or append to its last
     * element.
     */
    private final List<String> parameters;

    @Nullable
    public static ApexLogEntry parse(@NotNull String entryString) {
        List<String> parts;
        // Needs at least a timestamp and an event, so "12:00|USER_DEBUG|[5]|hi" gives timestamp
        // "12:00", event text "USER_DEBUG" and parameters ["[5]", "hi"].
        if (!ContainerUtil.isEmpty(parts = StringUtil.split(entryString,"|")) && parts.size() > 1) {
            String timestamp = (String)parts.get(0);
            String eventString = (String)parts.get(1);
            List<String> parameters = parts.size() > 2 ? parts.subList(2, parts.size()) : Collections.emptyList();
            return new ApexLogEntry(timestamp, eventString, parameters);
        } else {
            // The guard skips building the message string when debug logging is off.
            if (ParsedApexLog.LOG.isDebugEnabled()) {
                ParsedApexLog.LOG.debug("Failed to parse entry: " + entryString);
            }

            return null;
        }
    }
    /**
     * Copies the given parameters into a new LinkedList rather than keeping the subList view of
     * the split result.
     */
    private ApexLogEntry(@NotNull String timestamp, @NotNull String eventString, @NotNull List<String> parameters) {
        this.parameters = new LinkedList();
        this.timestamp = timestamp;

        ApexLogEvent event;
        try {
            event = ApexLogEvent.valueOf(eventString);
        } catch (IllegalArgumentException e) {
            // Unrecognised event names map to UNKNOWN, so an unexpected event type still yields an
            // entry instead of an exception.
            event = ApexLogEvent.UNKNOWN;
        }

        this.event = event;
        ContainerUtil.addAllNotNull(this.parameters, parameters);
    }

    @NotNull
    public String getTimestamp() {
        return this.timestamp;
    }

    @NotNull
    public ApexLogEvent getEvent() {
        return this.event;
    }

    @NotNull
    public List<String> getParameters() {
        return this.parameters;
    }

    /**
     * Package-private and called by ParsedApexLog for lines that don't parse as entries.
     */
    final void extendLastParameter(@NotNull String parameterExtension) {
        String lastParameter;
        // If the last parameter is "hi" and the extension is "there", it becomes "hi\nthere". An
        // empty extension still appends a newline, which keeps blank lines.
        if (StringUtil.isNotEmpty(lastParameter = (String)ContainerUtil.getLastItem(this.parameters))) {
            String newParameter = lastParameter + "\n" + parameterExtension;
            this.parameters.set(this.parameters.size() - 1, newParameter);
        } else if (StringUtil.isNotEmpty(parameterExtension)) {
            this.parameters.add("\n" + parameterExtension);
        }

    }

    @Override
    public String toString() {
        StringBuilder parameterBuilder = new StringBuilder();
        // The event is appended through its toString, so UNKNOWN entries print "UNKNOWN" instead
        // of the original event text.
        parameterBuilder.append(this.timestamp).append("|").append(this.event);
        if (!ContainerUtil.isEmpty(this.parameters)) {
            Iterator iterator = this.parameters.iterator();

            while(iterator.hasNext()) {
                String parameter = (String)iterator.next();
                parameterBuilder.append("|").append(parameter);
            }
        }

        return parameterBuilder.toString();
    }
}
