/*
 * Collects parsed log entries in the order they are added, and toString prints each entry followed
 * by a newline.
 */
package com.raldevo.intellij.log.model;

import java.util.LinkedList;
import java.util.List;

public class ApexLogExecutionUnit {
    private final List<ApexLogEntry> logEntries = new LinkedList<>();

    public void addLogEntry(ApexLogEntry logEntry) {
        logEntries.add(logEntry);
    }

    /**
     * The live list is returned, so callers can add to or reorder it directly.
     */
    public List<ApexLogEntry> getLogEntries() {
        return logEntries;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (ApexLogEntry logEntry : logEntries) {
            builder.append(logEntry.toString()).append("\n");
        }
        return builder.toString();
    }
}
