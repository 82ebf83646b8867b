/*
 * Builds the "Cumulative Profiling" tree node for one stack frame, with one child per profiling
 * resource type in sorted order. For types starting with DML or SOQL, the child also receives rows
 * built from the frame's observed DML statements or SOQL queries. These are grouped by code
 * location, so each location gives one row with a call count and a summed duration. A type is
 * added only if it has a name, has entries, and its child node ends up with rows.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexCumulativeProfilingResourceInfo;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameLine;
import com.raldevo.intellij.apex.debugger.offline.execution.ObservedDmlStatement;
import com.raldevo.intellij.apex.debugger.offline.execution.ObservedSoqlQuery;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Tree table node associated with a collection of Apex stack frame cumulative profiling collections.
 */
class ApexStackFrameCumulativeProfilingTreeTableNode
        extends LogTreeTableNode<ApexStackFrameCumulativeProfilingNodeData, ApexStackFrame> {

    /**
     * Creates and initializes an instance.
     *
     * @param project The project.
     * @param stackFrame  The stack frame.
     */
    ApexStackFrameCumulativeProfilingTreeTableNode(@NotNull Project project, @NotNull ApexStackFrame stackFrame) {
        super(new ApexStackFrameCumulativeProfilingNodeData(project, stackFrame));

        MultiMap<String, ApexCumulativeProfilingResourceInfo> cumulativeProfilingResourceInfosByType =
                stackFrame.getProfilingResourceInfosByType();
        List<String> types = new ArrayList<>(cumulativeProfilingResourceInfosByType.keySet());
        // A null comparator sorts the type names in their natural String order.
        types.sort(null);
        for (String type : types) {
            Collection<ApexCumulativeProfilingResourceInfo> cumulativeProfilingResourceInfos =
                    cumulativeProfilingResourceInfosByType.get(type);
            if (!StringUtil.isEmpty(type) && !ContainerUtil.isEmpty(cumulativeProfilingResourceInfos)) {
                List<ApexCumulativeProfilingResourceInfo> aggregateCumulativeProfilingResourceInfos;
                // The prefix test ignores case, so a type such as "dml ..." also picks up the
                // observed DML rows.
                if (StringUtil.startsWithIgnoreCase(type, "DML")) {
                    aggregateCumulativeProfilingResourceInfos = getAggregateObservedDmlStatements(stackFrame);
                } else if (StringUtil.startsWithIgnoreCase(type, "SOQL")) {
                    aggregateCumulativeProfilingResourceInfos = getAggregateObservedSoqlQueries(stackFrame);
                } else {
                    // Any other type gets no observed rows, only its own resource infos.
                    aggregateCumulativeProfilingResourceInfos = Collections.emptyList();
                }
                ApexStackFrameProfilingResourceInfosTreeTableNode node =
                        new ApexStackFrameProfilingResourceInfosTreeTableNode(project, type, cumulativeProfilingResourceInfos,
                                aggregateCumulativeProfilingResourceInfos);
                // Children with no rows are left out, so the tree shows no empty type folders.
                if (node.getChildCount() > 0) {
                    add(node);
                }
            }
            // Cancellation is checked once per type, throwing ProcessCanceledException if the
            // build was cancelled.
            ProgressManager.checkCanceled();
        }
    }

    @NotNull
    private List<ApexCumulativeProfilingResourceInfo> getAggregateObservedDmlStatements(@NotNull ApexStackFrame apexStackFrame) {
        List<ApexCumulativeProfilingResourceInfo> cumulativeProfilingResourceInfos = new LinkedList<>();
        List<ObservedDmlStatement> observedDmlStatements = apexStackFrame.getObservedDmlStatements();
        if (!ContainerUtil.isEmpty(observedDmlStatements)) {
            String type = "DML operations (observed)";
            // A linked-set MultiMap keeps locations in first-seen order, which sets the row order,
            // and holds each location's statements in a set.
            MultiMap<String, ObservedDmlStatement> map = MultiMap.createLinkedSet();
            for (ObservedDmlStatement observedDmlStatement : observedDmlStatements) {
                ApexStackFrameLine stackFrameLine = observedDmlStatement.getStackFrameEvent().getStackFrameLine();
                ApexStackFrame dmlApexStackFrame = stackFrameLine.getStackFrame();
                // The location comes from the frame of the line where the statement ran, which can
                // differ from the frame passed in.
                String location = dmlApexStackFrame.getTypeName()+"."+dmlApexStackFrame.getMethodName() + ":" + stackFrameLine.getLineNumber();
                map.putValue(location, observedDmlStatement);
            }
            for (Map.Entry<String, Collection<ObservedDmlStatement>> entry : map.entrySet()) {
                String location = entry.getKey();
                Collection<ObservedDmlStatement> observedDmlStatementsByLocation = entry.getValue();
                String resourceName = this.getResourceName(location);
                // Every location key has at least one statement, so the first item exists; its
                // line, operation and sObject type describe the whole group.
                ObservedDmlStatement firstObservedDmlStatementForLocation =
                        ContainerUtil.getFirstItem(observedDmlStatementsByLocation);
                int line = firstObservedDmlStatementForLocation.getStackFrameEvent().getStackFrameLine().getLineNumber();
                String description = firstObservedDmlStatementForLocation.getOperation() + ": " + firstObservedDmlStatementForLocation.getSobjectType();
                // Holds the number of statements grouped at this location.
                int averageCalls = observedDmlStatementsByLocation.size();
                int totalDuration = 0;
                // Sums the durations of the lines where each grouped statement ran.
                for (ObservedDmlStatement dmlStatement : observedDmlStatementsByLocation) {
                    ApexStackFrameLine line1 = dmlStatement.getStackFrameEvent().getStackFrameLine();
                    totalDuration += line1.getDuration();
                }
                cumulativeProfilingResourceInfos.add(new ApexCumulativeProfilingResourceInfo(type, resourceName, line, 1,
                        description, averageCalls, totalDuration));
            }
        }
        return cumulativeProfilingResourceInfos;
    }

    /**
     * Applies the same grouping as for DML to the frame's observed SOQL queries; the description
     * is the query text of the first query at each location.
     */
    @NotNull
    private List<ApexCumulativeProfilingResourceInfo> getAggregateObservedSoqlQueries(@NotNull ApexStackFrame apexStackFrame) {
        List<ApexCumulativeProfilingResourceInfo> cumulativeProfilingResourceInfos = new LinkedList<>();
        List<ObservedSoqlQuery> observedSoqlQueries = apexStackFrame.getObservedSoqlQueries();
        if (!ContainerUtil.isEmpty(observedSoqlQueries)) {
            String type = "SOQL operations (observed)";
            MultiMap<String, ObservedSoqlQuery> map = MultiMap.createLinkedSet();
            for (ObservedSoqlQuery observedSoqlQuery : observedSoqlQueries) {
                ApexStackFrameLine stackFrameLine = observedSoqlQuery.getStackFrameEvent().getStackFrameLine();
                ApexStackFrame soqlApexStackFrame = stackFrameLine.getStackFrame();
                // An empty method name is written as "<init>", so such a location reads
                // "Type.<init>:line".
                String methodName = StringUtil.isNotEmpty(soqlApexStackFrame.getMethodName()) ? soqlApexStackFrame.getMethodName() : "<init>";
                String location = soqlApexStackFrame.getTypeName() + "."+ methodName + ":" + stackFrameLine.getLineNumber();
                map.putValue(location, observedSoqlQuery);
            }
            for (Map.Entry<String, Collection<ObservedSoqlQuery>> entry : map.entrySet()) {
                String location = entry.getKey();
                Collection<ObservedSoqlQuery> observedSoqlQueriesByLocation = entry.getValue();
                String resourceName = this.getResourceName(location);
                ObservedSoqlQuery firstObservedSoqlQueryForLocation =
                        ContainerUtil.getFirstItem(observedSoqlQueriesByLocation);
                int line = firstObservedSoqlQueryForLocation.getStackFrameEvent().getStackFrameLine().getLineNumber();
                String description = firstObservedSoqlQueryForLocation.getQuery();
                int averageCalls = observedSoqlQueriesByLocation.size();
                int totalDuration = 0;
                for (ObservedSoqlQuery soqlQuery : observedSoqlQueriesByLocation) {
                    ApexStackFrameLine line1 = soqlQuery.getStackFrameEvent().getStackFrameLine();
                    totalDuration += line1.getDuration();
                }
                cumulativeProfilingResourceInfos.add(new ApexCumulativeProfilingResourceInfo(type, resourceName, line, 1,
                        description, averageCalls, totalDuration));
            }
        }
        return cumulativeProfilingResourceInfos;
    }

    /**
     * Drops the text after the last colon and prefixes the rest: "Foo.bar:7" becomes
     * "Class.Foo.bar", while "Foo.trigger:7" becomes "Trigger.Foo" because the ".trigger" suffix
     * is removed.
     */
    @NotNull
    private String getResourceName(@NotNull String location) {
        String typeNameAndLineNumber = StringUtil.substringBeforeLast(location, ":");
        String resourceName;
        if (typeNameAndLineNumber.endsWith(".trigger")) {
            resourceName = "Trigger." + StringUtil.substringBeforeLast(typeNameAndLineNumber, ".trigger");
        } else {
            resourceName = "Class." + typeNameAndLineNumber;
        }
        return resourceName;
    }
}
