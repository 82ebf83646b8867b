/*
 * JAXB type holding a test run's outcome: a log id, coverage results and warnings, failure and
 * success lists, two counts and a total time. Unmarshalling writes the fields directly, which is
 * why the four list fields have lazy getters but no setters.
 */
package com.sforce.soap.tooling;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RunTestsResult", propOrder = {
    "apexLogId",
    "codeCoverage",
    "codeCoverageWarnings",
    "failures",
    "numFailures",
    "numTestsRun",
    "successes",
    "totalTime"
})
public class RunTestsResult {

    // May be null; nothing in this class assigns it except setApexLogId.
    protected String apexLogId;
    protected List<CodeCoverageResult> codeCoverage;
    protected List<CodeCoverageWarning> codeCoverageWarnings;
    protected List<RunTestFailure> failures;
    // Stored separately from failures; nothing here keeps it equal to getFailures().size().
    protected int numFailures;
    // Also independent of the list sizes; no code here checks it against failures plus successes.
    protected int numTestsRun;
    protected List<RunTestSuccess> successes;
    // A double with no unit fixed by this class; it defaults to 0.0 when never set.
    protected double totalTime;

    public String getApexLogId() {
        return apexLogId;
    }

    public void setApexLogId(String value) {
        this.apexLogId = value;
    }

    // Lazily creates an empty list, so callers never get null and changes to the returned list
    // change this object.
    public List<CodeCoverageResult> getCodeCoverage() {
        if (codeCoverage == null) {
            codeCoverage = new ArrayList<CodeCoverageResult>();
        }
        return this.codeCoverage;
    }

    // Same lazy pattern: first call stores a new empty list and later calls return that same list.
    public List<CodeCoverageWarning> getCodeCoverageWarnings() {
        if (codeCoverageWarnings == null) {
            codeCoverageWarnings = new ArrayList<CodeCoverageWarning>();
        }
        return this.codeCoverageWarnings;
    }

    // Returns the live list; adding a failure here does not update numFailures.
    public List<RunTestFailure> getFailures() {
        if (failures == null) {
            failures = new ArrayList<RunTestFailure>();
        }
        return this.failures;
    }

    public int getNumFailures() {
        return numFailures;
    }

    public void setNumFailures(int value) {
        this.numFailures = value;
    }

    public int getNumTestsRun() {
        return numTestsRun;
    }

    public void setNumTestsRun(int value) {
        this.numTestsRun = value;
    }

    // Lazy like the other list getters; the list is created on first access and shared with the
    // caller.
    public List<RunTestSuccess> getSuccesses() {
        if (successes == null) {
            successes = new ArrayList<RunTestSuccess>();
        }
        return this.successes;
    }

    public double getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(double value) {
        this.totalTime = value;
    }

}
