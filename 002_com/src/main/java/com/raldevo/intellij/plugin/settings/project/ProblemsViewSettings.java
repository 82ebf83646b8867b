/*
 * Holds two problem-view display flags as a mutable bean, and both flags start as true. equals,
 * hashCode and compareTo all read the same two fields in the same order. As a result, equal
 * objects hash alike and compareTo returns 0 exactly when equals is true.
 */
package com.raldevo.intellij.plugin.settings.project;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;

public class ProblemsViewSettings implements Comparable<ProblemsViewSettings> {
    private boolean showTransitiveFailures = true;
    private boolean showUnexpectedErrors = true;

    public boolean isShowTransitiveFailures() {
        return showTransitiveFailures;
    }

    public void setShowTransitiveFailures(boolean showTransitiveFailures) {
        this.showTransitiveFailures = showTransitiveFailures;
    }

    public boolean isShowUnexpectedErrors() {
        return showUnexpectedErrors;
    }

    public void setShowUnexpectedErrors(boolean showUnexpectedErrors) {
        this.showUnexpectedErrors = showUnexpectedErrors;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        // Comparing with getClass rather than instanceof means a subclass instance never equals a
        // plain instance, even when the flags match.
        if (object == null || getClass() != object.getClass()) return false;
        ProblemsViewSettings problemsViewSettings = (ProblemsViewSettings) object;
        return new EqualsBuilder()
                .append(showTransitiveFailures, problemsViewSettings.showTransitiveFailures)
                .append(showUnexpectedErrors, problemsViewSettings.showUnexpectedErrors)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder requires both the seed and the multiplier to be odd and throws
        // IllegalArgumentException otherwise. Keep that in mind if you change them.
        return new HashCodeBuilder(17, 37)
                .append(showTransitiveFailures)
                .append(showUnexpectedErrors)
                .toHashCode();
    }

    @Override
    public int compareTo(@NotNull ProblemsViewSettings that) {
        // Booleans order false before true, and the first field that differs decides. For example,
        // {false,true} compared with {true,false} is negative, because showTransitiveFailures
        // alone settles it.
        return new CompareToBuilder()
            .append(this.showTransitiveFailures, that.showTransitiveFailures)
            .append(this.showUnexpectedErrors, that.showUnexpectedErrors)
            .toComparison();
    }
}
