/*
 * Pairs the reported and observed profiling records for one named resource into a single row
 * value; either record may be absent. Type, line and column come from a reference record that
 * prefers the reported one. Counts and durations are exposed separately for each source and are
 * null where that source is missing. The details text merges the two sources, favouring the
 * observed text in the cases tested below.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexCumulativeProfilingResourceInfo;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompositeApexCumulativeProfilingResourceInfo {
  private final String resourceName;
  private final ApexCumulativeProfilingResourceInfo reportedProfilingResourceInfo;
  private final ApexCumulativeProfilingResourceInfo observedProfilingResourceInfo;

  public CompositeApexCumulativeProfilingResourceInfo(@NotNull String resourceName,
                                                      @Nullable ApexCumulativeProfilingResourceInfo reportedProfilingResourceInfo,
                                                      @Nullable ApexCumulativeProfilingResourceInfo observedProfilingResourceInfo)
  {
    this.resourceName = resourceName;
    this.reportedProfilingResourceInfo = reportedProfilingResourceInfo;
    this.observedProfilingResourceInfo = observedProfilingResourceInfo;
  }

  @NotNull
  public String getResourceName() {
    return resourceName;
  }

  @Nullable
  public ApexCumulativeProfilingResourceInfo getReportedProfilingResourceInfo() {
    return this.reportedProfilingResourceInfo;
  }

  @Nullable
  public ApexCumulativeProfilingResourceInfo getObservedProfilingResourceInfo() {
    return this.observedProfilingResourceInfo;
  }

  @NotNull
  public ApexCumulativeProfilingResourceInfo getReferenceProfilingResourceInfo() {
    // Falls back to the observed record when there is no reported one. The type, line and column
    // getters rely on at least one record being present.
    return this.reportedProfilingResourceInfo != null ?
        this.reportedProfilingResourceInfo :
        this.observedProfilingResourceInfo;
  }

  @NotNull
  public String getResourceType() {
    return getReferenceProfilingResourceInfo().getResourceType();
  }

  public int getLine() {
    return getReferenceProfilingResourceInfo().getLine();
  }

  public int getColumn() {
    return getReferenceProfilingResourceInfo().getColumn();
  }

  @NotNull
  public String getDetails() {
    String observedDetails = this.observedProfilingResourceInfo != null ? this.observedProfilingResourceInfo.getDetails() : null;
    String reportedDetails = this.reportedProfilingResourceInfo != null ? this.reportedProfilingResourceInfo.getDetails() : null;
    // Observed text wins only when it is non-empty and the reported text is either empty or starts
    // with the package prefix tested here.
    if (StringUtil.isNotEmpty(observedDetails) &&
       (StringUtil.isEmpty(reportedDetails) || StringUtil.startsWith(reportedDetails, "com.salesforce."))) {
      // Query text is bracketed, and a prefixed reported value adds a marker. Observed "SELECT Id
      // FROM T" with empty reported text gives "[SELECT Id FROM T]". With a prefixed reported
      // value it gives "[SELECT Id FROM T] (dynamic)".
      return (StringUtil.startsWithIgnoreCase(observedDetails, "SELECT ") ? "[" + observedDetails + "]" : observedDetails) +
              (StringUtil.isNotEmpty(reportedDetails) && StringUtil.startsWith(reportedDetails, "com.salesforce.") ? " (dynamic)" :"");
    }

    // Otherwise the reference record's own details are used, so observed "x" with reported "y"
    // yields "y".
    return getReferenceProfilingResourceInfo().getDetails();
  }

  @Nullable
  public Integer getReportedCount() {
    // These count and duration getters return null rather than zero when the source record is
    // absent, and the column shows no number for such rows.
    return this.reportedProfilingResourceInfo != null ? this.reportedProfilingResourceInfo.getCount() : null;
  }

  @Nullable
  public Integer getReportedDuration() {
    return this.reportedProfilingResourceInfo != null ? this.reportedProfilingResourceInfo.getDuration() : null;
  }

  @Nullable
  public Integer getObservedCount() {
    return this.observedProfilingResourceInfo != null ? this.observedProfilingResourceInfo.getCount() : null;
  }

  @Nullable
  public Integer getObservedDuration() {
    return this.observedProfilingResourceInfo != null ? this.observedProfilingResourceInfo.getDuration() : null;
  }
}
