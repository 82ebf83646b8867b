/*
 * Turns the full text of an Apex debug log into a header plus a list of execution units that each
 * hold parsed entries. The first line goes to ApexLogHeader. Each later line is parsed with
 * ApexLogEntry.parse and routed to the current unit. EXECUTION_STARTED and EXECUTION_FINISHED
 * entries mark the unit boundaries, and lines that don't parse extend the last ordinary entry. The
 * constructor then drops units that ended up with no entries.
 */
package com.raldevo.client;

import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoStringUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ParsedApexLog {

    /**
     * Package-private so ApexLogEntry logs through the same logger.
     */
    static final Logger LOG = Logger.getInstance(ParsedApexLog.class);
    private final ApexLogHeader header;
    private final List<ApexLogExecutionUnit> executionUnits;

    @NotNull
    public static ParsedApexLog parse(@NotNull String logString) {
        final String[] logLines;
        // Line separators are kept by the split, so each line is trimmed of trailing whitespace
        // before parsing.
        if ((logLines = RaldeVoStringUtil.splitByLinesKeepSeparators(logString)) != null && logLines.length != 0) {
            ApexLogHeader header = ApexLogHeader.parse(StringUtil.trimTrailing(logLines[0]));
            List<ApexLogExecutionUnit> units = new LinkedList();
            ApexLogExecutionUnit currentExecutionUnit = null;
            ApexLogEntry lastParsedEntry = null;
            String[] parts = logLines;
            int length = logLines.length;
            ApexLogEntry parsedEntry;
            for(int i = 1; i < length; ++i) {
                String line = parts[i];
                line = StringUtil.trimTrailing(line);
                if ((parsedEntry = ApexLogEntry.parse(line)) != null) {
                    ApexLogEvent logEvent = parsedEntry.getEvent();
                    if (ApexLogEvent.EXECUTION_STARTED == logEvent) {
                        currentExecutionUnit = new ApexLogExecutionUnit();
                        units.add(currentExecutionUnit);
                        currentExecutionUnit.addLogEntry(parsedEntry);
                        // Clearing this drops continuation lines after a start or finish marker,
                        // because only ordinary entries can be extended.
                        lastParsedEntry = null;
                    } else if (ApexLogEvent.EXECUTION_FINISHED == logEvent) {
                        if (currentExecutionUnit != null) {
                            currentExecutionUnit.addLogEntry(parsedEntry);
                        } else {
                            // Reached only when EXECUTION_FINISHED is the first parsed entry,
                            // since a unit exists after any earlier entry.
                            LOG.warn("Received " + ApexLogEvent.EXECUTION_FINISHED + " when currentExecutionUnit is null.");
                        }

                        // A fresh unit collects entries after the finish marker. If none follow,
                        // it stays empty and the constructor discards it.
                        currentExecutionUnit = new ApexLogExecutionUnit();
                        units.add(currentExecutionUnit);
                        lastParsedEntry = null;
                    } else {
                        // Entries that appear before any EXECUTION_STARTED get an implicit unit.
                        if (currentExecutionUnit == null) {
                            currentExecutionUnit = new ApexLogExecutionUnit();
                            units.add(currentExecutionUnit);
                        }

                        currentExecutionUnit.addLogEntry(parsedEntry);
                        lastParsedEntry = parsedEntry;
                    }
                } else if (lastParsedEntry != null) {
                    // Lines that don't parse as entries continue the previous entry's last parameter
                    lastParsedEntry.extendLastParameter(line);
                }
            }

            // For the lines header, "a|EXECUTION_STARTED", "b|X|p", "more" and
            // "c|EXECUTION_FINISHED", the result is one unit of three entries with parameter
            // "p\nmore". The trailing empty unit is dropped.
            return new ParsedApexLog(header, units);
        } else {
            // An empty input has no header, so it is rejected rather than returned as an empty
            // log.
            throw new IllegalArgumentException("Failed to parse empty log.");
        }
    }

    private ParsedApexLog(@NotNull ApexLogHeader header, @NotNull List<ApexLogExecutionUnit> executionUnits) {
        this.executionUnits = new LinkedList();
        this.header = header;
        Iterator iterator = executionUnits.iterator();

        while(iterator.hasNext()) {
            ApexLogExecutionUnit executionUnit = (ApexLogExecutionUnit)iterator.next();
            // Filters out the empty units opened after each EXECUTION_FINISHED.
            if (!ContainerUtil.isEmpty(executionUnit.getLogEntries())) {
                this.executionUnits.add(executionUnit);
            }
        }

    }

    @NotNull
    public ApexLogHeader getHeader() {
        return this.header;
    }

    @NotNull
    public List<ApexLogExecutionUnit> getExecutionUnits() {
        return this.executionUnits;
    }

}
