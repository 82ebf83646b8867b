/*
 * Models one Apex variable captured during offline debugging: its type, name, static flag, string
 * value, address and a map of child fields. Child fields are stored under their upper-cased names,
 * so both setFields and the dotted-path setter look them up case-insensitively. Every value
 * change, including the one in the constructor, stamps the current time into
 * variableValueLastModified. VARIABLE_NAME_COMPARATOR can order variables for display, and
 * equality depends only on type and name.
 */
package com.raldevo.intellij.apex.debugger.offline.execution;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexVariable {

    /**
     * Type marker used for placeholder fields created by the dotted-path setter; isUnknownType
     * compares against it ignoring case.
     */
    public static final String UNKNOWN_TYPE = "UNKNOWN_TYPE"; // TODO Prefix [ApexDebugEngine]?
    public static final String DEFAULT_TYPE = ApexDataType.OBJECT.getFullPreferredForm();
    public static final String DEFAULT_VALUE = "";
    public static final String NULL_VALUE = "null";
    private static final Pattern ARRAY_INDEX_VARIABLE_NAME_PATTERN = Pattern.compile("^\\[(\\d+)\\]$");
    /**
     * Orders array element names such as "[2]" and "[10]" by their numeric index, so "[2]" sorts
     * first (2 - 10 = -8) where a text comparison would put "[10]" first. The numeric branch is
     * taken only when both names are non-empty and both match the bracketed-digits pattern; every
     * other pair falls back to a case-insensitive string comparison.
     */
    public static final Comparator<ApexVariable> VARIABLE_NAME_COMPARATOR = (v1, v2) -> {
        String variableName1 = v1 != null ? v1.getVariableName() : null;
        String variableName2 = v2 != null ? v2.getVariableName() : null;
        if (StringUtil.isNotEmpty(variableName1) && StringUtil.isNotEmpty(variableName2)) {
            Matcher matcher1 = ARRAY_INDEX_VARIABLE_NAME_PATTERN.matcher(variableName1);
            if (matcher1.matches()) {
                Matcher matcher2 = ARRAY_INDEX_VARIABLE_NAME_PATTERN.matcher(variableName2);
                if (matcher2.matches()) {
                    String group1 = matcher1.group(1);
                    String group2 = matcher2.group(1);
                    return Integer.valueOf(group1) - Integer.valueOf(group2);
                }
            }
        }
        return StringUtil.compare(variableName1, variableName2, true);
    };


    private final String variableType;
    private String variableName;
    private final boolean isStatic;
    private String variableValue;
    private Date variableValueLastModified = null;
    private String address;
    /**
     * Keyed by the upper-cased field name; values are the child variables shown beneath this one.
     */
    private final Map<String, ApexVariable> fields = new HashMap<>();

    public ApexVariable(String variableType, String variableName, boolean isStatic, String variableValue, String address) {
        this.variableType = variableType;
        this.variableName = variableName;
        this.isStatic = isStatic;
        // Goes through the setter rather than the field so that a new variable already carries a
        // last-modified time.
        setVariableValue(variableValue);
        this.address = address;
    }

    public ApexVariable(String variableType, String variableName, boolean isStatic, String variableValue, String address, List<ApexVariable> fields) {
        this(variableType, variableName, isStatic, variableValue, address);
        setFields(fields);
    }

    public String getVariableType() {
        return variableType;
    }

    public static boolean isUnknownType(@Nullable String variableType) {
        return StringUtil.equalsIgnoreCase(UNKNOWN_TYPE, variableType);
    }

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(@NotNull String variableName) {
        this.variableName = variableName;
    }

    public boolean isStatic() {
        return isStatic;
    }

    public String getVariableValue() {
        return variableValue;
    }

    /**
     * Replaces this variable's own value and records the current time as its modification date.
     */
    public void setVariableValue(String variableValue) {
        this.variableValue = variableValue;
        setVariableValueLastModified(new Date());
    }

    /**
     * Sets a value by dotted path. A single-part path such as "x" updates this variable itself. A
     * path like "this.a.b" skips the leading "this", walks child fields by upper-cased name, and
     * sets the value on the last part. Paths of several parts that do not begin with "this" change
     * nothing.
     */
    public void setVariableValue(@NotNull String variableNamePath, @Nullable String variableValue) {
        List<String> variableNamePathParts = StringUtil.split(variableNamePath, ".");
        if (variableNamePathParts.size() == 1) {
            setVariableValue(variableValue);
        } else if (variableNamePathParts.size() > 1 && StringUtil.equalsIgnoreCase("this", ContainerUtil.getFirstItem(variableNamePathParts))) { // FIXME "this" string
            int size = variableNamePathParts.size();
            ApexVariable currentApexVariable = this;
            for (int i = 1; i < size; i++) { // Ignore root (which should be "this")
                final String variableNamePathPart = variableNamePathParts.get(i);
                // Upper-casing matches the keys written by setFields, so "this.Name" and
                // "this.NAME" reach the same field.
                ApexVariable fieldApexVariable = currentApexVariable.fields.get(variableNamePathPart.toUpperCase());
                if (fieldApexVariable == null) {
                    // A missing step in the path is created as a non-static placeholder of
                    // UNKNOWN_TYPE with an empty value and no address, so deeper parts can still
                    // be attached.
                    fieldApexVariable = new ApexVariable(UNKNOWN_TYPE, variableNamePathPart, false, "", null);
                    currentApexVariable.fields.put(variableNamePathPart.toUpperCase(), fieldApexVariable);
                }
                // Only the final path part receives the value; intermediate parts just become the
                // next parent.
                if (i == (size - 1)) {
                    fieldApexVariable.setVariableValue(variableValue);
                    break;
                } else {
                    currentApexVariable = fieldApexVariable;
                }
            }
        }
    }

    @Nullable
    public Date getVariableValueLastModified() {
        return variableValueLastModified;
    }

    public void setVariableValueLastModified(@Nullable Date variableValueLastModified) {
        this.variableValueLastModified = variableValueLastModified;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * True when an address is present and differs from the variable's name; a variable whose
     * address is empty or equal to its name is not counted as named.
     */
    public boolean isNamedVariable() {
        return StringUtil.isNotEmpty(address) && !StringUtil.equals(address, variableName);
    }

    @NotNull
    public List<ApexVariable> getFields() {
        // Returns a new list, so callers can sort or change it without touching the map; the order
        // follows the HashMap and is not defined.
        return new ArrayList<>(fields.values());
    }

    /**
     * Discards all current fields first. Each field needs a non-null name for its key, and when
     * two names differ only in case the later one replaces the earlier one.
     */
    public void setFields(@NotNull List<ApexVariable> fields) {
        this.fields.clear();
        fields.forEach(f -> this.fields.put(f.getVariableName().toUpperCase(), f));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ApexVariable that = (ApexVariable) o;
        // Only type and name take part in equality; value, address, static flag and fields are
        // ignored, matching hashCode below.
        if (Objects.equals(variableType, that.variableType) && Objects.equals(variableName, that.variableName)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = variableType != null ? variableType.hashCode() : 0;
        result = 31 * result + (variableName != null ? variableName.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ApexVariable{" +
                "variableType='" + variableType + '\'' +
                ", variableName='" + variableName + '\'' +
                ", isStatic=" + isStatic +
                ", variableValue='" + variableValue + '\'' +
                ", address='" + address + '\'' +
                '}';
    }
}
