package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.BackgroundJobRunning;
import com.sforce.soap.tooling.EncryptionState;
import com.sforce.soap.tooling.QueryResult;
import com.sforce.soap.tooling.RelationshipReferenceTo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB reads and writes these protected fields directly and never calls the getters or setters.
 * Logic added to an accessor therefore does not run during marshalling or unmarshalling. The
 * propOrder entries are the Java field names, not the XML element names. Renaming a field without
 * changing its entry, or adding a bound field without listing it, makes JAXB reject the class when
 * the context is built. Elements are written in exactly the listed order. Whatever SObject
 * contributes comes first, because JAXB emits superclass content before subclass content.
 * Reordering this list changes the element order on the wire.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EntityParticle", propOrder = { "backgroundJobRunning", "byteLength", "dataType", "defaultValueFormula", "developerName",
        "digits", "durableId", "encryptionState", "entityDefinition", "entityDefinitionId", "extraTypeInfo", "fieldDefinition",
        "fieldDefinitionId", "inlineHelpText", "isApiFilterable", "isApiGroupable", "isApiSortable", "isAutonumber", "isCalculated",
        "isCaseSensitive", "isCompactLayoutable", "isComponent", "isCompound", "isCreatable", "isDefaultedOnCreate", "isDependentPicklist",
        "isDeprecatedAndHidden", "isDisplayLocationInDecimal", "isEncrypted", "isFieldHistoryTracked", "isHighScaleNumber",
        "isHtmlFormatted", "isIdLookup", "isLayoutable", "isListVisible", "isNameField", "isNamePointing", "isNillable",
        "isPermissionable", "isUnique", "isUpdatable", "isWorkflowFilterable", "isWriteRequiresMasterRead", "label", "layoutParticles",
        "length", "mask", "maskType", "masterLabel", "name", "namespacePrefix", "picklistValues", "precision", "qualifiedApiName",
        "referenceTargetField", "referenceTo", "relationshipName", "relationshipOrder", "scale", "valueType", "valueTypeId" })
public class EntityParticle extends SObject {

    // Every element in this class is declared nillable. A null field is written as an empty
    // element carrying xsi:nil="true" rather than being left out. On reading, an absent element
    // and an explicit nil both leave the field null, so null alone cannot tell the two apart. The
    // capitalized XML names, not the field names, are what the other side sees. Changing one
    // breaks the exchange even though all Java callers still compile. The string schema type makes
    // the enum travel as its plain text value.
    @XmlElement(name = "BackgroundJobRunning", nillable = true)
    @XmlSchemaType(name = "string")
    protected BackgroundJobRunning backgroundJobRunning;
    // Sizes and counts are held as Integer rather than int so that "not sent" can stay null.
    // Unboxing any of them into an int without a null check throws NullPointerException.
    @XmlElement(name = "ByteLength", nillable = true)
    protected Integer byteLength;
    @XmlElement(name = "DataType", nillable = true)
    protected String dataType;
    @XmlElement(name = "DefaultValueFormula", nillable = true)
    protected String defaultValueFormula;
    @XmlElement(name = "DeveloperName", nillable = true)
    protected String developerName;
    @XmlElement(name = "Digits", nillable = true)
    protected Integer digits;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // Like backgroundJobRunning, this enum is written as its text value rather than as a nested
    // element.
    @XmlElement(name = "EncryptionState", nillable = true)
    @XmlSchemaType(name = "string")
    protected EncryptionState encryptionState;
    // The related object and its id are separate fields. Setting one never updates or clears the
    // other, so a caller that changes the object must set entityDefinitionId too if both are meant
    // to agree when sent.
    @XmlElement(name = "EntityDefinition", nillable = true)
    protected EntityDefinition entityDefinition;
    @XmlElement(name = "EntityDefinitionId", nillable = true)
    protected String entityDefinitionId;
    @XmlElement(name = "ExtraTypeInfo", nillable = true)
    protected String extraTypeInfo;
    // Same pairing as entityDefinition and entityDefinitionId. Nothing here keeps fieldDefinition
    // and fieldDefinitionId consistent with each other.
    @XmlElement(name = "FieldDefinition", nillable = true)
    protected FieldDefinition fieldDefinition;
    @XmlElement(name = "FieldDefinitionId", nillable = true)
    protected String fieldDefinitionId;
    @XmlElement(name = "InlineHelpText", nillable = true)
    protected String inlineHelpText;
    // The flags from here on are Boolean wrappers with three states: true, false, or null when the
    // element was missing or nil. Writing if (p.isIsApiFilterable()) throws NullPointerException
    // on null. Boolean.TRUE.equals(p.isIsApiFilterable()) treats null as false instead.
    @XmlElement(name = "IsApiFilterable", nillable = true)
    protected Boolean isApiFilterable;
    @XmlElement(name = "IsApiGroupable", nillable = true)
    protected Boolean isApiGroupable;
    @XmlElement(name = "IsApiSortable", nillable = true)
    protected Boolean isApiSortable;
    @XmlElement(name = "IsAutonumber", nillable = true)
    protected Boolean isAutonumber;
    @XmlElement(name = "IsCalculated", nillable = true)
    protected Boolean isCalculated;
    @XmlElement(name = "IsCaseSensitive", nillable = true)
    protected Boolean isCaseSensitive;
    @XmlElement(name = "IsCompactLayoutable", nillable = true)
    protected Boolean isCompactLayoutable;
    @XmlElement(name = "IsComponent", nillable = true)
    protected Boolean isComponent;
    @XmlElement(name = "IsCompound", nillable = true)
    protected Boolean isCompound;
    @XmlElement(name = "IsCreatable", nillable = true)
    protected Boolean isCreatable;
    @XmlElement(name = "IsDefaultedOnCreate", nillable = true)
    protected Boolean isDefaultedOnCreate;
    @XmlElement(name = "IsDependentPicklist", nillable = true)
    protected Boolean isDependentPicklist;
    @XmlElement(name = "IsDeprecatedAndHidden", nillable = true)
    protected Boolean isDeprecatedAndHidden;
    @XmlElement(name = "IsDisplayLocationInDecimal", nillable = true)
    protected Boolean isDisplayLocationInDecimal;
    @XmlElement(name = "IsEncrypted", nillable = true)
    protected Boolean isEncrypted;
    @XmlElement(name = "IsFieldHistoryTracked", nillable = true)
    protected Boolean isFieldHistoryTracked;
    @XmlElement(name = "IsHighScaleNumber", nillable = true)
    protected Boolean isHighScaleNumber;
    @XmlElement(name = "IsHtmlFormatted", nillable = true)
    protected Boolean isHtmlFormatted;
    @XmlElement(name = "IsIdLookup", nillable = true)
    protected Boolean isIdLookup;
    @XmlElement(name = "IsLayoutable", nillable = true)
    protected Boolean isLayoutable;
    @XmlElement(name = "IsListVisible", nillable = true)
    protected Boolean isListVisible;
    @XmlElement(name = "IsNameField", nillable = true)
    protected Boolean isNameField;
    @XmlElement(name = "IsNamePointing", nillable = true)
    protected Boolean isNamePointing;
    @XmlElement(name = "IsNillable", nillable = true)
    protected Boolean isNillable;
    @XmlElement(name = "IsPermissionable", nillable = true)
    protected Boolean isPermissionable;
    @XmlElement(name = "IsUnique", nillable = true)
    protected Boolean isUnique;
    @XmlElement(name = "IsUpdatable", nillable = true)
    protected Boolean isUpdatable;
    @XmlElement(name = "IsWorkflowFilterable", nillable = true)
    protected Boolean isWorkflowFilterable;
    @XmlElement(name = "IsWriteRequiresMasterRead", nillable = true)
    protected Boolean isWriteRequiresMasterRead;
    @XmlElement(name = "Label", nillable = true)
    protected String label;
    // This holds a whole nested query result for the related records, not a plain list. It is null
    // when the element was absent or nil.
    @XmlElement(name = "LayoutParticles", nillable = true)
    protected QueryResult layoutParticles;
    @XmlElement(name = "Length", nillable = true)
    protected Integer length;
    @XmlElement(name = "Mask", nillable = true)
    protected String mask;
    @XmlElement(name = "MaskType", nillable = true)
    protected String maskType;
    @XmlElement(name = "MasterLabel", nillable = true)
    protected String masterLabel;
    @XmlElement(name = "Name", nillable = true)
    protected String name;
    @XmlElement(name = "NamespacePrefix", nillable = true)
    protected String namespacePrefix;
    // Same nested-result shape as layoutParticles. A null here means no element arrived, which is
    // not the same as an empty result.
    @XmlElement(name = "PicklistValues", nillable = true)
    protected QueryResult picklistValues;
    // The accessor descriptions make precision the total digit count and scale the digits right of
    // the point. For example, precision 5 with scale 2 covers values up to 999.99, leaving 3
    // digits before the point. Nothing in this class checks that scale does not exceed precision
    // or that either is non-negative.
    @XmlElement(name = "Precision", nillable = true)
    protected Integer precision;
    @XmlElement(name = "QualifiedApiName", nillable = true)
    protected String qualifiedApiName;
    @XmlElement(name = "ReferenceTargetField", nillable = true)
    protected String referenceTargetField;
    @XmlElement(name = "ReferenceTo", nillable = true)
    protected RelationshipReferenceTo referenceTo;
    @XmlElement(name = "RelationshipName", nillable = true)
    protected String relationshipName;
    @XmlElement(name = "RelationshipOrder", nillable = true)
    protected Integer relationshipOrder;
    @XmlElement(name = "Scale", nillable = true)
    protected Integer scale;
    // Same pairing as the definition fields above. Setting valueType leaves valueTypeId untouched,
    // and the reverse.
    @XmlElement(name = "ValueType", nillable = true)
    protected DataType valueType;
    @XmlElement(name = "ValueTypeId", nillable = true)
    protected String valueTypeId;

    /**
     *
     *
     * Background job running state of the field.
     * 
     *
     * @return
     *     possible object is
     *     {@link BackgroundJobRunning }
     *
     */
    public BackgroundJobRunning getBackgroundJobRunning() {
        // Returns the field as stored. It is null whenever the element was absent or nil in the
        // received XML.
        return backgroundJobRunning;
    }

    /**
     *
     *
     * Background job running state of the field.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link BackgroundJobRunning }
     *
     */
    public void setBackgroundJobRunning(BackgroundJobRunning value) {
        // Any value is accepted, including null. A null here is later written as a nil element,
        // not dropped.
        this.backgroundJobRunning = value;
    }

    /**
     *
     *
     * Byte length of the field.
     * 
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public Integer getByteLength() {
        return byteLength;
    }

    /**
     *
     *
     * Byte length of the field.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Integer }
     *
     */
    public void setByteLength(Integer value) {
        // No range check is made, so zero or a negative number is stored as given.
        this.byteLength = value;
    }

    /**
     *
     *
     * Data type of the field.
     * 
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDataType() {
        return dataType;
    }

    /**
     *
     *
     * Data type of the field.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDataType(String value) {
        this.dataType = value;
    }

    /**
     *
     *
     * Default value formula of the field.
     * 
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDefaultValueFormula() {
        return defaultValueFormula;
    }

    /**
     *
     *
     * Default value formula of the field.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDefaultValueFormula(String value) {
        this.defaultValueFormula = value;
    }

    /**
     *
     *
     * Developer Name.
     * 
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDeveloperName() {
        return developerName;
    }

    /**
     *
     *
     * Developer Name.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDeveloperName(String value) {
        this.developerName = value;
    }

    /**
     *
     *
     * Number of digits.
     * 
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public Integer getDigits() {
        return digits;
    }

    /**
     *
     *
     * Number of digits.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Integer }
     *
     */
    public void setDigits(Integer value) {
        this.digits = value;
    }

    /**
     *
     *
     * Durable ID.
     * 
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDurableId() {
        return durableId;
    }

    /**
     *
     *
     * Durable ID.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDurableId(String value) {
        this.durableId = value;
    }

    /**
     *
     *
     * Encryption state of the field.
     * 
     *
     * @return
     *     possible object is
     *     {@link EncryptionState }
     *
     */
    public EncryptionState getEncryptionState() {
        return encryptionState;
    }

    /**
     *
     *
     * Encryption state of the field.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link EncryptionState }
     *
     */
    public void setEncryptionState(EncryptionState value) {
        this.encryptionState = value;
    }

    /**
     *
     *
     * Related EntityDefinition.
     * 
     *
     * @return
     *     possible object is
     *     {@link EntityDefinition }
     *
     */
    public EntityDefinition getEntityDefinition() {
        return entityDefinition;
    }

    /**
     *
     *
     * Related EntityDefinition.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link EntityDefinition }
     *
     */
    public void setEntityDefinition(EntityDefinition value) {
        // The reference is stored as given, without a copy. Later changes made through the
        // caller's object are visible here and in what gets marshalled.
        this.entityDefinition = value;
    }

    /**
     *
     *
     * Record id for EntityDefinition.
     * 
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getEntityDefinitionId() {
        return entityDefinitionId;
    }

    /**
     *
     *
     * Record id for EntityDefinition.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setEntityDefinitionId(String value) {
        // Only this id field changes. The entityDefinition object set earlier is left as it was.
        this.entityDefinitionId = value;
    }

    /**
     *
     *
     * Extra information about data type.
     * 
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getExtraTypeInfo() {
        return extraTypeInfo;
    }

    /**
     *
     *
     * Extra information about data type.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setExtraTypeInfo(String value) {
        this.extraTypeInfo = value;
    }

    /**
     *
     *
     * Related FieldDefinition.
     * 
     *
     * @return
     *     possible object is
     *     {@link FieldDefinition }
     *
     */
    public FieldDefinition getFieldDefinition() {
        return fieldDefinition;
    }

    /**
     *
     *
     * Related FieldDefinition.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link FieldDefinition }
     *
     */
    public void setFieldDefinition(FieldDefinition value) {
        // The reference is stored without copying, as with setEntityDefinition.
        this.fieldDefinition = value;
    }

    /**
     *
     *
     * Record id for FieldDefinition.
     * 
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getFieldDefinitionId() {
        return fieldDefinitionId;
    }

    /**
     *
     *
     * Record id for FieldDefinition.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setFieldDefinitionId(String value) {
        // Only the id changes. Any fieldDefinition object already set is kept.
        this.fieldDefinitionId = value;
    }

    /**
     *
     *
     * Inline help text of the field.
     * 
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getInlineHelpText() {
        return inlineHelpText;
    }

    /**
     *
     *
     * Inline help text of the field.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setInlineHelpText(String value) {
        this.inlineHelpText = value;
    }

    /**
     *
     *
     * Indicates whether the field is filterable through the API.
     * 
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIsApiFilterable() {
        // The isIs prefix follows the JAXB naming for Boolean properties. The standard JavaBeans
        // introspector accepts an "is" getter only for primitive boolean, so bean-based tools see
        // just the setter for this property. Binding goes through the field, so renaming this
        // method would not alter the XML.
        return isApiFilterable;
    }

    /**
     *
     *
     * Indicates whether the field is filterable through the API.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIsApiFilterable(Boolean value) {
        // Passing null clears the flag, which is then written as nil rather than as false.
        this.isApiFilterable = value;
    }

    /**
     *
     *
     * Indicates whether the field is groupable through the API.
     * 
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIsApiGroupable() {
        return isApiGroupable;
    }

    /**
     *
     *
     * Indicates whether the field is groupable through the API.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIsApiGroupable(Boolean value) {
        this.isApiGroupable = value;
    }

    /**
     *
     *
     * Indicates whether the field is sortable through the API.
     * 
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIsApiSortable() {
        return isApiSortable;
    }

    /**
     *
     *
     * Indicates whether the field is sortable through the API.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIsApiSortable(Boolean value) {
        this.isApiSortable = value;
    }

    /**
     *
     *
     * Indicates whether the field is an auto-number field.
     * 
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIsAutonumber() {
        return isAutonumber;
    }

    /**
     *
     *
     * Indicates whether the field is an auto-number field.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIsAutonumber(Boolean value) {
        this.isAutonumber = value;
    }

    /**
     *
     *
     * Indicates whether the field is calculated.
     * 
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIsCalculated() {
        return isCalculated;
    }

    /**
     *
     *
     * Indicates whether the field is calculated.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIsCalculated(Boolean value) {
        this.isCalculated = value;
    }

    /**
     *
     *
     * Indicates whether the field is case sensitive.
     * 
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIsCaseSensitive() {
        return isCaseSensitive;
    }

    /**
     *
     *
     * Indicates whether the field is case sensitive.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIsCaseSensitive(Boolean value) {
        this.isCaseSensitive = value;
    }

    /**
     *
     *
     * Whether the field can be used on a compact layout.
     * 
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIsCompactLayoutable() {
        return isCompactLayoutable;
    }

    /**
     *
     *
     * Whether the field can be used on a compact layout.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIsCompactLayoutable(Boolean value) {
        this.isCompactLayoutable = value;
    }

    /**
     *
     *
     * Indicates whether the field is a component of a compound field.
     * 
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIsComponent() {
        return isComponent;
    }

    /**
     *
     *
     * Indicates whether the field is a component of a compound field.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIsComponent(Boolean value) {
        this.isComponent = value;
    }

    /**
     *
     *
     * Indicates whether the field is a compound field composed of two or more component fields.
     * 
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIsCompound() {
        return isCompound;
    }

    /**
     *
     *
     * Indicates whether the field is a compound field composed of two or more component fields.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIsCompound(Boolean value) {
        this.isCompound = value;
    }

    /**
     *
     *
     * Indicates whether the field is creatable.
     * 
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIsCreatable() {
        return isCreatable;
    }

    /**
     *
     *
     * Indicates whether the field is creatable.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIsCreatable(Boolean value) {
        this.isCreatable = value;
    }

    /**
     *
     *
     * Indicates whether the field value is defaulted on create.
     * 
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIsDefaultedOnCreate() {
        return isDefaultedOnCreate;
    }

    /**
     *
     *
     * Indicates whether the field value is defaulted on create.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIsDefaultedOnCreate(Boolean value) {
        this.isDefaultedOnCreate = value;
    }

    /**
     *
     *
     * Indicates whether the field is a dependent picklist.
     * 
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIsDependentPicklist() {
        return isDependentPicklist;
    }

    /**
     *
     *
     * Indicates whether the field is a dependent picklist.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIsDependentPicklist(Boolean value) {
        this.isDependentPicklist = value;
    }

    /**
     *
     *
     * Indicates whether the property is both deprecated and hidden.
     * 
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIsDeprecatedAndHidden() {
        return isDeprecatedAndHidden;
    }

    /**
     *
     *
     * Indicates whether the property is both deprecated and hidden.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIsDeprecatedAndHidden(Boolean value) {
        this.isDeprecatedAndHidden = value;
    }

    /**
     *
     *
     * Indicates whether the location is displayed in decimal.
     * 
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIsDisplayLocationInDecimal() {
        return isDisplayLocationInDecimal;
    }

    /**
     *
     *
     * Indicates whether the location is displayed in decimal.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIsDisplayLocationInDecimal(Boolean value) {
        this.isDisplayLocationInDecimal = value;
    }

    /**
     *
     *
     * Indicates whether the field is encrypted (true) or not (false).
     * 
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIsEncrypted() {
        return isEncrypted;
    }

    /**
     *
     *
     * Indicates whether the field is encrypted (true) or not (false).
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIsEncrypted(Boolean value) {
        this.isEncrypted = value;
    }

    /**
     *
     *
     * Indicates whether this field is history tracked.
     * 
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIsFieldHistoryTracked() {
        return isFieldHistoryTracked;
    }

    /**
     *
     *
     * Indicates whether this field is history tracked.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIsFieldHistoryTracked(Boolean value) {
        this.isFieldHistoryTracked = value;
    }

    /**
     *
     *
     * Indicates whether the field is a high scale number.
     * 
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIsHighScaleNumber() {
        return isHighScaleNumber;
    }

    /**
     *
     *
     * Indicates whether the field is a high scale number.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIsHighScaleNumber(Boolean value) {
        this.isHighScaleNumber = value;
    }

    /**
     *
     *
     * Indicates whether the field stores HTML formatted data.
     * 
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIsHtmlFormatted() {
        return isHtmlFormatted;
    }

    /**
     *
     *
     * Indicates whether the field stores HTML formatted data.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIsHtmlFormatted(Boolean value) {
        this.isHtmlFormatted = value;
    }

    /**
     *
     *
     * Indicates whether the field is an idLookup field.
     * 
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIsIdLookup() {
        return isIdLookup;
    }

    /**
     *
     *
     * Indicates whether the field is an idLookup field.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIsIdLookup(Boolean value) {
        this.isIdLookup = value;
    }

    /**
     *
     *
     * Indicates whether the field can appear on a page layout.
     * 
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIsLayoutable() {
        return isLayoutable;
    }

    /**
     *
     *
     * Indicates whether the field can appear on a page layout.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIsLayoutable(Boolean value) {
        this.isLayoutable = value;
    }

    /**
     *
     *
     * Indicates whether the field is visible in lists.
     * 
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIsListVisible() {
        return isListVisible;
    }

    /**
     *
     *
     * Indicates whether the field is visible in lists.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIsListVisible(Boolean value) {
        this.isListVisible = value;
    }

    /**
     *
     *
     * Indicates whether the field is a name field (true) or not (false).
     * 
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIsNameField() {
        return isNameField;
    }

    /**
     *
     *
     * Indicates whether the field is a name field (true) or not (false).
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIsNameField(Boolean value) {
        this.isNameField = value;
    }

    /**
     *
     *
     * Indicates whether the field is a name polymorphic field (true) or not (false).
     * 
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIsNamePointing() {
        return isNamePointing;
    }

    /**
     *
     *
     * Indicates whether the field is a name polymorphic field (true) or not (false).
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIsNamePointing(Boolean value) {
        this.isNamePointing = value;
    }

    /**
     *
     *
     * Indicates whether the field value can be null.
     * 
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIsNillable() {
        return isNillable;
    }

    /**
     *
     *
     * Indicates whether the field value can be null.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIsNillable(Boolean value) {
        this.isNillable = value;
    }

    /**
     *
     *
     * Indicates whether permissions can be set on the field.
     * 
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIsPermissionable() {
        return isPermissionable;
    }

    /**
     *
     *
     * Indicates whether permissions can be set on the field.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIsPermissionable(Boolean value) {
        this.isPermissionable = value;
    }

    /**
     *
     *
     * Indicates whether this is a field whose values must be unique.
     * 
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIsUnique() {
        return isUnique;
    }

    /**
     *
     *
     * Indicates whether this is a field whose values must be unique.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIsUnique(Boolean value) {
        this.isUnique = value;
    }

    /**
     *
     *
     * Indicates whether the field is updatable.
     * 
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIsUpdatable() {
        return isUpdatable;
    }

    /**
     *
     *
     * Indicates whether the field is updatable.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIsUpdatable(Boolean value) {
        this.isUpdatable = value;
    }

    /**
     *
     *
     * Indicates whether the field can be used in workflow filters.
     * 
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIsWorkflowFilterable() {
        return isWorkflowFilterable;
    }

    /**
     *
     *
     * Indicates whether the field can be used in workflow filters.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIsWorkflowFilterable(Boolean value) {
        this.isWorkflowFilterable = value;
    }

    /**
     *
     *
     * Indicates whether writing to the field requires read access to its master.
     * 
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIsWriteRequiresMasterRead() {
        return isWriteRequiresMasterRead;
    }

    /**
     *
     *
     * Indicates whether writing to the field requires read access to its master.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIsWriteRequiresMasterRead(Boolean value) {
        this.isWriteRequiresMasterRead = value;
    }

    /**
     *
     *
     * Label for the field.
     * 
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLabel() {
        return label;
    }

    /**
     *
     *
     * Label for the field.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     *
     *
     * LayoutParticle records associated with this EntityParticle record.
     * 
     *
     * @return
     *     possible object is
     *     {@link QueryResult }
     *
     */
    public QueryResult getLayoutParticles() {
        // Returns the stored reference itself. Changes made through it alter this record's content
        // for the next marshalling.
        return layoutParticles;
    }

    /**
     *
     *
     * LayoutParticle records associated with this EntityParticle record.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *
     */
    public void setLayoutParticles(QueryResult value) {
        // The given result is stored as is, not copied. The caller and this record share it
        // afterwards.
        this.layoutParticles = value;
    }

    /**
     *
     *
     * Length of the field.
     * 
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public Integer getLength() {
        return length;
    }

    /**
     *
     *
     * Length of the field.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Integer }
     *
     */
    public void setLength(Integer value) {
        // Stored without a range check. Callers that need a non-negative length must enforce it
        // themselves.
        this.length = value;
    }

    /**
     *
     *
     * Mask of the field.
     * 
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMask() {
        return mask;
    }

    /**
     *
     *
     * Mask of the field.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMask(String value) {
        this.mask = value;
    }

    /**
     *
     *
     * Type of the mask of the field.
     * 
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMaskType() {
        return maskType;
    }

    /**
     *
     *
     * Type of the mask of the field.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMaskType(String value) {
        this.maskType = value;
    }

    /**
     *
     *
     * Label for the field without translation.
     * 
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMasterLabel() {
        return masterLabel;
    }

    /**
     *
     *
     * Label for the field without translation.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMasterLabel(String value) {
        this.masterLabel = value;
    }

    /**
     *
     *
     * Name of the field.
     * 
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getName() {
        return name;
    }

    /**
     *
     *
     * Name of the field.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     *
     *
     * Namespace Prefix.
     * 
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getNamespacePrefix() {
        return namespacePrefix;
    }

    /**
     *
     *
     * Namespace Prefix.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setNamespacePrefix(String value) {
        this.namespacePrefix = value;
    }

    /**
     *
     *
     * Picklist records associated with this EntityParticle record.
     * 
     *
     * @return
     *     possible object is
     *     {@link QueryResult }
     *
     */
    public QueryResult getPicklistValues() {
        return picklistValues;
    }

    /**
     *
     *
     * Picklist records associated with this EntityParticle record.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *
     */
    public void setPicklistValues(QueryResult value) {
        // The given result is stored as is and shared with the caller.
        this.picklistValues = value;
    }

    /**
     *
     *
     * Total number of digits.
     * 
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public Integer getPrecision() {
        return precision;
    }

    /**
     *
     *
     * Total number of digits.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Integer }
     *
     */
    public void setPrecision(Integer value) {
        // No check against scale is made here. Setting precision below the current scale leaves
        // both values as given.
        this.precision = value;
    }

    /**
     *
     *
     * Qualified API Name.
     * 
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getQualifiedApiName() {
        return qualifiedApiName;
    }

    /**
     *
     *
     * Qualified API Name.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setQualifiedApiName(String value) {
        this.qualifiedApiName = value;
    }

    /**
     *
     *
     * Target field of the reference.
     * 
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getReferenceTargetField() {
        return referenceTargetField;
    }

    /**
     *
     *
     * Target field of the reference.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setReferenceTargetField(String value) {
        this.referenceTargetField = value;
    }

    /**
     *
     *
     * Reference to object.
     * 
     *
     * @return
     *     possible object is
     *     {@link RelationshipReferenceTo }
     *
     */
    public RelationshipReferenceTo getReferenceTo() {
        // Returns the stored reference, not a copy.
        return referenceTo;
    }

    /**
     *
     *
     * Reference to object.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link RelationshipReferenceTo }
     *
     */
    public void setReferenceTo(RelationshipReferenceTo value) {
        // Stored without copying. Later changes through the caller's reference show up here.
        this.referenceTo = value;
    }

    /**
     *
     *
     * Name of the relationship.
     * 
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getRelationshipName() {
        return relationshipName;
    }

    /**
     *
     *
     * Name of the relationship.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setRelationshipName(String value) {
        this.relationshipName = value;
    }

    /**
     *
     *
     * Order of the relationship.
     * 
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public Integer getRelationshipOrder() {
        return relationshipOrder;
    }

    /**
     *
     *
     * Order of the relationship.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Integer }
     *
     */
    public void setRelationshipOrder(Integer value) {
        this.relationshipOrder = value;
    }

    /**
     *
     *
     * Number of digits to the right of the decimal point.
     * 
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public Integer getScale() {
        return scale;
    }

    /**
     *
     *
     * Number of digits to the right of the decimal point.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link Integer }
     *
     */
    public void setScale(Integer value) {
        // Accepted as given, with no check against precision.
        this.scale = value;
    }

    /**
     *
     *
     * Value type of the particle.
     * 
     *
     * @return
     *     possible object is
     *     {@link DataType }
     *
     */
    public DataType getValueType() {
        // Returns the stored object itself. It may disagree with valueTypeId, since the two are
        // set independently.
        return valueType;
    }

    /**
     *
     *
     * Value type of the particle.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link DataType }
     *
     */
    public void setValueType(DataType value) {
        // Only the object changes. valueTypeId keeps its previous value.
        this.valueType = value;
    }

    /**
     *
     *
     * ID of the value type associated with the particle.
     * 
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getValueTypeId() {
        return valueTypeId;
    }

    /**
     *
     *
     * ID of the value type associated with the particle.
     * 
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setValueTypeId(String value) {
        // Only the id changes. A valueType object set earlier is not cleared or replaced.
        this.valueTypeId = value;
    }

}
