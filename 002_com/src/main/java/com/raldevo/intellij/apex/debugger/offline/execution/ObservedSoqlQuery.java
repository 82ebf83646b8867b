/*
 * Holds one SOQL query seen in a log replay, together with the stack frame event where it ran and
 * an aggregation count. Every field is set once in the constructor and never changed. toString
 * shows the frame's line instead of the whole event, which keeps the output short.
 */
package com.raldevo.intellij.apex.debugger.offline.execution;

import org.jetbrains.annotations.NotNull;

public class ObservedSoqlQuery {

    private final ApexStackFrameEvent stackFrameEvent;
    private final String query;
    private final long aggregationCount;

    public ObservedSoqlQuery(@NotNull ApexStackFrameEvent stackFrameEvent, @NotNull String query, long aggregationCount) {
        this.stackFrameEvent = stackFrameEvent;
        this.query = query;
        this.aggregationCount = aggregationCount;
    }

    @NotNull
    public ApexStackFrameEvent getStackFrameEvent() {
        return stackFrameEvent;
    }

    @NotNull
    public String getQuery() {
        return query;
    }

    public long getAggregationCount() {
        return aggregationCount;
    }

    @Override
    public String toString() {
        return "ObservedSoqlQuery{" +
                "stackFrameLine=" + stackFrameEvent.getStackFrameLine() +
                ", query='" + query + '\'' +
                ", aggregationCount=" + aggregationCount +
                '}';
    }
}
