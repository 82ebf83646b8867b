/*
 * Stores the per-category log levels for the anonymous Apex tool window, on top of the connection,
 * document text and splitter position inherited from AbstractToolWindowSettings. Each category has
 * its own getter and setter with no checks, so any ApexLogLevel value, including null, can be
 * stored and is returned unchanged.
 */
package com.raldevo.intellij.settings.project;

import com.sforce.soap.tooling.ApexLogLevel;

public class AnonymousApexSettings extends AbstractToolWindowSettings {

    /**
     * The Apex and system categories start at DEBUG; every other category starts at INFO.
     */
    private ApexLogLevel databaseLogLevel   = ApexLogLevel.INFO;
    private ApexLogLevel calloutsLogLevel   = ApexLogLevel.INFO;
    private ApexLogLevel apexLogLevel       = ApexLogLevel.DEBUG;
    private ApexLogLevel validationLogLevel = ApexLogLevel.INFO;
    private ApexLogLevel workflowLogLevel   = ApexLogLevel.INFO;
    private ApexLogLevel profilingLogLevel  = ApexLogLevel.INFO;
    private ApexLogLevel visualforceLogLevel = ApexLogLevel.INFO;
    private ApexLogLevel systemLogLevel     = ApexLogLevel.DEBUG;

    public ApexLogLevel getDatabaseLogLevel() {
        return databaseLogLevel;
    }

    public void setDatabaseLogLevel(ApexLogLevel databaseLogLevel) {
        this.databaseLogLevel = databaseLogLevel;
    }

    public ApexLogLevel getCalloutsLogLevel() {
        return calloutsLogLevel;
    }

    public void setCalloutsLogLevel(ApexLogLevel calloutsLogLevel) {
        this.calloutsLogLevel = calloutsLogLevel;
    }

    public ApexLogLevel getApexLogLevel() {
        return apexLogLevel;
    }

    public void setApexLogLevel(ApexLogLevel apexLogLevel) {
        this.apexLogLevel = apexLogLevel;
    }

    public ApexLogLevel getValidationLogLevel() {
        return validationLogLevel;
    }

    public void setValidationLogLevel(ApexLogLevel validationLogLevel) {
        this.validationLogLevel = validationLogLevel;
    }

    public ApexLogLevel getWorkflowLogLevel() {
        return workflowLogLevel;
    }

    public void setWorkflowLogLevel(ApexLogLevel workflowLogLevel) {
        this.workflowLogLevel = workflowLogLevel;
    }

    public ApexLogLevel getProfilingLogLevel() {
        return profilingLogLevel;
    }

    public void setProfilingLogLevel(ApexLogLevel profilingLogLevel) {
        this.profilingLogLevel = profilingLogLevel;
    }

    public ApexLogLevel getVisualforceLogLevel() {
        return visualforceLogLevel;
    }

    public void setVisualforceLogLevel(ApexLogLevel visualforceLogLevel) {
        this.visualforceLogLevel = visualforceLogLevel;
    }

    public ApexLogLevel getSystemLogLevel() {
        return systemLogLevel;
    }

    public void setSystemLogLevel(ApexLogLevel systemLogLevel) {
        this.systemLogLevel = systemLogLevel;
    }

}
