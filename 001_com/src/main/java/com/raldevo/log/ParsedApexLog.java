package com.raldevo.log;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ParsedApexLog {
  private static final Logger LOG = Logger.getInstance(ParsedApexLog.class);

  /* the apex log header */
  private final ApexLogHeader header;

  /* the execution units */
  private final List<ApexLogExecutionUnit> executionUnits;

  @NotNull
  public static ParsedApexLog parse(@NotNull String logString) {

    // Separators are kept so each line is split intact. trimTrailing later strips them, along with
    // any trailing whitespace.
    String[] logLines = StringUtil.splitByLinesKeepSeparators(logString);

    if (logLines == null || logLines.length == 0) {
      throw new IllegalArgumentException("Failed to parse empty log.");
    }

    // Get the header
    ApexLogHeader header = ApexLogHeader.parse(StringUtil.trimTrailing(logLines[0]));

    List<ApexLogExecutionUnit> executionUnits = new LinkedList<>();

    ApexLogExecutionUnit currentExecutionUnit = null;
    ApexLogEntry lastApexLogEntry = null;

    // Starts at 1 because line 0 is always taken as the header.
    for (int i = 1, linesLength = logLines.length; i < linesLength; i++) {

      String line = StringUtil.trimTrailing(logLines[i]);
      ApexLogEntry apexLogEntry = ApexLogEntry.parse(line);

      // Lines that do not parse are appended to the last regular entry. They are dropped when
      // there is none, such as before the first entry.
      if (apexLogEntry != null) {
        // Spot execution started and finished lines here and increase the number of executions

        ApexLogEvent logEvent = apexLogEntry.getEvent();

        if (ApexLogEvent.EXECUTION_STARTED == logEvent) {
          currentExecutionUnit = new ApexLogExecutionUnit();
          executionUnits.add(currentExecutionUnit);
          currentExecutionUnit.addLogEntry(apexLogEntry);
          // Clearing the last entry means unparsed lines right after an EXECUTION_STARTED or
          // EXECUTION_FINISHED line are dropped, not appended.
          lastApexLogEntry = null;
        } else if (ApexLogEvent.EXECUTION_FINISHED == logEvent) {
          if (currentExecutionUnit != null) {
            currentExecutionUnit.addLogEntry(apexLogEntry);
          } else {
            LOG.warn("Received " + ApexLogEvent.EXECUTION_FINISHED +" when currentExecutionUnit is null.");
          }
          // A new unit opens right after each finish, so later entries land outside the finished
          // unit. An empty trailing unit is removed by the constructor.
          currentExecutionUnit = new ApexLogExecutionUnit();
          executionUnits.add(currentExecutionUnit);
          lastApexLogEntry = null;
        } else {
          /*
           * If the currentExecutionUnit is null at this point then the log has no
           * EXECUTION_STARTED before this entry. Start a unit anyway so that this
           * log entry and all subsequent ones are kept.
           */
          if (currentExecutionUnit == null) {
            currentExecutionUnit = new ApexLogExecutionUnit();
            executionUnits.add(currentExecutionUnit);
          }
          currentExecutionUnit.addLogEntry(apexLogEntry);
          lastApexLogEntry = apexLogEntry;
        }

      } else if (lastApexLogEntry != null) {
        /*
         * When we get in here we know that we received a line that we were unable to parse into a new
         * ApexLogEntry but we have a reference to the last parsed entry, so we know line is an extension of the
         * last parameter in the last parsed ApexLogEntry.
         */

        lastApexLogEntry.extendLastParameter(line);
      }
    }

    return new ParsedApexLog(header, executionUnits);
  }


  private ParsedApexLog(@NotNull ApexLogHeader header, @NotNull List<ApexLogExecutionUnit> executionUnits) {
    this.executionUnits = new LinkedList<>();
    this.header = header;

    // Only units with entries are kept. Example: header, EXECUTION_STARTED, X, EXECUTION_FINISHED
    // gives [STARTED, X, FINISHED] plus an empty unit, so one unit remains.
    for (ApexLogExecutionUnit executionUnit : executionUnits) {
      if (!ContainerUtil.isEmpty(executionUnit.getLogEntries())) {
        this.executionUnits.add(executionUnit);
      }
    }
  }

  @NotNull
  public ApexLogHeader getHeader() {
    return header;
  }

  @NotNull
  public List<ApexLogExecutionUnit> getExecutionUnits() {
    return executionUnits;
  }
}
