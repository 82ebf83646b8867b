/*
 * Models one variable shown by the debugger: its type, name, static flag, current value with the
 * time it was last set, an address, and a tree of child fields keyed by upper-cased name. Values
 * are updated either directly or through a dotted path that starts with this, which walks the
 * child fields and creates any that are missing. VARIABLE_NAME_COMPARATOR orders variables for
 * display, and equality uses only type and name.
 */
package com.raldevo.intellij.debugger.execution;

import com.raldevo.symtab.ApexDataType;
import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexVariable {
    /**
     * Type given to fields created on demand by the path setter; isUnknownType compares against it
     * ignoring case.
     */
    public static final String UNKNOWN_TYPE = "UNKNOWN_TYPE";
    public static final String DEFAULT_TYPE = ApexDataType.OBJECT.getFullPreferredForm();
    public static final String DEFAULT_VALUE = "";
    public static final String NULL_VALUE = "null";
    /**
     * Matches names such as [3] and captures the digits.
     */
    static final Pattern ARRAY_INDEX_VARIABLE_NAME_PATTERN = Pattern.compile("^\\[(\\d+)\\]$");
    public static final Comparator<ApexVariable> VARIABLE_NAME_COMPARATOR = new Comparator<ApexVariable>() {
        public final int compare(final ApexVariable a, final ApexVariable b) {
            final String aVar = a != null ? a.getVariableName() : null;
            final String bVar = b != null ? b.getVariableName() : null;
            // A null or empty name skips the numeric path and falls through to StringUtil.compare.
            if (StringUtil.isNotEmpty(aVar) && StringUtil.isNotEmpty(bVar)) {
                Matcher aMatcher, bMatcher;
                // For array variables, extract the int that represents their position in the list for comparisons, or the results will not be intuitive
                while ((aMatcher = ARRAY_INDEX_VARIABLE_NAME_PATTERN.matcher(aVar)).matches() && (bMatcher = ARRAY_INDEX_VARIABLE_NAME_PATTERN.matcher(bVar)).matches()) {
                        final String aText = aMatcher.group(1), bText = bMatcher.group(1);
                        final Integer aInt = Integer.valueOf(aText), bInt = Integer.valueOf(bText);
                        final int result = aInt - bInt;
                        return result;
                }
            }
            // Case-insensitive; this branch also handles a pair where only one name is an index.
            return StringUtil.compare(aVar, bVar, true);
        }
    };

    private String variableType;
    private String variableName;
    private final boolean isStatic;
    private String variableValue;
    private Date variableValueLastModified = null;
    private String address;
    /**
     * Child fields keyed by upper-cased name, so path lookups ignore case; a later field whose
     * name differs only in case replaces the earlier one.
     */
    private final Map<String, ApexVariable> fields = new HashMap<>();

    public ApexVariable(String variableType, String variableName, boolean isStatic, String variableValue, String address) {
        this.variableType = variableType;
        this.variableName = variableName;
        this.isStatic = isStatic;
        // Routed through the setter so that construction also stamps the last-modified time.
        this.setVariableValue(variableValue);
        this.address = address;
    }

    public ApexVariable(String variableType, String variableName, boolean isStatic, String variableValue, String address, List<ApexVariable> fields) {
        this(variableType, variableName, isStatic, variableValue, address);
        this.setFields(fields);
    }

    public String getVariableType() {
        return this.variableType;
    }

    public static boolean isUnknownType(final @Nullable String variableType) {
        return StringUtil.equalsIgnoreCase(UNKNOWN_TYPE, variableType);
    }

    public String getVariableName() {
        return this.variableName;
    }

    public void setVariableName(final @NotNull String variableName) {
        this.variableName = variableName;
    }

    public boolean isStatic() {
        return this.isStatic;
    }

    public String getVariableValue() {
        return this.variableValue;
    }

    public void setVariableValue(String variableValue) {
        this.variableValue = variableValue;
        // Every call records the current time, even when the value is unchanged.
        setVariableValueLastModified(new Date());
    }

    /**
     * Attempts to replace a subfield value using the provided {@link String} to determine where to look.
     * In practice this occurs only in this formula: <code>this.keyfield.keyfield = value</code>
     * e.g. <code>this.contactId.accountId.name</code>
     */
    public void setVariableValue(@NotNull final String variableNamePath, @Nullable final String variableValue) {
        final List<String> variableNamePathList = StringUtil.split(variableNamePath, ".");
        // A single-segment path sets this variable's own value, whatever that segment says.
        if (variableNamePathList.size() == 1) {
            setVariableValue(variableValue);
            return;
        }
        // Paths of two or more segments are handled only when the first segment is this, ignoring
        // case; any other path changes nothing.
        if (variableNamePathList.size() > 1 && StringUtil.equalsIgnoreCase("this", ContainerUtil.getFirstItem(variableNamePathList))) {
            ApexVariable field = this;
            for (int i = 1, len = variableNamePathList.size(); i < len; i++) {
                final String subVariableName = variableNamePathList.get(i);
                // Example for this.contactId.accountId with value x: at i = 1, CONTACTID is looked
                // up in this and created if absent; i = 2 is the last segment, so ACCOUNTID is
                // found or created under CONTACTID and given x.
                ApexVariable nextVariable = field.fields.get(subVariableName.toUpperCase());
                if (nextVariable == null) {
                    // Placeholder fields get UNKNOWN_TYPE, an empty value and no address, and keep
                    // the segment's original case as their name.
                    nextVariable = new ApexVariable(UNKNOWN_TYPE, subVariableName, false, "", null);
                    field.fields.put(subVariableName.toUpperCase(), nextVariable);
                }
                if (i == len - 1) {
                    nextVariable.setVariableValue(variableValue);
                    return;
                }
                field = nextVariable;
            }
        }
    }

    @Nullable
    public Date getVariableValueLastModified() {
        return variableValueLastModified;
    }

    public void setVariableValueLastModified(@Nullable final Date variableValueLastModified) {
        this.variableValueLastModified = variableValueLastModified;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isNamedVariable() {
        // True only when the address is non-empty and differs from the name; an address equal to
        // the name counts as unnamed.
        if (StringUtil.isNotEmpty(address) && !StringUtil.equals(address, variableName)) {
            return true;
        }
        return false;
    }

    public @NotNull List<ApexVariable> getFields() {
        // A fresh list in HashMap iteration order, which is not defined; VARIABLE_NAME_COMPARATOR
        // can be used to sort it.
        return new ArrayList<>(fields.values());
    }

    public void setFields(final @NotNull List<ApexVariable> fields) {
        // Replaces all existing fields; every field needs a non-null name, because its upper-cased
        // name is the map key.
        this.fields.clear();
        for (final ApexVariable field : fields) {
            this.fields.put(field.getVariableName().toUpperCase(),field);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final ApexVariable that = (ApexVariable) o;

        // Only type and name are compared, so variables that differ in value, address, static flag
        // or fields are equal and share a hash code.
        if (variableType != null ? !variableType.equals(that.variableType) : that.variableType != null) return false;
        if (variableName != null ? !variableName.equals(that.variableName) : that.variableName != null) return false;

        return true;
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
