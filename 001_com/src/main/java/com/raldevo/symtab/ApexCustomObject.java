/*
 * Models a custom object as a name with namespaces and a set of fields, each field holding its own
 * namespaces, type and optional label, description, help text and relationship details. A full
 * name joins a non-empty namespace to the name with the "__" delimiter, and there is both an
 * official form and a local form. Upper-cased copies of these names serve as keys. Two objects are
 * equal when their upper-cased official full names match, and two fields are equal when their
 * upper-cased plain names match; the field rule decides how the field set drops duplicates. Fields
 * are added only through addField, and getFieldsByLocalName turns the set into a map keyed by
 * local key form.
 */
package com.raldevo.symtab;

import com.intellij.openapi.util.text.StringUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ApexCustomObject {
    private final String officialNamespace;
    private final String localNamespace;
    private final String name;
    /**
     * Membership follows the field's equals, which compares only upper-cased names, so namespaces
     * and type play no part in duplicate detection.
     */
    private final Set<ApexCustomObjectField> fields = new HashSet<ApexCustomObjectField>();

    public ApexCustomObject(String officialNamespace, String localNamespace, String name) {
        this.officialNamespace = officialNamespace;
        this.localNamespace = localNamespace;
        this.name = name;
    }

    public String getOfficialNamespace() {
        return officialNamespace;
    }

    public String getLocalNamespace() {
        return localNamespace;
    }

    public String getName() {
        return name;
    }

    /**
     * With official namespace "ns" and name "Foo__c" this gives "ns__Foo__c"; a null or empty
     * namespace gives just "Foo__c".
     */
    public String getFullName() {
        String fullName = "";
        if (StringUtil.isNotEmpty(officialNamespace)) {
            fullName += officialNamespace + ApexDataType.SOBJECT_NAME_DELIMITER;
        }
        fullName += name;

        return fullName;
    }

    public String getLocalFullName() {
        String localFullName = "";
        if (StringUtil.isNotEmpty(localNamespace)) {
            localFullName += localNamespace + ApexDataType.SOBJECT_NAME_DELIMITER;
        }
        localFullName += name;

        return localFullName;
    }

    /**
     * HashSet.add keeps an existing equal element, so when a field with the same name in any case
     * is already present, the set is unchanged and the returned field is not the stored one.
     */
    public ApexCustomObjectField addField(String officialNamespace, String localNamespace, String name, String type) {
        ApexCustomObjectField field = new ApexCustomObjectField(officialNamespace, localNamespace, name, type);
        fields.add(field);

        return field;
    }

    /**
     * A new map is built on every call, keyed by the local key form; for local namespace "loc" and
     * name "Amount__c" the key is "LOC__AMOUNT__C".
     */
    public Map<String, ApexCustomObjectField> getFieldsByLocalName() {
        Map<String, ApexCustomObjectField> fieldMap = new HashMap<String, ApexCustomObjectField>();
        for (ApexCustomObjectField field : fields) {
            fieldMap.put(field.getLocalFullNameKeyForm(), field);
        }

        return fieldMap;
    }

    @Override
    public int hashCode() {
        return getKeyForm().hashCode();
    }

    /**
     * Requiring the exact same runtime class means an instance never equals an instance of a
     * subclass. The comparison ignores case and the local namespace, matching hashCode, which also
     * hashes the upper-cased official full name.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (!obj.getClass().equals(getClass())) {
            return false;
        }

        ApexCustomObject that = (ApexCustomObject) obj;
        return this.getKeyForm().equals(that.getKeyForm());
    }


    @Override
    public String toString() {
        return getFullName();
    }

    public String getKeyForm() {
        return getFullName().toUpperCase();
    }

    public String getLocalKeyForm() {
        return getLocalFullName().toUpperCase();
    }

    public static class ApexCustomObjectField {
        private final String officialNamespace;
        private final String localNamespace;

        private final String name;
        private final String type;

        private String label;
        private String description;
        private String inlineHelpText;
        private String referenceTo;
        private String relationshipName;
        private String relationshipOrder;

        public ApexCustomObjectField(String officialNamespace, String localNamespace, String name, String type) {
            this.officialNamespace = officialNamespace;
            this.localNamespace = localNamespace;

            this.name = name;
            this.type = type;
        }

        public String getOfficialNamespace() {
            return officialNamespace;
        }

        public String getLocalNamespace() {
            return localNamespace;
        }

        /**
         * Builds the name in the same way as the object's full name, using the field's official
         * namespace; for example "ns" and "Total__c" give "ns__Total__c".
         */
        public String getFullName() {
            String fullName = "";
            String officialNamespace = null;
            if (StringUtil.isNotEmpty(officialNamespace = getOfficialNamespace())) {
                fullName += officialNamespace + ApexDataType.SOBJECT_NAME_DELIMITER;
            }
            fullName += getName();
            return fullName;
        }

        public String getLocalFullName() {
            String localFullName = "";
            String localNamespace = null;
            if (StringUtil.isNotEmpty(localNamespace = getLocalNamespace())) {
                localFullName += localNamespace + ApexDataType.SOBJECT_NAME_DELIMITER;
            }
            localFullName += getName();
            return localFullName;
        }

        public String getFullNameKeyForm() {
            return getFullName().toUpperCase();
        }

        public String getLocalFullNameKeyForm() {
            return getLocalFullName().toUpperCase();
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getInlineHelpText() {
            return inlineHelpText;
        }

        public void setInlineHelpText(String inlineHelpText) {
            this.inlineHelpText = inlineHelpText;
        }

        public String getReferenceTo() {
            return referenceTo;
        }

        public void setReferenceTo(String referenceTo) {
            this.referenceTo = referenceTo;
        }

        /**
         * Derives the name from the field name, not from referenceTo. A trailing "__" plus one
         * letter becomes "__r", so "Account__c" with namespace "ns" gives "ns__Account__r". A name
         * without such an ending is kept unchanged.
         */
        public String getFullReferenceName() {
            String fullReferenceName = "";
            if (StringUtil.isNotEmpty(getOfficialNamespace())) {
                fullReferenceName += getOfficialNamespace() + ApexDataType.SOBJECT_NAME_DELIMITER;
            }
            fullReferenceName += getName().replaceAll(ApexDataType.CUSTOM_OBJECT_FIELD_SUFFIX_PATTERN,
                    ApexDataType.CUSTOM_RELATIONSHIP_SUFFIX.toLowerCase());
            return fullReferenceName;
        }

        public String getRelationshipName() {
            return relationshipName;
        }

        public void setRelationshipName(String relationshipName) {
            this.relationshipName = relationshipName;
        }

        /**
         * Appends "__r" to the stored relationship name; with namespace "ns" and relationship name
         * "Owner" this yields "ns__Owner__r".
         */
        public String getFullRelationshipName() {
            String fullRelationshipName = "";
            if (StringUtil.isNotEmpty(getOfficialNamespace())) {
                fullRelationshipName += getOfficialNamespace() + ApexDataType.SOBJECT_NAME_DELIMITER;
            }

            fullRelationshipName += getRelationshipName() + ApexDataType.CUSTOM_RELATIONSHIP_SUFFIX;
            return fullRelationshipName;
        }

        public String getRelationshipOrder() {
            return relationshipOrder;
        }

        public void setRelationshipOrder(String relationshipOrder) {
            this.relationshipOrder = relationshipOrder;
        }

        @Override
        public int hashCode() {
            return getKeyForm().hashCode();
        }

        /**
         * Only the upper-cased name takes part, so fields with the same name but different
         * namespaces or types count as equal, which is consistent with hashCode.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (o == null) {
                return false;
            } else if (!o.getClass().equals(getClass())) {
                return false;
            }

            ApexCustomObjectField that = (ApexCustomObjectField) o;
            return this.getKeyForm().equalsIgnoreCase(that.getKeyForm());
        }

        @Override
        public String toString() {
            return getName();
        }

        public String getKeyForm() {
            return getName().toUpperCase();
        }
    }
}
