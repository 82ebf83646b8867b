/*
 * A saved document that adds one flag, useToolingApi, to the state held by its
 * ApexReplSavedDocument base. That flag is folded into equality, hashing and ordering after the
 * base class's own result.
 */
package com.raldevo.intellij.apex.settings.project;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;

public class SoqlQuerySavedDocument extends ApexReplSavedDocument<SoqlQuerySavedDocument> {
    /**
     * Defaults to false, so a document whose flag is never set compares and hashes as if the flag
     * were off.
     */
    private boolean useToolingApi = false;

    public boolean isUseToolingApi() {
        return useToolingApi;
    }

    public void setUseToolingApi(boolean useToolingApi) {
        this.useToolingApi = useToolingApi;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SoqlQuerySavedDocument that = (SoqlQuerySavedDocument) o;

        return new EqualsBuilder()
                .appendSuper(super.equals(o))
                .append(useToolingApi, that.useToolingApi)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Worked hash for a base hash h: the builder starts at 17, appendSuper gives 17*37+h =
        // 629+h, and the flag then gives (629+h)*37+1 when false or (629+h)*37 when true, since
        // HashCodeBuilder adds 1 for false and 0 for true.
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(useToolingApi)
                .toHashCode();
    }

    @Override
    public int compareTo(@NotNull SoqlQuerySavedDocument that) {
        // The base comparison decides first; only on a tie does the flag break it, with false
        // ordering before true.
        return new CompareToBuilder()
                .appendSuper(super.compareTo(that))
                .append(useToolingApi, that.useToolingApi)
                .toComparison();
    }
}
