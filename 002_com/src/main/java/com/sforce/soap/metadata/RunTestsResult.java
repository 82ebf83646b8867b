/*
 * Collects test outcomes: code coverage warnings, failures and a failure count, in that XML order.
 * Both lists are created on first access and are never returned as null.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RunTestsResult", propOrder = { "codeCoverageWarnings", "failures", "numFailures" })
public class RunTestsResult
{

    protected List<CodeCoverageWarning> codeCoverageWarnings;
    protected List<RunTestFailure> failures;
    // Read from XML as sent; nothing here keeps it equal to getFailures().size().
    protected int numFailures;

    public List<CodeCoverageWarning> getCodeCoverageWarnings() {
        if (codeCoverageWarnings == null) {
            codeCoverageWarnings = new ArrayList<>();
        }
        return this.codeCoverageWarnings;
    }

    public List<RunTestFailure> getFailures() {
        if (failures == null) {
            failures = new ArrayList<>();
        }
        return this.failures;
    }

    public int getNumFailures() {
        return numFailures;
    }
}
