/*
 * A saved anonymous Apex REPL document that adds ten per-category debug log levels to the base
 * document's connection, path, name and body. It implements LogLevelsConfigHolder through plain
 * getters and setters, so code written against that interface reads and changes these fields
 * directly. Apex code and system start at DEBUG and every other category at INFO. equals, hashCode
 * and compareTo defer to the base class first and then add every log level, so two documents with
 * the same text but different levels are distinct.
 */
package com.raldevo.intellij.apex.settings.project;

import com.raldevo.intellij.log.model.LogLevelsConfigHolder;
import com.sforce.soap.tooling.ApexLogLevel;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;

import static com.sforce.soap.tooling.ApexLogLevel.DEBUG;
import static com.sforce.soap.tooling.ApexLogLevel.INFO;

public class AnonymousApexSavedDocument extends ApexReplSavedDocument<AnonymousApexSavedDocument> implements LogLevelsConfigHolder, Comparable<AnonymousApexSavedDocument> {

    /**
     * The setters do no checks, so any level can be set to null; the builders below treat null as
     * an ordinary value rather than failing.
     */
    private ApexLogLevel apexLogLevel = DEBUG;
    private ApexLogLevel profilingLogLevel = INFO;
    private ApexLogLevel calloutsLogLevel = INFO;
    private ApexLogLevel databaseLogLevel = INFO;
    private ApexLogLevel nbaLogLevel = INFO;
    private ApexLogLevel systemLogLevel = DEBUG;
    private ApexLogLevel validationLogLevel = INFO;
    private ApexLogLevel visualforceLogLevel = INFO;
    private ApexLogLevel waveLogLevel = INFO;
    private ApexLogLevel workflowLogLevel = INFO;

    @Override
    public ApexLogLevel getApexLogLevel() {
        return apexLogLevel;
    }

    @Override
    public void setApexLogLevel(ApexLogLevel apexLogLevel) {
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // super.equals accepts any ApexReplSavedDocument via instanceof; this exact class check is
        // what stops another subclass with equal base fields from matching.
        if (o == null || getClass() != o.getClass()) return false;

        AnonymousApexSavedDocument that = (AnonymousApexSavedDocument) o;
        // The base fields are appended first, and EqualsBuilder skips the remaining comparisons
        // once any part differs.
        return new EqualsBuilder()
                .appendSuper(super.equals(o))
                .append(apexLogLevel, that.apexLogLevel)
                .append(profilingLogLevel, that.profilingLogLevel)
                .append(calloutsLogLevel, that.calloutsLogLevel)
                .append(databaseLogLevel, that.databaseLogLevel)
                .append(nbaLogLevel, that.nbaLogLevel)
                .append(systemLogLevel, that.systemLogLevel)
                .append(validationLogLevel, that.validationLogLevel)
                .append(visualforceLogLevel, that.visualforceLogLevel)
                .append(waveLogLevel, that.waveLogLevel)
                .append(workflowLogLevel, that.workflowLogLevel)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // The base hash (connection, type, path, name, body) is mixed in before the ten levels,
        // which matches the fields equals checks.
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(apexLogLevel)
                .append(profilingLogLevel)
                .append(calloutsLogLevel)
                .append(databaseLogLevel)
                .append(nbaLogLevel)
                .append(systemLogLevel)
                .append(validationLogLevel)
                .append(visualforceLogLevel)
                .append(waveLogLevel)
                .append(workflowLogLevel)
                .toHashCode();
    }

    @Override
    public int compareTo(@NotNull AnonymousApexSavedDocument that) {
        // The base fields decide the order first; log levels only break ties, each compared by its
        // natural ordering, with a null level sorting before any set one.
        return new CompareToBuilder()
                .appendSuper(super.compareTo(that))
                .append(apexLogLevel, that.apexLogLevel)
                .append(profilingLogLevel, that.profilingLogLevel)
                .append(calloutsLogLevel, that.calloutsLogLevel)
                .append(databaseLogLevel, that.databaseLogLevel)
                .append(nbaLogLevel, that.nbaLogLevel)
                .append(systemLogLevel, that.systemLogLevel)
                .append(validationLogLevel, that.validationLogLevel)
                .append(visualforceLogLevel, that.visualforceLogLevel)
                .append(waveLogLevel, that.waveLogLevel)
                .append(workflowLogLevel, that.workflowLogLevel)
                .toComparison();
    }

}
