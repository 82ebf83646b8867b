/*
 * Collects the log entries of one execution unit in insertion order and prints them one per line.
 */
package com.raldevo.client;

import java.util.LinkedList;
import java.util.List;

public class ApexLogExecutionUnit
{
    // continuous list of entries
    private final List<ApexLogEntry> logEntries = new LinkedList<ApexLogEntry>();

    public void addLogEntry(ApexLogEntry apexLogEntry)
    {
        logEntries.add(apexLogEntry);
    }

    /**
     * The list itself is returned, so callers that add or remove entries change this unit
     * directly.
     */
    public List<ApexLogEntry> getLogEntries()
    {
        return logEntries;
    }

    @Override
    public String toString()
    {
        StringBuilder stringBuilder = new StringBuilder();
        for (ApexLogEntry entry : logEntries)
        {
            stringBuilder.append(entry.toString()).append("\n");
        }
        return stringBuilder.toString();
    }
}
