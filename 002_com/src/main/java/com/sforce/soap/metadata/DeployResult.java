/*
 * Read-only status snapshot of a deploy. It holds a completion flag, error text, a DeployStatus,
 * component and test counts, and per-component detail in DeployDetails. Every value comes from
 * unmarshalling in the listed propOrder sequence, because the class has no setters.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeployResult", propOrder = { "details", "done", "errorMessage", "errorStatusCode", "numberComponentErrors", "numberComponentsDeployed", "numberComponentsTotal", "numberTestErrors", "numberTestsCompleted", "numberTestsTotal", "runTestsEnabled", "stateDetail", "status" })
public class DeployResult
{

    // Null when the result carried no details element, so check it before reading component
    // messages.
    protected DeployDetails details;
    // done is a primitive boolean, so an absent element reads as false, the same as an unfinished
    // deploy.
    protected boolean done;
    protected String errorMessage;
    protected String errorStatusCode;
    // The counts are primitive ints that default to 0, so a missing count is indistinguishable
    // from a reported 0.
    protected int numberComponentErrors;
    protected int numberComponentsDeployed;
    protected int numberComponentsTotal;
    protected int numberTestErrors;
    protected int numberTestsCompleted;
    protected int numberTestsTotal;
    protected boolean runTestsEnabled;
    protected String stateDetail;
    // Null if absent; otherwise one of the seven DeployStatus constants, mapped from strings such
    // as InProgress.
    protected DeployStatus status;

    public DeployDetails getDetails() {
        return details;
    }

    public boolean isDone() {
        return done;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorStatusCode() {
        return errorStatusCode;
    }

    public int getNumberComponentErrors() {
        return numberComponentErrors;
    }

    public int getNumberComponentsDeployed() {
        return numberComponentsDeployed;
    }

    public int getNumberComponentsTotal() {
        return numberComponentsTotal;
    }

    public int getNumberTestErrors() {
        return numberTestErrors;
    }

    public int getNumberTestsCompleted() {
        return numberTestsCompleted;
    }

    public int getNumberTestsTotal() {
        return numberTestsTotal;
    }

    public boolean isRunTestsEnabled() {
        return runTestsEnabled;
    }

    public String getStateDetail() {
        return stateDetail;
    }

    public DeployStatus getStatus() {
        return status;
    }
}
