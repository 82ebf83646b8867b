/*
 * Holds the SOQL query tool window settings: the base settings plus one results splitter
 * proportion, which defaults to 0.7. The proportion is added to the base class's equality, hash
 * and ordering, so two settings differ if either the base fields or the proportion differ.
 */
package com.raldevo.intellij.settings.project;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;

public class SoqlQuerySettings extends AbstractToolWindowSettings<SoqlQuerySettings> {
    private float resultsSplitterProportion = 0.7f;

    public float getResultsSplitterProportion() {
        return resultsSplitterProportion;
    }

    public void setResultsSplitterProportion(float resultsSplitterProportion) {
        this.resultsSplitterProportion = resultsSplitterProportion;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SoqlQuerySettings that = (SoqlQuerySettings) o;
        // The superclass equals result is combined first, so equal proportions still compare
        // unequal when the base fields differ.
        return new EqualsBuilder()
                .appendSuper(super.equals(o))
                .append(resultsSplitterProportion, that.resultsSplitterProportion)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so settings that are equal also hash the same.
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(resultsSplitterProportion)
                .toHashCode();
    }

    @Override
    public int compareTo(@NotNull SoqlQuerySettings that) {
        // Orders by the base settings first; the proportion decides only on a tie, so 0.5 sorts
        // before 0.7 when the base fields compare equal.
        return new CompareToBuilder()
                .appendSuper(super.compareTo(that))
                .append(this.resultsSplitterProportion, that.resultsSplitterProportion)
                .toComparison();
    }
}
