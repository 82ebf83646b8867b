/*
 * Pairs a feature with an optional Integer value. Equality and hash code both cover the feature
 * and the value, so two instances with the same feature but different values are distinct.
 */
package com.raldevo.intellij.sfdx.model;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ParameterizedSfdxFeature {

    public static final String FEATURE_VALUE_DELIMITER = ":";

    private final SfdxFeature feature;
    /**
     * This field is not final. Calling setValue changes the hash code, so an instance must not be
     * changed while it is held in a hash-based set or map.
     */
    private Integer value;

    public ParameterizedSfdxFeature(@NotNull SfdxFeature feature, @Nullable Integer value) {
        this.feature = feature;
        this.value = value;
    }

    public ParameterizedSfdxFeature(@NotNull SfdxFeature feature) {
        this(feature, null);
    }

    @NotNull
    public SfdxFeature getFeature() {
        return feature;
    }

    @Nullable
    public Integer getValue() {
        return value;
    }

    public void setValue(@Nullable Integer value) {
        this.value = value;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        // Comparing exact classes means a subclass instance never equals a base-class instance,
        // even when the feature and value match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final ParameterizedSfdxFeature comparesWith = (ParameterizedSfdxFeature) o;
        return new EqualsBuilder()
                .append(this.feature, comparesWith.feature)
                .append(this.value, comparesWith.value)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(this.feature)
                .append(this.value)
                .toHashCode();
    }

    @Override
    public String toString() {
        // A feature that is not parameterized prints only its name. A parameterized feature named
        // X prints X:5 when its value is 5, or X:<value> while the value is null.
        return this.feature.name() + (this.feature.isParameterized() ? ":" + (this.value != null ? this.value : "<value>") : "");
    }
}
