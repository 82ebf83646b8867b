/*
 * Per-component outcome of a deploy. It holds failure and success lists of DeployMessage and an
 * optional RunTestsResult. The two lists are created lazily and returned live, while runTestResult
 * stays null when the XML had no such element.
 */
package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeployDetails", propOrder = { "componentFailures", "componentSuccesses", "runTestResult" })
public class DeployDetails
{

    protected List<DeployMessage> componentFailures;
    protected List<DeployMessage> componentSuccesses;
    protected RunTestsResult runTestResult;

    // Returns an empty list, not null, when no componentFailures elements were present.
    public List<DeployMessage> getComponentFailures() {
        if (componentFailures == null) {
            componentFailures = new ArrayList<>();
        }
        return this.componentFailures;
    }

    // Returns an empty list, not null, when no componentSuccesses elements were present.
    public List<DeployMessage> getComponentSuccesses() {
        if (componentSuccesses == null) {
            componentSuccesses = new ArrayList<>();
        }
        return this.componentSuccesses;
    }

    // Callers must handle null, because this object is only set when the response contained a
    // runTestResult.
    public RunTestsResult getRunTestResult() {
        return runTestResult;
    }
}
