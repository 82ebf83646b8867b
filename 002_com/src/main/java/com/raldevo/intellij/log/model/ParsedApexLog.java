/*
 * Splits a raw Apex log into lines, parses the first line as the header, and groups the entries
 * from later lines into execution units bounded by EXECUTION_STARTED and EXECUTION_FINISHED
 * events. A line that does not parse as an entry is appended to the last parameter of the most
 * recent ordinary entry. The private constructor then drops units that have no entries, so callers
 * see only non-empty units.
 */
package com.raldevo.intellij.log.model;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ParsedApexLog {
	private static final Logger LOG = Logger.getInstance(ParsedApexLog.class);

	private final ApexLogHeader header;
	private final List<ApexLogExecutionUnit> executionUnits;

	@NotNull
	public static ParsedApexLog parse(@NotNull String logString){
		// Line separators are kept on each line, which is why every line goes through trimTrailing
		// before it is parsed.
		String[] logLines = StringUtil.splitByLinesKeepSeparators(logString);
		if(logLines == null || logLines.length == 0){
			throw new IllegalArgumentException("Failed to parse empty log.");
		}

		ApexLogHeader header = ApexLogHeader.parse(StringUtil.trimTrailing(logLines[0]));
		List<ApexLogExecutionUnit> executionUnits = new LinkedList<>();
		ApexLogExecutionUnit currentExecutionUnit = null;
		// This is where continuation lines go. It is reset at unit boundaries, so unparsed text
		// that directly follows a start or finish marker is dropped rather than attached to an
		// earlier entry.
		ApexLogEntry lastEntryWithParameters = null;
		for(int i=1; i<logLines.length; i++){
			final String trimmedLine = StringUtil.trimTrailing(logLines[i]);
			final ApexLogEntry entry = ApexLogEntry.parse(trimmedLine);
			if(entry != null){
				final ApexLogEvent event = entry.getEvent();
				if (ApexLogEvent.EXECUTION_STARTED == event) {
					currentExecutionUnit = new ApexLogExecutionUnit();
					executionUnits.add(currentExecutionUnit);
					currentExecutionUnit.addLogEntry(entry);
					lastEntryWithParameters = null;
				}else if (ApexLogEvent.EXECUTION_FINISHED == event) {
					if (currentExecutionUnit != null) {
						currentExecutionUnit.addLogEntry(entry);
					} else {
						LOG.warn("Received " + ApexLogEvent.EXECUTION_FINISHED + " when currentExecutionUnit is null.");
					}
                    // if execution is finished, create new execution unit
                    currentExecutionUnit = new ApexLogExecutionUnit();
					executionUnits.add(currentExecutionUnit);
					lastEntryWithParameters = null;
                } else {
					// Entries that come before any start marker still get a unit, which is opened
					// lazily here.
					if(currentExecutionUnit == null) {
						currentExecutionUnit = new ApexLogExecutionUnit();
						executionUnits.add(currentExecutionUnit);
					}
					currentExecutionUnit.addLogEntry(entry);
					lastEntryWithParameters = entry;
				}
			}else{
				// if we couldn't parse the entry, then it was probably a multi-line log parameter.  we should append
				// the current line to the last parameter of the last regular log entry we saw
				if(lastEntryWithParameters != null){
					lastEntryWithParameters.extendLastParameter(trimmedLine);
				}
			}
		}

		return new ParsedApexLog(header, executionUnits);
	}

	private ParsedApexLog(@NotNull ApexLogHeader header, @NotNull List<ApexLogExecutionUnit> executionUnits){
		this.executionUnits = new LinkedList<>();
		this.header = header;
		// Example: header, STARTED, X, FINISHED yields the unit [STARTED, X, FINISHED] plus an
		// empty unit opened after FINISHED, and only the first one survives this filter.
		for (ApexLogExecutionUnit executionUnit : executionUnits) {
			if(!ContainerUtil.isEmpty(executionUnit.getLogEntries())){
				this.executionUnits.add(executionUnit);
			}
		}
	}

	@NotNull
	public ApexLogHeader getHeader(){
		return header;
	}

	@NotNull
	public List<ApexLogExecutionUnit> getExecutionUnits(){
		return executionUnits;
	}
}
