package com.raldevo.intellij.debugger.execution;

import com.raldevo.symtab.ApexDataType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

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
	 * Type used for variables whose actual type is not known.
	 */
	public static final String UNKNOWN_TYPE = "UNKNOWN_TYPE";

	/**
	 * The type to use when the actual type could not be determined.
	 */
	public static final String DEFAULT_TYPE = ApexDataType.OBJECT.getFullPreferredForm();

	/**
	 * The default {@link #getVariableValue() variable value}.
	 */
	public static final String DEFAULT_VALUE = "";

	public static final String NULL_VALUE = "null";

	/**
	 * A regular expression Pattern used to identify "variable names" which represent array indices, such as:
	 * [0]
	 */
	private static final Pattern ARRAY_INDEX_VARIABLE_NAME_PATTERN = Pattern.compile("^\\[(\\d+)\\]$");

	public static final Comparator<ApexVariable> VARIABLE_NAME_COMPARATOR = new Comparator<ApexVariable>() {
		@Override
		public int compare(ApexVariable variable1, ApexVariable variable2) {
			// Array index names such as [2] and [10] are ordered numerically rather than alphabetically.
			String variableName1 = variable1 != null ? variable1.getVariableName() : null;
			String variableName2 = variable2 != null ? variable2.getVariableName() : null;

			// A null variable counts as a null name. A null or empty name on either side skips the
			// index check and goes to the case-insensitive text comparison.
			if (StringUtil.isNotEmpty(variableName1) && StringUtil.isNotEmpty(variableName2)) {
				Matcher matcher1 = ARRAY_INDEX_VARIABLE_NAME_PATTERN.matcher(variableName1);

				if (matcher1.matches()) {
					Matcher matcher2 = ARRAY_INDEX_VARIABLE_NAME_PATTERN.matcher(variableName2);

					if (matcher2.matches()) {
						String arrayIndexAsString1 = matcher1.group(1);
						String arrayIndexAsString2 = matcher2.group(1);

						Integer arrayIndex1 = Integer.valueOf(arrayIndexAsString1);
						Integer arrayIndex2 = Integer.valueOf(arrayIndexAsString2);

						// Both names matched the pattern, so their indices are subtracted: "[2]"
						// against "[10]" gives 2 - 10 = -8, which puts "[2]" first.
						return arrayIndex1 - arrayIndex2;
					}
				}
			}

			// if we get here, then the names are not both array indices
			return StringUtil.compare(variableName1, variableName2, true);
		}
	};

	/**
	 * A string representation of the type of data that this variable represents.
	 */
	private String variableType;

	/**
	 * The name of the variable itself, such as myVariable.
	 */
	private String variableName;

	/**
	 * Denotes whether this variable is a static variable or instance variable.
	 */
	private final boolean isStatic;

	/**
	 * The string representation of the variable's value.
	 *
	 * @see #DEFAULT_VALUE
	 * @see #NULL_VALUE
	 */
	private String variableValue;

	private Date variableValueLastModified = null;

	/**
	 * The address of the value of the variable. When it is non-empty and differs from the variable name,
	 * {@link #isNamedVariable()} returns <code>true</code>.
	 */
	private String address;

	/**
	 * Child fields of this variable, keyed by upper-cased field name.
	 */
	private final Map<String, ApexVariable> fields = new HashMap<String, ApexVariable>();

	public ApexVariable(String variableType, String variableName, boolean isStatic, String variableValue, String address) {
		this.variableType = variableType;
		this.variableName = variableName;
		this.isStatic = isStatic;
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

	/**
	 * Determines if the given type is this special String constant, which is defined in {@link #UNKNOWN_TYPE}.
	 * @see #UNKNOWN_TYPE
	 * @param variableType
	 */
	public static boolean isUnknownType(@Nullable String variableType) {
		// The match ignores case, and null never matches.
		return StringUtil.equalsIgnoreCase(ApexVariable.UNKNOWN_TYPE, variableType);
	}

	public String getVariableName() {
		return this.variableName;
	}

	public void setVariableName(@NotNull String variableName) {
		this.variableName = variableName;
	}

	public boolean isStatic() {
		return this.isStatic;

	}

	public String getVariableValue() {
		return variableValue;
	}

	public void setVariableValue(String variableValue) {
		this.variableValue = variableValue;
		// Every value change, including the one made by the constructor, sets a new timestamp. It
		// stays non-null unless cleared through the setter.
		this.setVariableValueLastModified(new Date());
	}

	/**
	 * Sets the value of this variable or of an existing or new field on this instance, where {@code variableNamePath}
	 * represents the {@code this.foo.bar} type of variable name. A single-component path sets this variable's own
	 * value; a multi-component path is only handled when it begins with the {@code this} keyword.
	 *
	 * @param variableNamePath A non-null String that identifies the full name of the variable to be set.
	 * @param variableValue The string value to be set on the variable or field represented by
	 *                      {@code variableNamePath}.
	 */
	public void setVariableValue(@NotNull String variableNamePath, @Nullable String variableValue) {
		List<String> variableNameComponents = StringUtil.split(variableNamePath, ".");
		// A path with no dots sets this variable's own value, whatever name it holds. A path with
		// several parts that does not begin with "this" changes nothing.
		if (variableNameComponents.size() == 1) {
			this.setVariableValue(variableValue);
		}
		else if (variableNameComponents.size() > 1 && StringUtil.equalsIgnoreCase("this", ContainerUtil.getFirstItem(variableNameComponents))) {
			// walk down the fields one by one until we reach the final child property, creating missing ones
			ApexVariable parentField = this;
			int numVariableNameComponents = variableNameComponents.size();
			// The loop starts at 1 because component 0 is the "this" keyword, meaning this
			// instance. For "this.foo.bar" it steps into foo, then sets the value of bar.
			for (int i = 1; i < numVariableNameComponents; i++) {
				String fieldName = variableNameComponents.get(i);
				// Lookups use the upper-cased name, matching the keys written by setFields, so
				// "this.Foo" and "this.FOO" reach the same child.
				ApexVariable currentField = parentField.fields.get(fieldName.toUpperCase());
				if (currentField == null) {
					// Missing fields on the path are created with UNKNOWN_TYPE and an empty value,
					// so a new intermediate field keeps an empty value.
					currentField = new ApexVariable(ApexVariable.UNKNOWN_TYPE, fieldName, false, ApexVariable.DEFAULT_VALUE, null);
					parentField.fields.put(fieldName.toUpperCase(), currentField);
				}

				if (i == numVariableNameComponents - 1) {
					currentField.setVariableValue(variableValue);
					return;
				}
				else {
					parentField = currentField;
				}
			}
		}
	}

	@Nullable
	public Date getVariableValueLastModified() {
		return this.variableValueLastModified;
	}

	public void setVariableValueLastModified(@Nullable Date variableValueLastModified) {
		this.variableValueLastModified = variableValueLastModified;
	}

	public String getAddress() {
		return this.address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public boolean isNamedVariable() {
		// An empty address, or one equal to the variable's own name, does not make this a named
		// variable.
		return StringUtil.isNotEmpty(this.address) && !StringUtil.equals(this.address, this.variableName);
	}

	/**
	 * Fetches a list of this variable's child fields. The list will not be {@code null}, but can be empty.
	 * @return A non-{@code null} list containing the child fields of this variable
	 */
	@NotNull
	public List<ApexVariable> getFields() {
		// The list is a new copy in the map's unspecified order. Changing it does not alter this
		// variable's fields.
		return new ArrayList<ApexVariable>(fields.values());
	}

	public void setFields(@NotNull List<ApexVariable> fields) {
		this.fields.clear();
		for (ApexVariable field : fields) {
			// Keys are upper-cased so lookups ignore case. Of two fields whose names differ only
			// in case, only the last one is kept. A field with a null name throws here.
			this.fields.put(field.getVariableName().toUpperCase(), field);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ApexVariable that = (ApexVariable) o;

		// Only type and name take part in equality and hashCode, and both comparisons are
		// case-sensitive. Value, address, static flag and fields are ignored.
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
