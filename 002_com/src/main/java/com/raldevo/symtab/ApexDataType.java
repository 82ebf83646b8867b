/*
 * Catalogues the built-in Apex data types, each with a namespace and several name forms used for
 * lookup, along with naming constants for custom objects and fields. Each constant derives its
 * full, preferred and key forms once in the constructor from an ApexSystemNamespace. getInstance
 * maps a type name to a constant by comparing upper-case forms and caches every answer, misses
 * included. isAssignableFrom encodes which types may receive values of which others, and
 * fieldNameToRelationshipName turns a lookup field name into its relationship name.
 */
package com.raldevo.symtab;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The third constructor argument, when present, is the field form: the preferred name of the type
 * that a field of this kind holds, so LOOKUP holds an Id and PERCENT a Decimal.
 */
public enum ApexDataType {
	ADDRESS(ApexSystemNamespace.SYSTEM, "Address"),
	BLOB(ApexSystemNamespace.SYSTEM, "Blob"),
	BOOLEAN(ApexSystemNamespace.SYSTEM, "Boolean"),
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
	NULL("null"),
	OBJECT(ApexSystemNamespace.SYSTEM, "Object"),
	SET(ApexSystemNamespace.SYSTEM, "Set"),
	SOBJECT(ApexSystemNamespace.SYSTEM, "SObject"),
	SOBJECTTYPE(ApexSystemNamespace.SCHEMA, "SObjectType"),
	STRING(ApexSystemNamespace.SYSTEM, "String"),
	TIME(ApexSystemNamespace.SYSTEM, "Time"),
	TYPE(ApexSystemNamespace.SYSTEM, "Type"),
	URL(ApexSystemNamespace.SYSTEM, "Url", STRING),
	VOID(null, "void"),
	AGGREGATERESULT("AggregateResult"),
	DESCRIBESOBJECTRESULT(ApexSystemNamespace.SCHEMA, "DescribeSObjectResult"),
	SOBJECTFIELD(ApexSystemNamespace.SCHEMA, "SObjectField"),
	DESCRIBEFIELDRESULT(ApexSystemNamespace.SCHEMA, "DescribeFieldResult"),
	FIELDSET(ApexSystemNamespace.SCHEMA, "FieldSet"),
	ITERABLE(ApexSystemNamespace.SYSTEM, "Iterable"),
	ITERATOR(ApexSystemNamespace.SYSTEM, "Iterator"),
	LABEL(ApexSystemNamespace.SYSTEM, "Label"),
	PAGE(ApexSystemNamespace.SYSTEM, "Page"),
	PAGEREFERENCE(ApexSystemNamespace.SYSTEM, "PageReference"),
	SCHEMA(ApexSystemNamespace.SYSTEM, "Schema"),
	SITE(ApexSystemNamespace.SYSTEM, "Site"),
	SOBJECTTYPEFIELDS(ApexSystemNamespace.SCHEMA, "SObjectTypeFields"),
	SOBJECTTYPEFIELDSETS(ApexSystemNamespace.SCHEMA, "SObjectTypeFieldSets"),
	TRIGGER(ApexSystemNamespace.SYSTEM, "Trigger"),
	TRIGGEROPERATION(ApexSystemNamespace.SYSTEM, "TriggerOperation"),
	USER(ApexSystemNamespace.SYSTEM, "User"),
	VERSION(ApexSystemNamespace.SYSTEM, "Version"),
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
	
	/**
	 * Linked sets keep insertion order, so iteration yields integer, long, double and then
	 * decimal.
	 */
	public static final Set<ApexDataType> NUMERIC_DATA_TYPES = new LinkedHashSet<>(Arrays.asList(new ApexDataType[] { ApexDataType.INTEGER, ApexDataType.LONG, ApexDataType.DOUBLE, ApexDataType.DECIMAL }));
	public static final Set<ApexDataType> DATE_TIME_DATA_TYPES = new LinkedHashSet<>(Arrays.asList(new ApexDataType[] { ApexDataType.DATE, ApexDataType.DATETIME }));
	/**
	 * Static fields initialise in declaration order, so the two sets above are already filled when
	 * this initialiser runs; the numeric types come first, then date and datetime.
	 */
	public static final Set<ApexDataType> NUMERIC_AND_DATE_TIME_DATA_TYPES = new LinkedHashSet<ApexDataType>() {{
		addAll(NUMERIC_DATA_TYPES);
		addAll(DATE_TIME_DATA_TYPES);
	}};
	
	public static final String APEX_NAME_DELIMITER = ".";
	public static final String ESCAPED_APEX_NAME_DELIMITER = "\\.";
	public static final String SOBJECT_NAME_DELIMITER = "__";
	public static final String NAMESPACE_TYPE_SEPARATOR_NO_CAPTURE = "(?:\\.|__)";
    public static final String CUSTOM_OBJECT_FIELD_SUFFIX = "__c";
    public static final String EXTERNAL_OBJECT_SUFFIX = "__x";
    public static final String CUSTOM_METADATA_TYPE_SUFFIX = "__mdt";
    public static final String PLATFORM_EVENT_SUFFIX = "__e";
    public static final String CUSTOM_RELATIONSHIP_SUFFIX = "__r";
    /**
     * Matches "__" followed by c, x, r, mdt or e in either case at the end of a name, so
     * "Total__C" and "Log__mdt" both match.
     */
    public static final String CUSTOM_OBJECT_FIELD_SUFFIX_PATTERN = SOBJECT_NAME_DELIMITER + "(?:[cC]|[xX]|[rR]|[mM][dD][tT]|[eE])$";
    public static final String HISTORY_OBJECT_SUFFIX = "__History";
    public static final String SHARE_OBJECT_SUFFIX = "__Share";
    
	public static final String[] CUSTOM_OBJECT_SUFFIX_VARIATIONS = new String[] {
		HISTORY_OBJECT_SUFFIX,
		SHARE_OBJECT_SUFFIX
	};

	/**
	 * Caches getInstance results by upper-case name; a null value marks a name already known to
	 * match no constant.
	 */
	private static final Map<String, ApexDataType> INSTANCES_BY_TYPE_NAME = new HashMap<>();
	
	private final String namespace;
	private final String preferredForm;
	private final String fullPreferredForm;
	private final String fieldForm;
	private final String fullForm;
	private final String keyForm;
	private final String fullKeyForm;

	/**
	 * Computes every derived form once; the namespace is stored as the namespace's preferred form,
	 * or as null when none is given.
	 */
	ApexDataType(ApexSystemNamespace namespace, String preferredForm, String fieldForm) {
		this.namespace = namespace != null ? namespace.getPreferredForm() : null;
		this.preferredForm = preferredForm;
		this.fieldForm = fieldForm;
		
		StringBuilder fullPreferredFormBuilder = new StringBuilder();
		// An implicit namespace is left out of the full preferred form but kept in fullForm, so a
		// type can be shown by its short name while being keyed by its qualified one.
		if (this.namespace != null && !namespace.isImplicit()) {
			fullPreferredFormBuilder.append(this.namespace).append(ApexDataType.APEX_NAME_DELIMITER);
		}
		fullPreferredFormBuilder.append(this.preferredForm);
		this.fullPreferredForm = fullPreferredFormBuilder.toString();
		
		StringBuilder fullFormBuilder = new StringBuilder();
		if (this.namespace != null) {
			fullFormBuilder.append(this.namespace).append(ApexDataType.APEX_NAME_DELIMITER);
		}
		fullFormBuilder.append(preferredForm);
		this.fullForm = fullFormBuilder.toString();
		
		// The key form comes from the constant's name rather than the preferred form, so CHECKBOX
		// keys as "CHECKBOX" and BASE_64 as "BASE_64"; a type name matches when it upper-cases to
		// that string.
		this.keyForm = name().toUpperCase();
		// With no namespace, as for NULL or VOID, the full form is just "null" or "void" and the
		// full key form is "NULL" or "VOID".
		this.fullKeyForm = fullFormBuilder.toString().toUpperCase();
	}
	
	ApexDataType(ApexSystemNamespace namespace, String preferredForm) {
		this(namespace, preferredForm, preferredForm);
	}
	
	/**
	 * Each type passed here is a constant declared above, so its preferred form is already set
	 * when this runs; URL gets "String" as its field form.
	 */
	ApexDataType(ApexSystemNamespace namespace, String preferredForm, ApexDataType fieldFormDataType) {
		this(namespace, preferredForm, fieldFormDataType.getPreferredForm());
	}
	
	ApexDataType(String preferredForm) {
		this(null, preferredForm);
	}

	public String getNamespace() {
		return namespace;
	}

	public String getPreferredForm() {
		return preferredForm;
	}

	public String getFullPreferredForm() {
		return fullPreferredForm;
	}
	
	public String getFieldForm() {
		return fieldForm;
	}
	
	public String getKeyForm() {
		return keyForm;
	}
	
	public String getFullKeyForm() {
		return fullKeyForm;
	}
	
	public String getFullForm() {
		return fullForm;
	}
	
	/**
	 * Returns the first constant in declaration order that matches, or null for a null or
	 * unmatched name; "date" upper-cases to "DATE" and returns DATE.
	 */
	public static ApexDataType getInstance(String typeName) {
		if (typeName == null) { return null; }
		String typeKey = typeName.toUpperCase();
		// containsKey is needed because a cached miss is stored as null, which get alone could not
		// tell apart from an absent entry.
		if (INSTANCES_BY_TYPE_NAME.containsKey(typeKey)) { return INSTANCES_BY_TYPE_NAME.get(typeKey); }
		for(ApexDataType dataType : values()) {
			if (isInstance(typeKey, dataType)) {
				INSTANCES_BY_TYPE_NAME.put(typeKey, dataType);
				return dataType;
			}
		}
		INSTANCES_BY_TYPE_NAME.put(typeKey, null);
		return null;
	}
	
	private static boolean isInstance(String typeName, ApexDataType dataType, boolean alreadyUpperCase) {
		if (typeName == null) { return false; }
		String typeKey = alreadyUpperCase ? typeName : typeName.toUpperCase();
		// A name containing a dot is compared with the full key form, so "Schema.SObjectType" must
		// match on both namespace and name; a name without a dot, or an empty name, is compared
		// with the bare key form.
		return StringUtil.isNotEmpty(typeKey) && typeKey.contains(APEX_NAME_DELIMITER) ? StringUtil.equals(typeKey, dataType.getFullKeyForm()) : StringUtil.equals(typeKey, dataType.getKeyForm());
	}
	
	public static boolean isInstance(String typeName, ApexDataType dataType) {
		return isInstance(typeName, dataType, false);
	}
	
	/**
	 * Uses the declaration's full name, so the dot rule above decides whether its namespace has to
	 * match.
	 */
	public static boolean isInstance(ApexTypeDeclaration typeDeclaration, ApexDataType dataType) {
		if (typeDeclaration == null) { return false; }
		String typeName = typeDeclaration.getFullName();
		return isInstance(typeName, dataType);
	}
	
	/**
	 * Custom names, as judged by ApexLanguage, have their object or field suffix replaced by
	 * "__r", so "Parent__c" gives "Parent__r"; other names lose a trailing "Id" in any case, so
	 * "OwnerId" gives "Owner".
	 */
	public static String fieldNameToRelationshipName(String fieldName) {
		String relationshipName;
		if (ApexLanguage.isCustomSObjectFieldName(fieldName)) {
			relationshipName = fieldName.replaceAll(ApexDataType.CUSTOM_OBJECT_FIELD_SUFFIX_PATTERN, ApexDataType.CUSTOM_RELATIONSHIP_SUFFIX);
		} else {
			relationshipName = fieldName.replaceAll("[iI][dD]$",  "");
		}
		return relationshipName;
	}
	
	/**
	 * Normalises the casing of a known type name, so "string" gives "String"; unknown names come
	 * back unchanged, and a null or empty name gives null.
	 */
	public static String getPreferredForm(String typeName) {
		if (StringUtil.isEmpty(typeName)) { return null; }
		ApexDataType dataType = getInstance(typeName);
		return dataType != null ? dataType.getPreferredForm() : typeName;
	}
	
	/**
	 * Answers whether a value of otherDataType may be stored in this type; the table is not
	 * symmetric, so LONG accepts DECIMAL while INTEGER accepts only itself and NULL.
	 */
	public boolean isAssignableFrom(ApexDataType otherDataType) {
		if (this == OBJECT || this == otherDataType) {
			return true;
		} else if (otherDataType == NULL) {
			return true;
		}
		// Types with no case here, such as DATE, accept only themselves and NULL; STRING and ID
		// each accept the other.
		switch(this) {
		case SOBJECT:
			return otherDataType == USER || otherDataType == AGGREGATERESULT;
		case ID:
			return otherDataType == STRING;
		case DECIMAL:
			return otherDataType == DOUBLE || otherDataType == INTEGER || otherDataType == LONG;
		case DOUBLE:
			return otherDataType == DECIMAL || otherDataType == INTEGER || otherDataType == LONG;
		case LONG:
			return otherDataType == INTEGER || otherDataType == DECIMAL || otherDataType == DOUBLE;
		case STRING:
			return otherDataType == ID;
		case DATETIME:
			return otherDataType == DATE;
		default:
			return false;
		}
	}
}
