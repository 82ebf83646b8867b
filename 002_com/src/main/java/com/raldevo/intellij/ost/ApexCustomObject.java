/*
 * Models a custom SObject: its name under an official and an organization namespace, a set of
 * fields gathered through addField or merge, and an optional object XML file parsed on first use.
 * Equality and hashing use the upper-cased official full name, so objects differing only in letter
 * case match. toDescribeSObjectResult builds a partner-API describe result from the parsed
 * metadata, six fixed standard fields, and the output of each collected field's toField. The
 * nested ApexCustomObjectField holds one field's naming, type text and relationship details, and
 * maps the type text to a FieldType.
 */
package com.raldevo.intellij.ost;

import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcXmlUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.metadata.CustomObject;
import com.sforce.soap.partner.DescribeSObjectResult;
import com.sforce.soap.partner.Field;
import com.sforce.soap.partner.FieldType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexCustomObject {
    private final VirtualFile customObjectXmlFile;
    /**
     * Prefix of the official full name and key form; null or empty means no prefix, so the full
     * name is just the name.
     */
    private final String      officialNamespace;
    /**
     * Prefix of the organization full name, which is the name written into describe results; null
     * or empty means no prefix.
     */
    private final String      organizationNamespace;
    private final String      name;
    /**
     * Duplicates are judged by ApexCustomObjectField.equals, which compares names ignoring case
     * and ignores namespaces, so a second field named "amount__c" next to "Amount__c" is not added
     * and the first one stays.
     */
    private final Set<ApexCustomObjectField> fields = new HashSet<>();
    /**
     * Volatile so the double-checked locking in getCustomObject publishes the parsed object to
     * other threads; stays null until a parse succeeds.
     */
    private volatile CustomObject            customObject;

    public ApexCustomObject(VirtualFile customObjectXmlFile,
                            String officialNamespace,
                            String organizationNamespace,
                            String name) {
        this.customObject = null;
        this.customObjectXmlFile = customObjectXmlFile;
        this.officialNamespace = officialNamespace;
        this.organizationNamespace = organizationNamespace;
        this.name = name;
    }

    public VirtualFile getCustomObjectXmlFile() {
        return customObjectXmlFile;
    }

    public String getOfficialNamespace() {
        return officialNamespace;
    }

    public String getOrganizationNamespace() {
        return organizationNamespace;
    }

    public String getName() {
        return name;
    }

    /**
     * For example, namespace "ns" and name "Invoice__c" give "ns__Invoice__c"; with a null or
     * empty namespace the result is "Invoice__c".
     */
    public String getOfficialFullName() {
        String prefix = "";
        if (StringUtil.isNotEmpty(officialNamespace)) {
            prefix += officialNamespace + "__";
        }
        return prefix + name;
    }

    public String getOrganizationFullName() {
        String prefix = "";
        if (StringUtil.isNotEmpty(organizationNamespace)) {
            prefix += organizationNamespace + "__";
        }
        return prefix + name;
    }

    /**
     * Returns the new instance so the caller can set its label and other details, but if a field
     * with the same name ignoring case is already present the set keeps the old one, and changes
     * made to the returned instance never reach the set.
     */
    public ApexCustomObjectField addField (String officialNamespace, String organizationNamespace, String name, String fieldType) {
        ApexCustomObjectField customObjectField = new ApexCustomObjectField(officialNamespace, organizationNamespace, name, fieldType);
        fields.add(customObjectField);
        return customObjectField;
    }

    /**
     * Builds a new map on every call, keyed by the upper-cased organization full name, so callers
     * must upper-case their key before lookup; if two fields yield the same key, the one iterated
     * later replaces the earlier.
     */
    public Map<String, ApexCustomObjectField> getFieldsByOrganizationName() {
        Map<String, ApexCustomObjectField> fieldMap = new HashMap<>();
        for (ApexCustomObjectField coField : fields) {
            fieldMap.put(coField.getOrganizationFullNameKeyForm(), coField);
        }
        return fieldMap;
    }

    /**
     * Hashes the same upper-cased official name that equals compares, keeping the two consistent;
     * all inputs are final, so the hash cannot change while the object sits in a set.
     */
    @Override
    public int hashCode() {
        return getOfficialKeyForm().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison, so an instance of a subclass is never equal to an instance of
        // this class.
        if (!obj.getClass().equals(this.getClass()))
            return false;

        ApexCustomObject other = (ApexCustomObject) obj;

        return getOfficialKeyForm().equals(other.getOfficialKeyForm());
    }

    public String toString() {
        return getOfficialFullName();
    }

    public String getOfficialKeyForm() {
        return getOfficialFullName().toUpperCase();
    }

    public String getOrganizationKeyForm() {
        return getOrganizationFullName().toUpperCase();
    }

    /**
     * Adds the other object's non-null fields to this set, skipping any whose name, ignoring case,
     * is already present; namespaces, name and XML file of this object are kept, the argument is
     * not changed, and this is returned for chaining.
     */
    @NotNull
    public ApexCustomObject merge(@NotNull ApexCustomObject customObject) {

        ContainerUtil.addAllNotNull(this.fields, customObject.fields);

        return this;
    }

    /**
     * Parses the XML file at most once per success: a null file gives null, and an exception from
     * reading or parsing is discarded, leaving the field null so the next call tries again.
     */
    @Nullable
    public CustomObject getCustomObject() {
        if (this.customObject == null) {
            if (this.customObjectXmlFile != null) {
                // Lazily parse the object XML once, guarded by double-checked locking
                synchronized (this) {
                    if (this.customObject == null) {
                        if (this.customObjectXmlFile != null) {
                            try {
                                this.customObject = IcXmlUtil.readXmlDocument(this.customObjectXmlFile.getInputStream(), CustomObject.class);
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            }
        }
        return this.customObject;
    }
    
    /**
     * Builds a new result on each call. The custom flag comes from the name via SObjectUtil, not
     * from the XML; when no metadata could be parsed, label and plural label are null and the
     * custom-setting flag is false.
     */
    @NotNull
    public DescribeSObjectResult toDescribeSObjectResult() {
        CustomObject customObject = getCustomObject();

        DescribeSObjectResult result = new DescribeSObjectResult();
        result.setCustom(SObjectUtil.isCustomSObjectName(name));
        result.setCustomSetting(customObject != null && customObject.getCustomSettingsType() != null);
        result.setName(getOrganizationFullName());
        result.setLabel(customObject != null ? customObject.getLabel() : null);
        result.setLabelPlural(customObject != null ? customObject.getPluralLabel() : null);

        // Six standard fields come first: Name, CreatedById, CreatedDate, IsDeleted,
        // LastModifiedById and LastModifiedDate, with the two ById fields referring to User.
        Field field;

        field = new Field();
        field.setCustom(false);
        field.setName("Name");
        field.setType(FieldType.STRING);
        result.getFields().add(field);

        field = new Field();
        field.setCustom(false);
        field.setName("CreatedById");
        field.setType(FieldType.REFERENCE);
        field.getReferenceTo().add("User");
        result.getFields().add(field);

        field = new Field();
        field.setCustom(false);
        field.setName("CreatedDate");
        field.setType(FieldType.DATETIME);
        result.getFields().add(field);

        field = new Field();
        field.setCustom(false);
        field.setName("IsDeleted");
        field.setType(FieldType.BOOLEAN);
        result.getFields().add(field);

        field = new Field();
        field.setCustom(false);
        field.setName("LastModifiedById");
        field.setType(FieldType.REFERENCE);
        field.getReferenceTo().add("User");
        result.getFields().add(field);

        field = new Field();
        field.setCustom(false);
        field.setName("LastModifiedDate");
        field.setType(FieldType.DATETIME);
        result.getFields().add(field);

        // Collected fields follow the standard ones in HashSet iteration order, which is not
        // defined.
        for (ApexCustomObjectField customField : fields) {
            result.getFields().add(customField.toField());
        }

        return result;
    }

    /**
     * One field of a custom object. Its names follow the same two-namespace scheme as the object,
     * but identity is the name alone, ignoring case and namespaces.
     */
    public static class ApexCustomObjectField {
        private final String officialNamespace;
        private final String organizationNamespace;
        private final String name;
        private final String type;
        /**
         * Optional details set after construction; toField copies label, inlineHelpText,
         * referenceTo, relationshipName and relationshipOrder, while description is not copied.
         */
        private       String label;
        private       String description;
        private       String inlineHelpText;
        private       String referenceTo;
        private       String relationshipName;
        /**
         * Kept as text; toField parses it to an int and leaves the order unset when it is empty or
         * not a number.
         */
        private       String relationshipOrder;

        public ApexCustomObjectField(String officialNamespace,
                               String organizationNamespace,
                               String name,
                               String type) {
            this.officialNamespace = officialNamespace;
            this.organizationNamespace = organizationNamespace;
            this.name = name;
            this.type = type;
        }

        public String getOfficialNamespace() {
            return officialNamespace;
        }

        public String getOrganizationNamespace() {
            return organizationNamespace;
        }

        public String getOfficialFullName() {
            String prefix = "";
            String ns = getOfficialNamespace();
            if (StringUtil.isNotEmpty(ns)) {
                prefix += ns + "__";
            }
            return prefix + getName();
        }

        public String getOrganizationFullName() {
            String prefix = "";
            String ns = getOrganizationNamespace();
            if (StringUtil.isNotEmpty(ns)) {
                prefix += ns + "__";
            }
            return prefix + getName();
        }

        public String getOfficialFullNameKeyForm() {
            return getOfficialFullName().toUpperCase();
        }

        public String getOrganizationFullNameKeyForm() {
            return getOrganizationFullName().toUpperCase();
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
         * For names SObjectUtil reports as custom field names, a trailing suffix such as __c or
         * __kav (any case) becomes __r and the official namespace is prefixed: namespace "ns" with
         * "Account__c" gives "ns__Account__r". Other names lose a trailing "Id" in any case and
         * get no prefix, so "OwnerId" gives "Owner".
         */
        public String getFullReferenceName() {
            String prefix = "";
            if (StringUtil.isNotEmpty(getOfficialNamespace())) {
                prefix += getOfficialNamespace() + "__";
            }

            String reference;

            if (SObjectUtil.isCustomSObjectFieldName(getName())) {
                reference = prefix + getName().replaceAll("__(?:[cC]|[xX]|[rR]|[mM][dD][tT]|[eE]|[bB]|[kK][aA]|[kK][aA][vV])$", "__r");
            }
            else {
                reference = getName().replaceAll("[iI][dD]$", "");
            }

            return reference;
        }

        public String getRelationshipName() {
            return this.relationshipName;
        }

        public void setRelationshipName(String relationshipName) {
            this.relationshipName = relationshipName;
        }

        /**
         * Returns an empty string when no relationship name is set; otherwise relationship "Lines"
         * with namespace "ns" gives "ns__Lines__r", and with no namespace "Lines__r".
         */
        public String getFullRelationshipName() {
            String fullName = "";

            if (StringUtil.isNotEmpty(getRelationshipName())) {
                if (StringUtil.isNotEmpty(getOfficialNamespace())) {
                    fullName +=  getOfficialNamespace() + "__";
                }
                fullName += getRelationshipName() + "__r";
            }

            return fullName;
        }

        public String getRelationshipOrder() {
            return relationshipOrder;
        }

        public void setRelationshipOrder(String relationshipOrder) {
            this.relationshipOrder = relationshipOrder;
        }

        /**
         * Hashes the upper-cased name, matching the case-insensitive comparison in equals;
         * namespaces, type and the mutable details take no part.
         */
        @Override
        public int hashCode() {
            return getKeyForm().hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (!obj.getClass().equals(this.getClass()))
                return false;

            ApexCustomObjectField other = (ApexCustomObjectField) obj;

            // Both key forms are already upper case, so this behaves like a plain equals on the
            // upper-cased names.
            return getKeyForm().equalsIgnoreCase(other.getKeyForm());
        }

        public String toString() {
            return getName();
        }

        public String getKeyForm() {
            return getName().toUpperCase();
        }

        /**
         * The field name is the organization full name; referenceTo is added only when not null. A
         * relationshipOrder of "1" sets order 1, while "x" or an empty value leaves it unset.
         */
        @NotNull
        public Field toField() {
            Field field = new Field();
            field.setCustom(SObjectUtil.isCustomSObjectFieldName(name));
            field.setName(getOrganizationFullName());
            field.setLabel(label);
            field.setInlineHelpText(inlineHelpText);
            field.setType(getFieldType());
            field.setRelationshipName(relationshipName);
            ContainerUtil.addIfNotNull(field.getReferenceTo(), referenceTo);

            if (StringUtil.isNotEmpty(relationshipOrder)) {
                try {
                    field.setRelationshipOrder(Integer.parseInt(relationshipOrder));
                }
                catch (NumberFormatException e) {
                    // Ignore
                }
            }

            return field;
        }

        /**
         * Matches the metadata type text case-sensitively; null, empty or unlisted text gives
         * ANY_TYPE. Several texts share a target: Lookup, MasterDetail, MetadataRelationship,
         * ExternalLookup and IndirectLookup all give REFERENCE, and AutoNumber, Text and Html give
         * STRING.
         */
        @NotNull
        private FieldType getFieldType() {
            FieldType fieldType = FieldType.ANY_TYPE;

            if (StringUtil.isNotEmpty(type)) {
                switch (type) {
                    case "AutoNumber":
                        fieldType = FieldType.STRING;
                        break;
                    case "Lookup":
                        fieldType = FieldType.REFERENCE;
                        break;
                    case "MasterDetail":
                        fieldType = FieldType.REFERENCE;
                        break;
                    case "Checkbox":
                        fieldType = FieldType.BOOLEAN;
                        break;
                    case "Currency":
                        fieldType = FieldType.CURRENCY;
                        break;
                    case "Date":
                        fieldType = FieldType.DATE;
                        break;
                    case "DateTime":
                        fieldType = FieldType.DATETIME;
                        break;
                    case "Email":
                        fieldType = FieldType.EMAIL;
                        break;
                    case "Number":
                        fieldType = FieldType.DOUBLE;
                        break;
                    case "Percent":
                        fieldType = FieldType.PERCENT;
                        break;
                    case "Phone":
                        fieldType = FieldType.PHONE;
                        break;
                    case "Picklist":
                        fieldType = FieldType.PICKLIST;
                        break;
                    case "MultiselectPicklist":
                        fieldType = FieldType.MULTIPICKLIST;
                        break;
                    case "Text":
                        fieldType = FieldType.STRING;
                        break;
                    case "TextArea":
                        fieldType = FieldType.TEXTAREA;
                        break;
                    case "LongTextArea":
                        fieldType = FieldType.TEXTAREA;
                        break;
                    case "Html":
                        fieldType = FieldType.STRING;
                        break;
                    case "Url":
                        fieldType = FieldType.URL;
                        break;
                    case "EncryptedText":
                        fieldType = FieldType.ENCRYPTEDSTRING;
                        break;
                    case "Summary":
                        fieldType = FieldType.TEXTAREA;
                        break;
                    case "Hierarchy":
                        fieldType = FieldType.ANY_TYPE;
                        break;
                    case "File":
                        fieldType = FieldType.BASE_64;
                        break;
                    case "MetadataRelationship":
                        fieldType = FieldType.REFERENCE;
                        break;
                    case "Location":
                        fieldType = FieldType.LOCATION;
                        break;
                    case "ExternalLookup":
                        fieldType = FieldType.REFERENCE;
                        break;
                    case "IndirectLookup":
                        fieldType = FieldType.REFERENCE;
                        break;
                    case "CustomDataType":
                        fieldType = FieldType.ANY_TYPE;
                        break;
                    case "Time":
                        fieldType = FieldType.TIME;
                        break;
                }
            }

            return fieldType;
        }
    }
}
