package com.raldevo.intellij.apex.lang;

import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public enum ApexDataType {
	ADDRESS(ApexSystemNamespace.SYSTEM, "Address"),
	BLOB(ApexSystemNamespace.SYSTEM, "Blob"),
	BOOLEAN(ApexSystemNamespace.SYSTEM, "Boolean"),
	/**
	 * The field form is given as text because DECIMAL is declared further down and cannot be
	 * referenced here. EMAIL does the same for STRING.
	 */
	CURRENCY(ApexSystemNamespace.SYSTEM, "Currency", "Decimal"),
	DATE(ApexSystemNamespace.SYSTEM, "Date"),
	DATETIME(ApexSystemNamespace.SYSTEM, "Datetime"),
	DECIMAL(ApexSystemNamespace.SYSTEM, "Decimal"),
	DOUBLE(ApexSystemNamespace.SYSTEM, "Double"),
	EMAIL(ApexSystemNamespace.SYSTEM, "Email", "String"),
	EXCEPTION(ApexSystemNamespace.SYSTEM, "Exception"),
	ID(ApexSystemNamespace.SYSTEM, "Id"),
	INTEGER(ApexSystemNamespace.SYSTEM, "Integer"),
	LIST(ApexSystemNamespace.SYSTEM, "List"),
	LOCATION(ApexSystemNamespace.SYSTEM, "Location"),
	LONG(ApexSystemNamespace.SYSTEM, "Long"),
	MAP(ApexSystemNamespace.SYSTEM, "Map"),
	/**
	 * This has no namespace. isAssignableFrom treats it as assignable to every type.
	 */
	NULL("null"),
	OBJECT(ApexSystemNamespace.SYSTEM, "Object"),
	SET(ApexSystemNamespace.SYSTEM, "Set"),
	SOBJECT(ApexSystemNamespace.SYSTEM, "SObject"),
	TOOLING_SOBJECT(ApexSystemNamespace.TOOLINGAPI, "ToolingSObject"),
	SOBJECTTYPE(ApexSystemNamespace.SCHEMA, "SObjectType"),
	STRING(ApexSystemNamespace.SYSTEM, "String"),
	TIME(ApexSystemNamespace.SYSTEM, "Time"),
	TYPE(ApexSystemNamespace.SYSTEM, "Type"),
	URL(ApexSystemNamespace.SYSTEM, "Url", STRING),
	VOID(null, "void"),

	// Schema namespace
	AGGREGATERESULT(ApexSystemNamespace.SCHEMA, "AggregateResult"),
	DESCRIBESOBJECTRESULT(ApexSystemNamespace.SCHEMA, "DescribeSObjectResult"),
	SOBJECTFIELD(ApexSystemNamespace.SCHEMA, "SObjectField"),
	DESCRIBEFIELDRESULT(ApexSystemNamespace.SCHEMA, "DescribeFieldResult"),
	ENTITYDEFINITION(ApexSystemNamespace.SCHEMA, "EntityDefinition"),
	FIELDDEFINITION(ApexSystemNamespace.SCHEMA, "FieldDefinition"),
	ENTITYPARTICLE(ApexSystemNamespace.SCHEMA, "EntityParticle"),
	FIELDSET(ApexSystemNamespace.SCHEMA, "FieldSet"),
	GROUP(ApexSystemNamespace.SCHEMA, "Group"),

	// Miscellaneous system types
	COMPARATOR(ApexSystemNamespace.SYSTEM, "Comparator"),
	ITERABLE(ApexSystemNamespace.SYSTEM, "Iterable"),
	ITERATOR(ApexSystemNamespace.SYSTEM, "Iterator"),
	LABEL(ApexSystemNamespace.SYSTEM, "Label"),
	PAGE(ApexSystemNamespace.SYSTEM, "Page"),
	PAGEREFERENCE(ApexSystemNamespace.SYSTEM, "PageReference"),

	// Dynamic component related types
	COMPONENT(ApexSystemNamespace.APEXPAGES, "Component"),
	/**
	 * This has no namespace, so bare "Component" can match it, but only if no earlier constant
	 * claims the name first.
	 */
	DYNAMIC_COMPONENT("Component"),

	// Dataweave related types
	DATAWEAVE_SCRIPT(ApexSystemNamespace.DATAWEAVE, "Script"),
	DATAWEAVESCRIPTRESOURCE("DataWeaveScriptResource"),

	// Miscellaneous system and schema types
	SCHEMA(ApexSystemNamespace.SYSTEM, "Schema"),
	SCHEDULABLE(ApexSystemNamespace.SYSTEM, "Schedulable"),
	BUSINESSHOURS(ApexSystemNamespace.SYSTEM, "BusinessHours"),
	NETWORK(ApexSystemNamespace.SYSTEM, "Network"),
	SITE(ApexSystemNamespace.SYSTEM, "Site"),
	SOBJECTTYPEFIELDS(ApexSystemNamespace.SCHEMA, "SObjectTypeFields"),
	SOBJECTTYPEFIELDSETS(ApexSystemNamespace.SCHEMA, "SObjectTypeFieldSets"),
	TRIGGER(ApexSystemNamespace.SYSTEM, "Trigger"),
	TRIGGEROPERATION(ApexSystemNamespace.SYSTEM, "TriggerOperation"),
	USER(ApexSystemNamespace.SCHEMA, "User"),
	VERSION(ApexSystemNamespace.SYSTEM, "Version"),
	/**
	 * The flag keeps the namespace in these names, so they stay distinct from the same-named
	 * system types declared above.
	 */
	SCHEMA_BUSINESSHOURS(ApexSystemNamespace.SCHEMA, "BusinessHours", true),
	SCHEMA_LOCATION(ApexSystemNamespace.SCHEMA, "Location", true),
	SCHEMA_NETWORK(ApexSystemNamespace.SCHEMA, "Network", true),
	SCHEMA_SITE(ApexSystemNamespace.SCHEMA, "Site", true),

	// Field data types
	AUTONUMBER(ApexSystemNamespace.SYSTEM, "AutoNumber", STRING),
	BASE_64(ApexSystemNamespace.SYSTEM, "Base_64", BLOB),
	CHECKBOX(ApexSystemNamespace.SYSTEM, "CheckBox", BOOLEAN),
	COMBOBOX(ApexSystemNamespace.SYSTEM, "ComboBox", STRING),
	COMPLEXVALUE(ApexSystemNamespace.SYSTEM, "ComplexValue", OBJECT),
	ENCRYPTEDSTRING(ApexSystemNamespace.SYSTEM, "EncryptedString", STRING),
	ENCRYPTEDTEXT(ApexSystemNamespace.SYSTEM, "EncryptedText", STRING),
	FILE(ApexSystemNamespace.SYSTEM, "File", BLOB),
	HIERARCHY(ApexSystemNamespace.SYSTEM, "Hierarchy", ID),
	HTML(ApexSystemNamespace.SYSTEM, "Html", STRING),
	LONGTEXTAREA(ApexSystemNamespace.SYSTEM, "LongTextArea", STRING),
	LOOKUP(ApexSystemNamespace.SYSTEM, "Lookup", ID),
	MASTERDETAIL(ApexSystemNamespace.SYSTEM, "MasterDetail", ID),
	MULTIPICKLIST(ApexSystemNamespace.SYSTEM, "MultiPicklist", STRING),
	NUMBER(ApexSystemNamespace.SYSTEM, "Number", DECIMAL),
	PERCENT(ApexSystemNamespace.SYSTEM, "Percent", DECIMAL),
	PHONE(ApexSystemNamespace.SYSTEM, "Phone", STRING),
	PICKLIST(ApexSystemNamespace.SYSTEM, "Picklist", STRING),
	SUMMARY(ApexSystemNamespace.SYSTEM, "Summary", DECIMAL),
	TEXT(ApexSystemNamespace.SYSTEM, "Text", STRING),
	TEXTAREA(ApexSystemNamespace.SYSTEM, "TextArea", STRING);

	// Static collections

	private static final Set<ApexDataType> PRIMITIVE_DATA_TYPES = new LinkedHashSet<>(
			Arrays.asList(BLOB, BOOLEAN, DATE, DATETIME, DECIMAL, DOUBLE, ID, INTEGER, LONG, OBJECT, STRING, TIME)
	);

	public static final Set<ApexDataType> NUMERIC_DATA_TYPES = new LinkedHashSet<>(
			Arrays.asList(INTEGER, LONG, DOUBLE, DECIMAL)	
	);

	static final Set<ApexDataType> DATE_TIME_DATA_TYPES = new LinkedHashSet<>(
			Arrays.asList(DATE, DATETIME)
	);

	/**
	 * This reads the two sets above, so it must stay declared after them.
	 */
	public static final Set<ApexDataType> NUMERIC_AND_DATE_TIME_DATA_TYPES = new LinkedHashSet<ApexDataType>() {{
		addAll(NUMERIC_DATA_TYPES);
		addAll(DATE_TIME_DATA_TYPES);
	}};

	private static final Set<ApexDataType> SOBJECT_DATA_TYPES = new LinkedHashSet<>(
			Arrays.asList(
					AGGREGATERESULT, SCHEMA_BUSINESSHOURS, ENTITYDEFINITION, FIELDDEFINITION, ENTITYPARTICLE,
					GROUP, SCHEMA_LOCATION, SCHEMA_NETWORK, SCHEMA_SITE, USER

			)
	);

	/**
	 * Types missing here fall back to the Apex null literal. LONG gets plain "0", and STRING gets
	 * an empty single-quoted Apex literal.
	 */
	private static final Map<ApexDataType, String> TYPE_SPECIFIC_DEFAULT_VALUES = new HashMap<ApexDataType, String>() {{
		put(BOOLEAN, String.valueOf(true));
		put(DECIMAL, String.valueOf(0.0d));
		put(DOUBLE, String.valueOf(0.0d));
		put(INTEGER, String.valueOf(0));
		put(LONG, String.valueOf(0));
		put(STRING, "''");
	}};

	/**
	 * Cache of resolved data types keyed by upper-cased type name, so that {@link ApexDataType#values} needn't be
	 * searched every time; names without a matching data type are cached as {@code null}.
	 */
	private static final Map<String, ApexDataType> INSTANCES_BY_TYPE_NAME = new HashMap<>();

	// Non-static fields

	private final String namespace;
	/**
	 * For SCHEMA_SITE, the preferred, full preferred and full forms are all "<namespace>.Site".
	 * For SITE only the full form is qualified.
	 */
	private final String preferredForm;
	private final String fullPreferredForm;
	private final String fieldForm;
	private final String fullForm;
	private final String keyForm;
	private final String fullKeyForm;

	// Static members

	/**
	 * Get the proper default value, as Apex text, for the specified {@link ApexDataType data type}
	 *
	 * @param project the project used to resolve the Apex form of {@code null}
	 * @param dataType the data type
	 * @return the default value, properly formatted for the specified {@link ApexDataType data type}
	 */
	@NotNull
	public static String getDefaultValue(@Nullable final Project project, @Nullable final ApexDataType dataType) {
		// A null type, or one without an entry in the map, yields the null keyword's Apex form for
		// the project.
		String defaultValue = (dataType != null && TYPE_SPECIFIC_DEFAULT_VALUES.containsKey(dataType))
				? TYPE_SPECIFIC_DEFAULT_VALUES.get(dataType)
				: ApexLanguageElement.getApexForm(project, ApexTypes.NULL);

		return defaultValue;
	}

	/**
	 * Determine if the specified {@link ApexDataType data type} is considered a {@code primitive} in Apex
	 *
	 * @param dataType the data type to check
	 * @return {@code true} if the data type is a primitive in Apex, {@code false} otherwise
	 */
	public static boolean isPrimitiveType(@Nullable final ApexDataType dataType) {
		return (dataType != null && PRIMITIVE_DATA_TYPES.contains(dataType));
	}

	// Non-static members

	/**
	 * Construct a new instance.
	 *
	 * @param namespace the namespace to which the type belongs; leave {@code null} if the type is global
	 * @param preferredForm the preferred form without the namespace included
	 * @param fieldForm the preferred form of the data type used for fields of this type
	 * @param useImplicitNamespace for implicit system namespaces, determines whether the namespace should be used when getting
	 * preferred form, even though it's not required. Ex: ignored for {@link ApexSystemNamespace#SYSTEM}, used for {@link ApexSystemNamespace#SCHEMA}
	 */
	ApexDataType(@Nullable final ApexSystemNamespace namespace, @NotNull final String preferredForm, @NotNull final String fieldForm, final boolean useImplicitNamespace) {
		this.namespace = namespace != null ? namespace.getPreferredForm() : null;
		this.fieldForm = fieldForm;

		StringBuilder fullBuilder = new StringBuilder();

		// The namespace is kept in the full preferred form when it is not implicit, or when the
		// flag asks for it.
		if (this.namespace != null && (!namespace.isImplicit() || useImplicitNamespace)) {
			fullBuilder.append(this.namespace).append('.');
		}

		fullBuilder.append(preferredForm);
		// The namespace goes into the preferred form only when useImplicitNamespace is set, even
		// for non-implicit namespaces. So a type in a non-implicit namespace without the flag has
		// a bare preferred form but a qualified full preferred form.
		this.preferredForm = (this.namespace != null && useImplicitNamespace)
				? this.namespace + '.' + preferredForm
				: preferredForm;

		this.fullPreferredForm = fullBuilder.toString();

		// Generate the full name for the data type
		fullBuilder = new StringBuilder();
		// The full form always carries a non-null namespace, whatever the flag says. VOID and the
		// single-argument constants therefore have identical forms, e.g. "void".
		if (this.namespace != null) {
			fullBuilder.append(this.namespace).append('.');
		}
		fullBuilder.append(preferredForm);
		this.fullForm = fullBuilder.toString();

		// The key forms are upper-cased so that the name lookups ignore case.
		this.keyForm = this.preferredForm.toUpperCase();
		this.fullKeyForm = this.fullForm.toUpperCase();
	}

	/**
	 * Constructs an ApexDataType with the specified namespace, preferred form and field form.
	 *
	 * @param namespace the namespace to which the type belongs
	 * @param preferredForm the name of the data type
	 * @param fieldForm the preferred form of the data type used for fields of this type
	 */
	ApexDataType(@Nullable final ApexSystemNamespace namespace, @NotNull final String preferredForm, @NotNull final String fieldForm) {
		this(namespace, preferredForm, fieldForm, false);
	}

	/**
	 * Constructs an ApexDataType whose field form is its own preferred form
	 *
	 * @param namespace the namespace to which the type belongs
	 * @param preferredForm the preferred form without the namespace included
	 */
	ApexDataType(@Nullable final ApexSystemNamespace namespace, @NotNull final String preferredForm) {
		this(namespace, preferredForm, preferredForm);
	}

	/**
	 * Construct a new instance.
	 *
	 * @param namespace the namespace to which the type belongs; leave {@code null} if the type is global
	 * @param preferredForm the preferred form without the namespace included
	 * @param useImplicitNamespace for implicit system namespaces, determines whether the namespace should be used when getting
	 * preferred form, even though it's not required. Ex: ignored for {@link ApexSystemNamespace#SYSTEM}, used for {@link ApexSystemNamespace#SCHEMA}
	 */
	ApexDataType(@Nullable final ApexSystemNamespace namespace, @NotNull final String preferredForm, final boolean useImplicitNamespace) {
		this(namespace, preferredForm, preferredForm, useImplicitNamespace);
	}

	/**
	 * Constructs an ApexDataType whose field form is the preferred form of another data type.
	 *
	 * @param namespace the namespace to which the type belongs
	 * @param preferredForm the name of the data type
	 * @param fieldFormDataType the data type used for fields of this type
	 */
	ApexDataType(@Nullable final ApexSystemNamespace namespace, @NotNull final String preferredForm, @NotNull final ApexDataType fieldFormDataType) {
		// The referenced constant must be declared above this one; otherwise it cannot be used in
		// this argument.
		this(namespace, preferredForm, fieldFormDataType.getPreferredForm());
	}

	/**
	 * Constructs an ApexDataType with the specified data type name. This is used for global data types
	 *
	 * @param preferredForm the preferred form of the data type
	 */
	ApexDataType(@NotNull final String preferredForm) {
		this(null, preferredForm);
	}

	/**
	 * Get the namespace, if applicable
	 *
	 * @return the namespace, or {@code null} if the data type has no associated namespace
	 */
	@Nullable
	public String getNamespace() {
		return namespace;
	}

	/**
	 * Get the preferred form of the name of the Apex data type, without the namespace unless it
	 * was explicitly requested.
	 *
	 * @return name of the Apex data type
	 */
	@NotNull
	public String getPreferredForm() {
		return this.preferredForm;
	}

	/**
	 * Get the preferred form including the namespace where it's required or requested.
	 *
	 * @return The full preferred name.
	 */
	@NotNull
	public String getFullPreferredForm() {
		return fullPreferredForm;
	}

	/**
	 * Get the form of the data type used for fields of this data type
	 *
	 * @return the field form of this data type
	 */
	@NotNull
	public String getFieldForm() {
		return this.fieldForm;
	}

	/**
	 * Get the key form, which is the preferred form in all uppercase
	 *
	 * @return the key form
	 */
	@NotNull
	public String getKeyForm() {
		return keyForm;
	}

	/**
	 * Get the full key form, which is the full form in all uppercase
	 *
	 * @return the full key form
	 */
	@NotNull
	public String getFullKeyForm() {
		return fullKeyForm;
	}

	/**
	 * Get the full, fully qualified, form of the data type
	 *
	 * @return the full, fully qualified, form of the data type
	 */
	@NotNull
	public String getFullForm() {
		return fullForm;
	}

	/**
	 * Attempt to convert the specified string to an instance of {@link ApexDataType}
	 *
	 * @param rawTypeName the raw name of the class
	 * @return the matching instance of {@link ApexDataType}, or {@code null} if one was not found
	 */
	@Nullable
	public static ApexDataType getInstance(@Nullable final String rawTypeName) {
		if (rawTypeName == null) {
			return null;
		}

		// Every occurrence of "SCHEMA_" becomes "SCHEMA.", so a name spelled like a constant with
		// that prefix is matched as a dotted, namespace-qualified name against the full key forms.
		String typeName = rawTypeName.toUpperCase().replace("SCHEMA_", "SCHEMA.");

		// containsKey is used rather than a null check on get, because misses are cached as null
		// and must not trigger another scan.
		if (INSTANCES_BY_TYPE_NAME.containsKey(typeName)) {
			return INSTANCES_BY_TYPE_NAME.get(typeName);
		}

		// The first constant in declaration order that matches wins and is cached. Where names are
		// shared, as with COMPONENT and DYNAMIC_COMPONENT, reordering constants can change the
		// result.
		for (ApexDataType dataType : ApexDataType.values()) {
			if (isInstance(typeName, dataType)) {
				INSTANCES_BY_TYPE_NAME.put(typeName, dataType);
				return dataType;
			}
		}

		INSTANCES_BY_TYPE_NAME.put(typeName, null);

		return null;
	}

	/**
	 * Determines whether the specified data type name is an instance of the specified data type
	 *
	 * @param rawDataTypeName the name of the data type
	 * @param dataType the {@link ApexDataType data type} to check against
	 * @return {@code true} if the data type is an instance, {@code false} otherwise
	 */
	public static boolean isInstance(@Nullable final String rawDataTypeName, @Nullable final ApexDataType dataType) {
		if (rawDataTypeName == null || dataType == null) {
			return false;
		}

		String name = rawDataTypeName.toUpperCase();
		String namespace = dataType.getNamespace();
		// Null and empty namespaces both allow bare names.
		boolean bareNameAllowed = StringUtil.isEmpty(namespace)
				|| ApexSystemNamespace.isImplicitSystemNamespace(namespace);

		// A dotted name must equal the full key form. A bare name can only match the key form when
		// the namespace is absent or implicit. For the SCHEMA_ constants the key form itself
		// carries the namespace, so a bare "Location" never resolves to SCHEMA_LOCATION.
		return (name.contains(".") && StringUtil.equals(name, dataType.getFullKeyForm())
				|| (bareNameAllowed && StringUtil.equals(name, dataType.getKeyForm()))
		);
	}

	/**
	 * Determines whether the specified type declaration refers to the specified {@link ApexDataType data type}
	 *
	 * @param typeDeclaration the type declaration to check
	 * @param dataType The {@link ApexDataType data type} to compare to the type declaration.
	 * @return {@code true} if the type declaration refers to the data type, {@code false} otherwise
	 */
	public static boolean isInstance(@Nullable final ApexTypeDeclaration typeDeclaration, @Nullable final ApexDataType dataType) {
		if (typeDeclaration == null) {
			return false;
		}

		// The declaration's full name is used, so a declaration can match through either the
		// dotted or the bare path.
		return isInstance(typeDeclaration.getFullName(), dataType);
	}

	/**
	 * Convert the specified field name to a probable relationship name by replacing field ID suffixes.
	 *
	 * @param fieldName field name
	 * @return relationship name for the field
	 */
	@NotNull
	public static String fieldNameToRelationshipName(@NotNull final String fieldName) {
		String relationshipName;

		if (SObjectUtil.isCustomSObjectFieldName(fieldName)) {
			// A custom suffix at the end becomes "__r", regardless of case, e.g. "Owner__c" gives
			// "Owner__r".
			relationshipName = fieldName.replaceAll("__(?:[cC]|[xX]|[rR]|[mM][dD][tT]|[eE]|[bB]|[kK][aA]|[kK][aA][vV])$", "__r");
		} else {
			// A trailing "Id" is dropped in any case, e.g. "AccountId" gives "Account". A name
			// without it, such as "Name", is returned unchanged.
			relationshipName = fieldName.replaceAll("[iI][dD]$", "");
		}

		return relationshipName;
	}

	/**
	 * Get the preferred form of the raw data type (i.e: Foo.Exception = Foo.Exception, LOCATION = Location).
	 * If the type name doesn't match a known {@link ApexDataType data type}, the type name is returned as is.
	 *
	 * @param dataTypeName the raw data type
	 * @return the normalized (preferred form) of the data type
	 */
	@Nullable
	public static String getPreferredForm(@Nullable final String dataTypeName) {
		// Null and empty names give null. Unknown names come back exactly as passed, without case
		// normalization.
		if (StringUtil.isEmpty(dataTypeName)) {
			return null;
		}

		ApexDataType dataType = getInstance(dataTypeName);

		return (dataType != null) ? dataType.getPreferredForm() : dataTypeName;
	}

	/**
	 * Determine if a value with the specified type is assignable to a field with this type.
	 *
	 * @param otherType the type of the value to check
	 * @return {@code true} if the other type is assignable to this type; {@code false} otherwise
	 */
	public boolean isAssignableFrom(@Nullable final ApexDataType otherType) {
		// OBJECT accepts anything, even a null otherType. Any type accepts itself.
		if (this == OBJECT || this == otherType) {
			return true;
		} else if (otherType == NULL) {
			return true;
		} else {
			switch (this) {
				// Only the listed schema types count. TOOLING_SOBJECT and plain SOBJECT subtypes
				// not in the set are rejected.
				case SOBJECT: return SOBJECT_DATA_TYPES.contains(otherType);

				// INTEGER has no case, so it accepts only itself and NULL, while LONG accepts
				// every other numeric type.
				case LONG:
					return (otherType == INTEGER
							|| otherType == DECIMAL
							|| otherType == DOUBLE
					);

				case DECIMAL:
					return (otherType == DOUBLE
							|| otherType == INTEGER
							|| otherType == LONG
					);

				case DOUBLE:
					return (otherType == DECIMAL
							|| otherType == INTEGER
							|| otherType == LONG
					);

				// ID and STRING accept each other.
				case ID:
					return (otherType == STRING);

				case STRING:
					return (otherType == ID);

				// This is one-way: DATE accepts a DATETIME only through identity, which never
				// holds.
				case DATETIME: return (otherType == DATE);

				// Targets without a case below fall through to false.
				case ITERABLE: return (otherType == LIST || otherType == SET);
			}
		}

		return false;
	}
}
