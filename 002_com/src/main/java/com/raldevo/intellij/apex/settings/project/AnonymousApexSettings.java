/*
 * Holds the state of the anonymous Apex REPL tool window: the list of AnonymousApexSavedDocument
 * entries and a flag for showing the executed script in output, on top of the selection and prompt
 * flags of the base class. The base fields come first in equals, hashCode and compareTo, followed
 * by the document list and then the flag. The deprecated log-level fields below duplicate the
 * levels now held per document and are left out of equality, hashing and ordering.
 */
package com.raldevo.intellij.apex.settings.project;

import com.sforce.soap.tooling.ApexLogLevel;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;

import static com.sforce.soap.tooling.ApexLogLevel.DEBUG;
import static com.sforce.soap.tooling.ApexLogLevel.INFO;

/**
 * Current settings state for the AnonymousApex REPL ToolWindow.
 */
public class AnonymousApexSettings extends AbstractApexReplToolWindowSettings<AnonymousApexSettings, AnonymousApexSavedDocument> {

    /**
     * Starts as an empty list rather than null, so callers can add documents without a setter call
     * first.
     */
    private List<AnonymousApexSavedDocument> savedDocuments = new LinkedList<>();

    private boolean showScriptInOutput = true;

    @Override
    public List<AnonymousApexSavedDocument> getSavedDocuments() {
        return savedDocuments;
    }

    @Override
    public void setSavedDocuments(List<AnonymousApexSavedDocument> savedDocuments) {
        // Stores the given reference as is, with no copy or null check; later changes to the
        // caller's list show up here, and null is accepted.
        this.savedDocuments = savedDocuments;
    }

    public boolean isShowScriptInOutput() {
        return showScriptInOutput;
    }

    public void setShowScriptInOutput(boolean showScriptInOutput) {
        this.showScriptInOutput = showScriptInOutput;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AnonymousApexSettings that = (AnonymousApexSettings) o;
        // List equality goes element by element through each document's equals, so order matters,
        // while a document's splitter position and pinned state never affect the result.
        return new EqualsBuilder()
                .appendSuper(super.equals(o))
                .append(savedDocuments, that.savedDocuments)
                .append(showScriptInOutput, that.isShowScriptInOutput())
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same fields as equals, including every saved document, so editing a document
        // in place changes this hash; a settings object held in a hashed collection must not have
        // its documents edited in place.
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(savedDocuments)
                .append(showScriptInOutput)
                .toHashCode();
    }
    @Override
    public int compareTo(@NotNull AnonymousApexSettings that) {
        // Base-class order (selection index, then the prompt and namespace flags) decides before
        // the document list and the output flag are consulted.
        return new CompareToBuilder()
                .appendSuper(super.compareTo(that))
                .append(savedDocuments, that.getSavedDocuments())
                .append(showScriptInOutput, that.isShowScriptInOutput())
                .toComparison();
    }

    // region Deprecated properties
    /** @deprecated Top level values moved into {@link AnonymousApexSavedDocument} */
    @Deprecated
    private ApexLogLevel apexLogLevel = DEBUG;
    /** @deprecated Top level values moved into {@link AnonymousApexSavedDocument} */
    @Deprecated
    private ApexLogLevel profilingLogLevel = INFO;
    /** @deprecated Top level values moved into {@link AnonymousApexSavedDocument} */
    @Deprecated
    private ApexLogLevel calloutsLogLevel = INFO;
    /** @deprecated Top level values moved into {@link AnonymousApexSavedDocument} */
    @Deprecated
    private ApexLogLevel databaseLogLevel = INFO;
    /** @deprecated Top level values moved into {@link AnonymousApexSavedDocument} */
    @Deprecated
    private ApexLogLevel nbaLogLevel = INFO;
    /** @deprecated Top level values moved into {@link AnonymousApexSavedDocument} */
    @Deprecated
    private ApexLogLevel systemLogLevel = DEBUG;
    /** @deprecated Top level values moved into {@link AnonymousApexSavedDocument} */
    @Deprecated
    private ApexLogLevel validationLogLevel = INFO;
    /** @deprecated Top level values moved into {@link AnonymousApexSavedDocument} */
    @Deprecated
    private ApexLogLevel visualforceLogLevel = INFO;
    /** @deprecated Top level values moved into {@link AnonymousApexSavedDocument} */
    @Deprecated
    private ApexLogLevel waveLogLevel = INFO;
    /** @deprecated Top level values moved into {@link AnonymousApexSavedDocument} */
    @Deprecated
    private ApexLogLevel workflowLogLevel = INFO;

    @Deprecated
    public ApexLogLevel getApexLogLevel() {
        return apexLogLevel;
    }

    @Deprecated
    public void setApexLogLevel(ApexLogLevel apexLogLevel) {
        this.apexLogLevel = apexLogLevel;
    }

    @Deprecated
    public ApexLogLevel getProfilingLogLevel() {
        return profilingLogLevel;
    }

    @Deprecated
    public void setProfilingLogLevel(ApexLogLevel profilingLogLevel) {
        this.profilingLogLevel = profilingLogLevel;
    }

    @Deprecated
    public ApexLogLevel getCalloutsLogLevel() {
        return calloutsLogLevel;
    }

    @Deprecated
    public void setCalloutsLogLevel(ApexLogLevel calloutsLogLevel) {
        this.calloutsLogLevel = calloutsLogLevel;
    }

    @Deprecated
    public ApexLogLevel getDatabaseLogLevel() {
        return databaseLogLevel;
    }

    @Deprecated
    public void setDatabaseLogLevel(ApexLogLevel databaseLogLevel) {
        this.databaseLogLevel = databaseLogLevel;
    }

    @Deprecated
    public ApexLogLevel getNbaLogLevel() {
        return nbaLogLevel;
    }

    @Deprecated
    public void setNbaLogLevel(ApexLogLevel nbaLogLevel) {
        this.nbaLogLevel = nbaLogLevel;
    }

    @Deprecated
    public ApexLogLevel getSystemLogLevel() {
        return systemLogLevel;
    }

    @Deprecated
    public void setSystemLogLevel(ApexLogLevel systemLogLevel) {
        this.systemLogLevel = systemLogLevel;
    }

    @Deprecated
    public ApexLogLevel getValidationLogLevel() {
        return validationLogLevel;
    }

    @Deprecated
    public void setValidationLogLevel(ApexLogLevel validationLogLevel) {
        this.validationLogLevel = validationLogLevel;
    }

    @Deprecated
    public ApexLogLevel getVisualforceLogLevel() {
        return visualforceLogLevel;
    }

    @Deprecated
    public void setVisualforceLogLevel(ApexLogLevel visualforceLogLevel) {
        this.visualforceLogLevel = visualforceLogLevel;
    }

    @Deprecated
    public ApexLogLevel getWaveLogLevel() {
        return waveLogLevel;
    }

    @Deprecated
    public void setWaveLogLevel(ApexLogLevel waveLogLevel) {
        this.waveLogLevel = waveLogLevel;
    }

    @Deprecated
    public ApexLogLevel getWorkflowLogLevel() {
        return workflowLogLevel;
    }

    @Deprecated
    public void setWorkflowLogLevel(ApexLogLevel workflowLogLevel) {
        this.workflowLogLevel = workflowLogLevel;
    }
    // endregion
}
