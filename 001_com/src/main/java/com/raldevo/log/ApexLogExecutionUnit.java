/*
 * Collects log entries in the order added and prints each one followed by a newline; getLogEntries
 * returns the live list, so callers can change it.
 */
package com.raldevo.log;

import java.util.LinkedList;
import java.util.List;

public class ApexLogExecutionUnit {
    private final List<ApexLogEntry> logEntries = new LinkedList<>();

    public void addLogEntry(ApexLogEntry entry) {
        logEntries.add(entry);
    }

    public List<ApexLogEntry> getLogEntries() {

        return logEntries;
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        for (ApexLogEntry logEntry: logEntries) {
            builder.append(logEntry.toString()).append("\n");
        }

        return builder.toString();
    }
}
