/*
 * Parses a small debug log with ParsedApexLog.parse and checks the header's API version and
 * category levels, the split of entries into execution units, and the timestamp and parameters of
 * single entries. The log includes an event name the enum lacks and a USER_DEBUG message that
 * continues on a line without a timestamp.
 */
package com.raldevo.intellij.log.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sforce.soap.tooling.LogCategory;
import com.sforce.soap.tooling.LogCategoryLevel;
import java.util.List;
import org.junit.jupiter.api.Test;

class ParsedApexLogTest {

    /**
     * The first line is the header: the API version, then eight CATEGORY,LEVEL pairs split by ';'.
     * Later lines have the form timestamp|EVENT|parameters.
     */
    private static final String LOG = String.join("\n",
            "59.0 APEX_CODE,FINEST;APEX_PROFILING,INFO;CALLOUT,INFO;DB,INFO;SYSTEM,DEBUG;VALIDATION,INFO;VISUALFORCE,INFO;WORKFLOW,INFO",
            "09:15:02.117 (117234567)|USER_INFO|[EXTERNAL]|005xx000001X8Uz|admin@example.com|(GMT-07:00) Pacific Daylight Time|GMT-07:00",
            "09:15:02.117 (117300000)|EXECUTION_STARTED",
            "09:15:02.117 (117310000)|CODE_UNIT_STARTED|[EXTERNAL]|execute_anonymous_apex",
            "09:15:02.120 (120000000)|SOQL_EXECUTE_BEGIN|[2]|Aggregations:0|SELECT Id FROM Account LIMIT 1",
            "09:15:02.125 (125000000)|SOQL_EXECUTE_END|[2]|Rows:1",
            "09:15:02.126 (126000000)|USER_DEBUG|[3]|DEBUG|first line",
            "second line",
            "09:15:02.127 (127000000)|SOMETHING_NEW|[4]",
            "09:15:02.130 (130000000)|CODE_UNIT_FINISHED|execute_anonymous_apex",
            "09:15:02.131 (131000000)|EXECUTION_FINISHED",
            "");

    @Test
    void parsesHeaderUnitsAndEvents() {
        ParsedApexLog log = ParsedApexLog.parse(LOG);

        assertEquals("59.0", log.getHeader().getApiVersion());
        assertEquals(8, log.getHeader().getLogLevels().size());
        assertEquals(LogCategoryLevel.FINEST, log.getHeader().getLogLevels().get(LogCategory.APEX_CODE));
        assertEquals(LogCategoryLevel.DEBUG, log.getHeader().getLogLevels().get(LogCategory.SYSTEM));

        List<ApexLogExecutionUnit> units = log.getExecutionUnits();
        // USER_INFO forms a unit of its own. EXECUTION_STARTED opens the second unit, which runs
        // to EXECUTION_FINISHED.
        assertEquals(2, units.size());
        assertEquals(List.of(ApexLogEvent.USER_INFO), events(units.get(0)));
        // SOMETHING_NEW comes out as UNKNOWN rather than failing the parse.
        assertEquals(List.of(ApexLogEvent.EXECUTION_STARTED, ApexLogEvent.CODE_UNIT_STARTED, ApexLogEvent.SOQL_EXECUTE_BEGIN,
                ApexLogEvent.SOQL_EXECUTE_END, ApexLogEvent.USER_DEBUG, ApexLogEvent.UNKNOWN, ApexLogEvent.CODE_UNIT_FINISHED,
                ApexLogEvent.EXECUTION_FINISHED), events(units.get(1)));

        // Index 2 of the second unit is SOQL_EXECUTE_BEGIN, which follows EXECUTION_STARTED and
        // CODE_UNIT_STARTED.
        ApexLogEntry soql = units.get(1).getLogEntries().get(2);
        assertEquals("09:15:02.120 (120000000)", soql.getTimestamp());
        assertEquals(List.of("[2]", "Aggregations:0", "SELECT Id FROM Account LIMIT 1"), soql.getParameters());
        // Index 4 is USER_DEBUG; the untimestamped second line is joined to its last parameter
        // with a newline.
        assertEquals(List.of("[3]", "DEBUG", "first line\nsecond line"), units.get(1).getLogEntries().get(4).getParameters());
    }

    private static List<ApexLogEvent> events(ApexLogExecutionUnit unit) {
        return unit.getLogEntries().stream().map(ApexLogEntry::getEvent).toList();
    }
}
