package com.raldevo.symtab;

import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.intellij.openapi.util.text.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * ApexType Enum type that stores know Apex data types and provides methods to work with them.
 * <p/>
 * Types are either SYSTEM types provided by Force.com platform or are CUSTOM. Custom types are
 * those user-defined types. ApexType only contains information on system types.
 */

@SuppressWarnings("SpellCheckingInspection")
public enum ApexDataType {
    // The below types each have a type name.
    BLOB(ApexSystemNamespace.SYSTEM, "Blob"),
    BOOLEAN(ApexSystemNamespace.SYSTEM, "Boolean"),
    CURRENCY(ApexSystemNamespace.SYSTEM, "Currency"),
    DATE(ApexSystemNamespace.SYSTEM, "Date"),
    DATETIME(ApexSystemNamespace.SYSTEM, "Datetime"),
    DECIMAL(ApexSystemNamespace.SYSTEM, "Decimal"),
    DOUBLE(ApexSystemNamespace.SYSTEM, "Double"),
    EMAIL(ApexSystemNamespace.SYSTEM, "Email"),
    EXCEPTION(ApexSystemNamespace.SYSTEM, "Exception"),
    ID(ApexSystemNamespace.SYSTEM, "Id"),
    INTEGER(ApexSystemNamespace.SYSTEM, "Integer"),
    LIST(ApexSystemNamespace.SYSTEM, "List"),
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
    URL(ApexSystemNamespace.SYSTEM, "Url"),
    VOID(null, "void"),

    // The below types have a namespace and a custom type name
    DESCRIBESOBJECTRESULT(ApexSystemNamespace.SCHEMA, "DescribeSObjectResult"),
    SOBJECTFIELD(ApexSystemNamespace.SCHEMA, "SObjectField"),
    DESCRIBEFIELDRESULT(ApexSystemNamespace.SCHEMA, "DescribeFieldResult"),
    PAGE(null, "Page"),
    PAGEREFERENCE(ApexSystemNamespace.SYSTEM, "PageReference"),
    SITE(ApexSystemNamespace.SYSTEM, "Site"),
    SOBJECTTYPEFIELDS(ApexSystemNamespace.SCHEMA, "SObjectTypeFields"),
    SOBJECTTYPEFIELDSETS(ApexSystemNamespace.SCHEMA, "SObjectTypeFieldSets"),

    // The below types are pseudo-types for looking up data types. They do not represent actual Apex types
    // but instead refer to actual Apex types.
    AUTONUMBER(ApexSystemNamespace.SYSTEM, STRING),
    CHECKBOX(ApexSystemNamespace.SYSTEM, BOOLEAN),
    COMBOBOX(ApexSystemNamespace.SYSTEM, STRING),
    ENCRYPTEDSTRING(ApexSystemNamespace.SYSTEM, STRING),
    ENCRYPTEDTEXT(ApexSystemNamespace.SYSTEM, STRING),
    FILE(ApexSystemNamespace.SYSTEM, BLOB),
    HIERARCHY(ApexSystemNamespace.SYSTEM, ID),
    HTML(ApexSystemNamespace.SYSTEM, STRING),
    LONGTEXTAREA(ApexSystemNamespace.SYSTEM, STRING),
    LOOKUP(ApexSystemNamespace.SYSTEM, ID),
    MASTERDETAIL(ApexSystemNamespace.SYSTEM, ID),
    MULTIPICKLIST(ApexSystemNamespace.SYSTEM, STRING),
    NUMBER(ApexSystemNamespace.SYSTEM, DECIMAL),
    PERCENT(ApexSystemNamespace.SYSTEM, DECIMAL),
    PHONE(ApexSystemNamespace.SYSTEM, STRING),
    PICKLIST(ApexSystemNamespace.SYSTEM, STRING),
    SUMMARY(ApexSystemNamespace.SYSTEM, DECIMAL),
    TEXT(ApexSystemNamespace.SYSTEM, STRING),
    TEXTAREA(ApexSystemNamespace.SYSTEM, STRING);

    public static final String APEX_NAME_DELIMITER = ".";
    public static final String ESCAPED_APEX_NAME_DELIMITER = "\\.";
    public static final String SOBJECT_NAME_DELIMITER = "__";
    /**
     * A non-capturing group that matches either a literal dot or a double underscore.
     */
    public static final String NAMESPACE_TYPE_SEPARATOR_NO_CAPTURE = "(?:\\" + APEX_NAME_DELIMITER + "|" + SOBJECT_NAME_DELIMITER + ")";
    public static final String CUSTOM_OBJECT_FIELD_SUFFIX = "__c";
    public static final String CUSTOM_RELATIONSHIP_SUFFIX = "__r";
    /**
     * Matches a double underscore followed by one letter at the very end of a name, such as "__c"
     * or "__r".
     */
    public static final String CUSTOM_OBJECT_FIELD_SUFFIX_PATTERN = SOBJECT_NAME_DELIMITER + "[a-zA-Z]$";
    public static final String HISTORY_OBJECT_SUFFIX = "__History";
    public static final String SHARE_OBJECT_SUFFIX = "__Share";
    public static final String[] CUSTOM_OBJECT_SUFFIX_VARIATIONS = new String[] { HISTORY_OBJECT_SUFFIX, SHARE_OBJECT_SUFFIX };

    /**
     * Lookup cache. Misses are stored as null, so containsKey, not a null result from get, tells a
     * cached miss from an unseen name.
     */
    private static final Map<String, ApexDataType> INSTANCES_BY_TYPE_NAME = new HashMap<String, ApexDataType>();

    private final String namespace;
    private final String preferredForm;
    private final String fullPreferredForm;
    private final String keyForm;
    private final String fullKeyForm;

    /**
     * With a null namespace, both full forms are just the name. An implicit namespace is left out
     * of the full preferred form but kept in the full key form.
     */
    ApexDataType(ApexSystemNamespace namespace, String preferredForm) {
        this.namespace = namespace != null ? namespace.getPreferredForm() : null;
        this.preferredForm = preferredForm;

        StringBuilder fullPreferredFormBuilder = new StringBuilder();
        if (this.namespace != null && !namespace.isImplicit()) {
            fullPreferredFormBuilder.append(this.namespace).append(APEX_NAME_DELIMITER);
        }
        fullPreferredFormBuilder.append(getPreferredForm());
        fullPreferredForm = fullPreferredFormBuilder.toString();

        // The key form comes from the constant name, not the preferred form. So "AUTONUMBER" finds
        // AUTONUMBER even though its preferred form is "String".
        this.keyForm = this.name().toUpperCase();
        StringBuilder fullKeyFormBuilder = new StringBuilder();
        if (this.namespace != null) {
            fullKeyFormBuilder.append(this.namespace).append(APEX_NAME_DELIMITER);
        }
        fullKeyFormBuilder.append(preferredForm);
        this.fullKeyForm = fullKeyFormBuilder.toString().toUpperCase();
    }

    ApexDataType(ApexSystemNamespace namespace, ApexDataType source) {
        this(namespace, source.getPreferredForm());
    }

    ApexDataType(String preferredForm) {
        this(null, preferredForm);
    }

    public final String getNamespace() {
        return namespace;
    }

    public final String getPreferredForm() {
        return preferredForm;
    }

    public final String getFullPreferredForm() {
        return fullPreferredForm;
    }

    public final String getKeyForm() {
        return keyForm;
    }

    public final String getFullKeyForm() {
        return fullKeyForm;
    }

    /**
     * Retrieves the {@code ApexDataType} enum instance for the specified type. If the specified type does not
     * represent a built-in type a null is returned.
     *
     * @param keyFormTypeName a unique key for the given type
     *
     * @return The ApexDataType or null if no type matches the specified type
     */
    public static ApexDataType getInstance(String keyFormTypeName) {
        // A null name returns null and is not cached.
        if (keyFormTypeName == null) {
            return null;
        }

        // Normalize to upper-case for lookup purposes
        keyFormTypeName = keyFormTypeName.toUpperCase();

        if (INSTANCES_BY_TYPE_NAME.containsKey(keyFormTypeName)) {
            return INSTANCES_BY_TYPE_NAME.get(keyFormTypeName);
        } else {
            // Linear scan in declaration order. The first match is cached under the upper-cased
            // name.
            for (ApexDataType type : ApexDataType.values()) {
                if (isInstance(keyFormTypeName, type)) {
                    INSTANCES_BY_TYPE_NAME.put(keyFormTypeName, type);
                    return type;
                }
            }

            INSTANCES_BY_TYPE_NAME.put(keyFormTypeName, null);
            return null;
        }
    }

    /**
     * Check to see if the specified keyForm is an instance of the specified type.
     *
     * @param keyForm   the key form of the name to test
     * @param type      the data type to test
     * @param matchCase whether keyForm is used as given instead of being upper-cased first
     *
     * @return true if keyForm represents an instance of type, otherwise false
     */
    private static boolean isInstance(String keyForm, ApexDataType type, boolean matchCase) {
        // A null name can never be an instance.
        if (keyForm == null) {
            return false;
        }

        // Normalize the case if requested
        keyForm = matchCase ? keyForm : keyForm.toUpperCase();

        // a qualified name is compared against the full key form of the type, otherwise against
        // the unqualified key form
        if (StringUtil.isNotEmpty(keyForm) && keyForm.contains(APEX_NAME_DELIMITER)) {
            // A name containing a dot is treated as qualified and compared to the full key form.
            // Anything else is compared to the constant's key form.
            return StringUtil.equals(keyForm, type.getFullKeyForm());
        } else {
            return StringUtil.equals(keyForm, type.getKeyForm());
        }
    }

    public static boolean isInstance(String keyForm, ApexDataType type) {
        return isInstance(keyForm, type, false);
    }

    public static boolean isInstance(final ApexTypeDeclaration typeDeclaration, ApexDataType type) {
        if (typeDeclaration == null) {
            return false;
        }

        String keyForm = typeDeclaration.getFullName();
        return isInstance(keyForm, type);
    }

    /**
     * "Parent__c" or "Parent__C" becomes "Parent__r". Otherwise a trailing "Id" in any case is
     * stripped, so "OwnerId" gives "Owner", and other names come back unchanged.
     */
    public static String fieldNameToRelationshipName(final String fieldName) {
        String relationshipName = null;
        if (StringUtil.endsWithIgnoreCase(fieldName, CUSTOM_OBJECT_FIELD_SUFFIX)) {
            // strip the "__c" suffix and add the "__r" suffix
            relationshipName = fieldName.replaceAll("__[cC]$",
                    CUSTOM_RELATIONSHIP_SUFFIX.toLowerCase()); // default to lower case for relationship name
        } else {
            relationshipName = fieldName.replaceAll("[iI][dD]$", "");
        }

        return relationshipName;
    }

    /**
     * Null or empty input gives null. A known name gives its canonical casing, so "string" gives
     * "String" and "checkbox" gives "Boolean". Unknown names come back unchanged.
     */
    public static String getPreferredForm(String forName) {
        String preferredForm = null;
        if (StringUtil.isEmpty(forName)) {
            preferredForm = null;
        } else {
            ApexDataType instance = ApexDataType.getInstance(forName);
            if (instance != null) {
                preferredForm = instance.getPreferredForm();
            } else {
                preferredForm = forName;
            }
        }

        return preferredForm;
    }

    /**
     * OBJECT accepts any type, including null. Otherwise widening is one-way: LONG accepts
     * INTEGER, but INTEGER accepts only itself. ID and STRING accept each other. Pseudo-types are
     * distinct constants, so TEXT is not assignable from STRING.
     */
    public final boolean isAssignableFrom(ApexDataType fromType) {
        if (this == OBJECT || this == fromType) {
            return true;
        }

        boolean assignable = false;
        switch (this) {
            case DECIMAL:
                assignable = (fromType == INTEGER || fromType == DOUBLE || fromType == LONG);
                break;

            case DOUBLE:
                assignable = (fromType == INTEGER || fromType == DECIMAL || fromType == LONG);
                break;

            case ID:
                assignable = (fromType == STRING);
                break;

            case LONG:
                assignable = (fromType == INTEGER);
                break;

            case STRING:
                assignable = (fromType == ID);
                break;
        }

        return assignable;
    }
}
