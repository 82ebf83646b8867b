/*
 * Plain mutable implementation of LogLevelsConfigHolder that stores one ApexLogLevel per log
 * category in its own field. A new instance starts at DEBUG for the Apex and system categories and
 * at INFO for the other eight. Each getter and setter reads or writes only its own field, so
 * changing one category never affects another.
 */
package com.raldevo.intellij.log.model;

import com.sforce.soap.tooling.ApexLogLevel;

public class DefaultLogLevelsConfigHolder implements LogLevelsConfigHolder {
    /**
     * This default and systemLogLevel are the only two that start at DEBUG.
     */
    private ApexLogLevel apexLogLevel = ApexLogLevel.DEBUG;
    /**
     * The remaining categories from here on, except systemLogLevel, start at INFO until a setter
     * replaces them.
     */
    private ApexLogLevel profilingLogLevel = ApexLogLevel.INFO;
    private ApexLogLevel calloutsLogLevel = ApexLogLevel.INFO;
    private ApexLogLevel databaseLogLevel = ApexLogLevel.INFO;
    private ApexLogLevel nbaLogLevel = ApexLogLevel.INFO;
    private ApexLogLevel systemLogLevel = ApexLogLevel.DEBUG;
    private ApexLogLevel validationLogLevel = ApexLogLevel.INFO;
    private ApexLogLevel visualforceLogLevel = ApexLogLevel.INFO;
    private ApexLogLevel waveLogLevel = ApexLogLevel.INFO;
    private ApexLogLevel workflowLogLevel = ApexLogLevel.INFO;

    @Override
    public ApexLogLevel getApexLogLevel() {
        return apexLogLevel;
    }

    @Override
    public void setApexLogLevel(ApexLogLevel apexLogLevel) {
        // Setters store the value as given without checks, so a null passed in is what the
        // matching getter later returns.
        this.apexLogLevel = apexLogLevel;
    }

    @Override
    public ApexLogLevel getProfilingLogLevel() {
        return profilingLogLevel;
    }

    @Override
    public void setProfilingLogLevel(ApexLogLevel profilingLogLevel) {
        this.profilingLogLevel = profilingLogLevel;
    }

    @Override
    public ApexLogLevel getCalloutsLogLevel() {
        return calloutsLogLevel;
    }

    @Override
    public void setCalloutsLogLevel(ApexLogLevel calloutsLogLevel) {
        this.calloutsLogLevel = calloutsLogLevel;
    }

    @Override
    public ApexLogLevel getDatabaseLogLevel() {
        return databaseLogLevel;
    }

    @Override
    public void setDatabaseLogLevel(ApexLogLevel databaseLogLevel) {
        this.databaseLogLevel = databaseLogLevel;
    }

    @Override
    public ApexLogLevel getNbaLogLevel() {
        return nbaLogLevel;
    }

    @Override
    public void setNbaLogLevel(ApexLogLevel nbaLogLevel) {
        this.nbaLogLevel = nbaLogLevel;
    }

    @Override
    public ApexLogLevel getSystemLogLevel() {
        return systemLogLevel;
    }

    @Override
    public void setSystemLogLevel(ApexLogLevel systemLogLevel) {
        this.systemLogLevel = systemLogLevel;
    }

    @Override
    public ApexLogLevel getValidationLogLevel() {
        return validationLogLevel;
    }

    @Override
    public void setValidationLogLevel(ApexLogLevel validationLogLevel) {
        this.validationLogLevel = validationLogLevel;
    }

    @Override
    public ApexLogLevel getVisualforceLogLevel() {
        return visualforceLogLevel;
    }

    @Override
    public void setVisualforceLogLevel(ApexLogLevel visualforceLogLevel) {
        this.visualforceLogLevel = visualforceLogLevel;
    }

    @Override
    public ApexLogLevel getWaveLogLevel() {
        return waveLogLevel;
    }

    @Override
    public void setWaveLogLevel(ApexLogLevel waveLogLevel) {
        this.waveLogLevel = waveLogLevel;
    }

    @Override
    public ApexLogLevel getWorkflowLogLevel() {
        return workflowLogLevel;
    }

    @Override
    public void setWorkflowLogLevel(ApexLogLevel workflowLogLevel) {
        this.workflowLogLevel = workflowLogLevel;
    }
}
