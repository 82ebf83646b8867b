/*
 * Plain settings bean holding a list of saved query documents, several validation switches, a
 * result-set size limit and a splitter proportion, each with a default at construction. equals,
 * hashCode and compareTo each start from the base class's result and then take the fields in one
 * shared order. Two instances equal here also hash alike as long as the base class keeps that
 * contract.
 */
package com.raldevo.intellij.apex.settings.project;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;

public class SoqlQuerySettings extends AbstractApexReplToolWindowSettings<SoqlQuerySettings, SoqlQuerySavedDocument> {
    /**
     * Created eagerly, so getSavedDocuments returns a non-null list unless setSavedDocuments is
     * handed null.
     */
    private List<SoqlQuerySavedDocument> savedDocuments = new LinkedList<SoqlQuerySavedDocument>();
    private boolean validateQuerySyntax = true;
    private boolean validateQueryResultSetSize = false;
    private boolean validateUnconstrainedQueryResultSetSize = true;
    /**
     * Defaults to 5000; setMaximumQueryResultSetSize stores any int as given, zero or negative
     * included, with no range check here.
     */
    private int maximumQueryResultSetSize = 5000;
    private boolean validateUnconstrainedSubqueries = true;
    private boolean validateUnconstrainedBlobQueries = true;
    /**
     * Defaults to 0.7; the setter takes any float, and equals compares it by bit pattern, so 0.0f
     * and -0.0f count as different while NaN equals NaN.
     */
    private float resultsSplitterProportion = 0.7f;

    @Override
    public List<SoqlQuerySavedDocument> getSavedDocuments() {
        return savedDocuments;
    }

    @Override
    public void setSavedDocuments(List<SoqlQuerySavedDocument> savedDocuments) {
        this.savedDocuments = savedDocuments;
    }

    public boolean isValidateQuerySyntax() {
        return validateQuerySyntax;
    }

    public void setValidateQuerySyntax(boolean validateQuerySyntax) {
        this.validateQuerySyntax = validateQuerySyntax;
    }

    public boolean isValidateQueryResultSetSize() {
        return validateQueryResultSetSize;
    }

    public void setValidateQueryResultSetSize(boolean validateQueryResultSetSize) {
        this.validateQueryResultSetSize = validateQueryResultSetSize;
    }

    public boolean isValidateUnconstrainedQueryResultSetSize() {
        return validateUnconstrainedQueryResultSetSize;
    }

    public void setValidateUnconstrainedQueryResultSetSize(boolean validateUnconstrainedQueryResultSetSize) {
        this.validateUnconstrainedQueryResultSetSize = validateUnconstrainedQueryResultSetSize;
    }

    public int getMaximumQueryResultSetSize() {
        return maximumQueryResultSetSize;
    }

    public void setMaximumQueryResultSetSize(int maximumQueryResultSetSize) {
        this.maximumQueryResultSetSize = maximumQueryResultSetSize;
    }

    public boolean isValidateUnconstrainedSubqueries() {
        return validateUnconstrainedSubqueries;
    }

    public void setValidateUnconstrainedSubqueries(boolean validateUnconstrainedSubqueries) {
        this.validateUnconstrainedSubqueries = validateUnconstrainedSubqueries;
    }

    public boolean isValidateUnconstrainedBlobQueries() {
        return validateUnconstrainedBlobQueries;
    }

    public void setValidateUnconstrainedBlobQueries(boolean validateUnconstrainedBlobQueries) {
        this.validateUnconstrainedBlobQueries = validateUnconstrainedBlobQueries;
    }

    public float getResultsSplitterProportion() {
        return resultsSplitterProportion;
    }

    public void setResultsSplitterProportion(float resultsSplitterProportion) {
        this.resultsSplitterProportion = resultsSplitterProportion;
    }

    /**
     * appendSuper short-circuits, so if the base class reports inequality the field checks are
     * skipped. The list is compared with List.equals, which needs the same documents in the same
     * order.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SoqlQuerySettings that = (SoqlQuerySettings) o;

        return new EqualsBuilder()
                .appendSuper(super.equals(o))
                .append(savedDocuments, that.savedDocuments)
                .append(validateQuerySyntax, that.validateQuerySyntax)
                .append(validateQueryResultSetSize, that.validateQueryResultSetSize)
                .append(validateUnconstrainedQueryResultSetSize, that.validateUnconstrainedQueryResultSetSize)
                .append(maximumQueryResultSetSize, that.maximumQueryResultSetSize)
                .append(validateUnconstrainedSubqueries, that.validateUnconstrainedSubqueries)
                .append(validateUnconstrainedBlobQueries, that.validateUnconstrainedBlobQueries)
                .append(resultsSplitterProportion, that.resultsSplitterProportion)
                .isEquals();
    }

    /**
     * Starts at 17 and multiplies the running int by 37 before adding each part, wrapping on
     * overflow. Because a boolean adds 1 for false and 0 for true, flipping only
     * validateQuerySyntax from true to false changes the result by 37 to the sixth power, one
     * factor for each of the six later appends, also modulo int wrapping.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(savedDocuments)
                .append(validateQuerySyntax)
                .append(validateQueryResultSetSize)
                .append(validateUnconstrainedQueryResultSetSize)
                .append(maximumQueryResultSetSize)
                .append(validateUnconstrainedSubqueries)
                .append(validateUnconstrainedBlobQueries)
                .append(resultsSplitterProportion)
                .toHashCode();
    }

    /**
     * Fields are compared in the order listed and the first non-zero result wins; booleans order
     * false before true, the int numerically and the float as Float.compare does.
     */
    @Override
    public int compareTo(@NotNull SoqlQuerySettings that) {
        return new CompareToBuilder()
                .appendSuper(super.compareTo(that))
                .append(savedDocuments, that.savedDocuments)
                .append(validateQuerySyntax, that.validateQuerySyntax)
                .append(validateQueryResultSetSize, that.validateQueryResultSetSize)
                .append(validateUnconstrainedQueryResultSetSize, that.validateUnconstrainedQueryResultSetSize)
                .append(maximumQueryResultSetSize, that.maximumQueryResultSetSize)
                .append(validateUnconstrainedSubqueries, that.validateUnconstrainedSubqueries)
                .append(validateUnconstrainedBlobQueries, that.validateUnconstrainedBlobQueries)
                .append(resultsSplitterProportion, that.resultsSplitterProportion)
                .toComparison();
    }
}
