package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CustomField complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomField", propOrder = {
    "businessOwnerGroup",
    "businessOwnerUser",
    "businessStatus",
    "caseSensitive",
    "complianceGroup",
    "customDataType",
    "defaultValue",
    "deleteConstraint",
    "deprecated",
    "description",
    "displayFormat",
    "displayLocationInDecimal",
    "elementType",
    "encryptionScheme",
    "escapeMarkup",
    "externalDeveloperName",
    "externalId",
    "fieldManageability",
    "formula",
    "formulaTreatBlanksAs",
    "inlineHelpText",
    "isAIPredictionField",
    "isConvertLeadDisabled",
    "isFilteringDisabled",
    "isNameField",
    "isSortingDisabled",
    "label",
    "length",
    "lookupFilter",
    "maskChar",
    "maskType",
    "metadataRelationshipControllingField",
    "picklist",
    "populateExistingRows",
    "precision",
    "readOnlyProxy",
    "referenceTargetField",
    "referenceTo",
    "relationshipLabel",
    "relationshipName",
    "relationshipOrder",
    "reparentableMasterDetail",
    "required",
    "restrictedAdminField",
    "scale",
    "securityClassification",
    "startingNumber",
    "stripMarkup",
    "summarizedField",
    "summaryFilterItems",
    "summaryForeignKey",
    "summaryOperation",
    "trackFeedHistory",
    "trackHistory",
    "trackTrending",
    "translateData",
    "type",
    "unique",
    "valueSet",
    "visibleLines",
    "writeRequiresMasterRead"
})
public class CustomField
    extends Metadata
{

    // CustomField maps the CustomField complex type. XmlAccessType.FIELD makes JAXB read and write
    // these protected fields directly and bypass the getters and setters, so logic added to an
    // accessor will not run during marshalling or unmarshalling. Each field must appear exactly
    // once in the propOrder list above. That list, not the order of the declarations, fixes the
    // order of elements on output. Adding, renaming or removing a field without updating it makes
    // JAXBContext creation fail. Any elements bound by the Metadata superclass are written before
    // these. Instances are also nested inside CustomObject, both in its fields list and as its
    // nameField.
    protected String businessOwnerGroup;
    // Every member uses a wrapper or reference type so that null can mean the element is absent. A
    // null field is left out when marshalling, while any set value, including an empty string,
    // false or 0, is written as an element.
    protected String businessOwnerUser;
    protected String businessStatus;
    // Boolean flags start as null, not false. A test such as if (field.isCaseSensitive()) unboxes
    // the value and throws NullPointerException when it was never set or was absent from the
    // input. Boolean.TRUE.equals(field.isCaseSensitive()) treats unset as false instead.
    protected Boolean caseSensitive;
    protected String complianceGroup;
    protected String customDataType;
    protected String defaultValue;
    // Enum-typed fields carry @XmlSchemaType(name = "string") so they appear as plain strings in a
    // schema built from these classes. The text written for each constant comes from the
    // DeleteConstraint enum's own mapping, and the same holds for every other enum field here.
    @XmlSchemaType(name = "string")
    protected DeleteConstraint deleteConstraint;
    // deprecated is an ordinary Boolean element with no effect on this class. It is not the Java
    // @Deprecated annotation and does not mark these accessors.
    protected Boolean deprecated;
    protected String description;
    protected String displayFormat;
    protected Boolean displayLocationInDecimal;
    @XmlSchemaType(name = "string")
    protected ElementType elementType;
    @XmlSchemaType(name = "string")
    protected EncryptionScheme encryptionScheme;
    protected Boolean escapeMarkup;
    protected String externalDeveloperName;
    protected Boolean externalId;
    @XmlSchemaType(name = "string")
    protected FieldManageability fieldManageability;
    // String fields such as formula, defaultValue and description hold raw text. JAXB escapes
    // markup characters when writing and restores them when reading, so a formula a < b is written
    // as a &lt; b and read back as a < b. Callers must pass unescaped text, or it will be escaped
    // twice.
    protected String formula;
    @XmlSchemaType(name = "string")
    protected TreatBlanksAs formulaTreatBlanksAs;
    protected String inlineHelpText;
    // Flags whose names already begin with is, such as isAIPredictionField, get accessors named
    // isIsAIPredictionField and setIsAIPredictionField. The element name stays isAIPredictionField
    // because it comes from the field, not from the method.
    protected Boolean isAIPredictionField;
    protected Boolean isConvertLeadDisabled;
    protected Boolean isFilteringDisabled;
    protected Boolean isNameField;
    protected Boolean isSortingDisabled;
    protected String label;
    // Integer fields start as null. Null omits the element, whereas 0 is written as
    // <length>0</length>, so clearing a value means setting null rather than 0. Unboxing an unset
    // value, as in int n = getLength(), throws NullPointerException.
    protected Integer length;
    // lookupFilter, picklist and valueSet hold whole objects by reference. The getter hands back
    // the stored instance and the setter keeps the caller's instance, so a change made through any
    // reference to it shows up in this field and in the next marshal.
    protected LookupFilter lookupFilter;
    // maskChar and maskType are set independently of encryptionScheme, and none of the three is
    // checked against the others.
    @XmlSchemaType(name = "string")
    protected EncryptedFieldMaskChar maskChar;
    @XmlSchemaType(name = "string")
    protected EncryptedFieldMaskType maskType;
    protected String metadataRelationshipControllingField;
    protected Picklist picklist;
    protected Boolean populateExistingRows;
    protected Integer precision;
    protected Boolean readOnlyProxy;
    protected String referenceTargetField;
    protected String referenceTo;
    protected String relationshipLabel;
    protected String relationshipName;
    protected Integer relationshipOrder;
    protected Boolean reparentableMasterDetail;
    protected Boolean required;
    protected Boolean restrictedAdminField;
    protected Integer scale;
    protected String securityClassification;
    protected Integer startingNumber;
    protected Boolean stripMarkup;
    // summarizedField, summaryForeignKey, summaryOperation and summaryFilterItems are stored
    // separately. Setting one neither requires nor clears the others.
    protected String summarizedField;
    // summaryFilterItems has no setter and is filled through the list returned by
    // getSummaryFilterItems(). It stays null until that getter runs or unmarshalling fills it.
    protected List<FilterItem> summaryFilterItems;
    protected String summaryForeignKey;
    @XmlSchemaType(name = "string")
    protected SummaryOperations summaryOperation;
    protected Boolean trackFeedHistory;
    protected Boolean trackHistory;
    protected Boolean trackTrending;
    protected Boolean translateData;
    // The type property is independent of the fields it appears to govern. Setting it neither
    // clears nor checks length, precision, scale, picklist or valueSet, and each of those is
    // stored and marshalled on its own.
    @XmlSchemaType(name = "string")
    protected FieldType type;
    protected Boolean unique;
    protected ValueSet valueSet;
    protected Integer visibleLines;
    protected Boolean writeRequiresMasterRead;

    /**
     * Gets the value of the businessOwnerGroup property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBusinessOwnerGroup() {
        // Getters return the field as stored, with no default substituted, so an unset property
        // reads as null.
        return businessOwnerGroup;
    }

    /**
     * Sets the value of the businessOwnerGroup property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBusinessOwnerGroup(String value) {
        // Setters store the argument unchanged, with no validation, trimming or copying. Passing
        // null clears the property, and the element is then omitted on the next marshal. Every
        // setter in this class behaves the same way.
        this.businessOwnerGroup = value;
    }

    /**
     * Gets the value of the businessOwnerUser property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBusinessOwnerUser() {
        return businessOwnerUser;
    }

    /**
     * Sets the value of the businessOwnerUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBusinessOwnerUser(String value) {
        this.businessOwnerUser = value;
    }

    /**
     * Gets the value of the businessStatus property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBusinessStatus() {
        return businessStatus;
    }

    /**
     * Sets the value of the businessStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBusinessStatus(String value) {
        this.businessStatus = value;
    }

    /**
     * Gets the value of the caseSensitive property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isCaseSensitive() {
        // Boolean properties use an is prefix with a Boolean return type. java.beans.Introspector
        // accepts is-getters only for primitive boolean, so tools built on it see caseSensitive
        // and the other flags here as having a setter but no readable getter. Reflective code
        // should call these methods by name.
        return caseSensitive;
    }

    /**
     * Sets the value of the caseSensitive property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setCaseSensitive(Boolean value) {
        this.caseSensitive = value;
    }

    /**
     * Gets the value of the complianceGroup property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getComplianceGroup() {
        return complianceGroup;
    }

    /**
     * Sets the value of the complianceGroup property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setComplianceGroup(String value) {
        this.complianceGroup = value;
    }

    /**
     * Gets the value of the customDataType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomDataType() {
        return customDataType;
    }

    /**
     * Sets the value of the customDataType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomDataType(String value) {
        this.customDataType = value;
    }

    /**
     * Gets the value of the defaultValue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * Sets the value of the defaultValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDefaultValue(String value) {
        this.defaultValue = value;
    }

    /**
     * Gets the value of the deleteConstraint property.
     * 
     * @return
     *     possible object is
     *     {@link DeleteConstraint }
     *     
     */
    public DeleteConstraint getDeleteConstraint() {
        return deleteConstraint;
    }

    /**
     * Sets the value of the deleteConstraint property.
     * 
     * @param value
     *     allowed object is
     *     {@link DeleteConstraint }
     *     
     */
    public void setDeleteConstraint(DeleteConstraint value) {
        this.deleteConstraint = value;
    }

    /**
     * Gets the value of the deprecated property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isDeprecated() {
        return deprecated;
    }

    /**
     * Sets the value of the deprecated property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setDeprecated(Boolean value) {
        this.deprecated = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the displayFormat property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDisplayFormat() {
        return displayFormat;
    }

    /**
     * Sets the value of the displayFormat property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDisplayFormat(String value) {
        this.displayFormat = value;
    }

    /**
     * Gets the value of the displayLocationInDecimal property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isDisplayLocationInDecimal() {
        return displayLocationInDecimal;
    }

    /**
     * Sets the value of the displayLocationInDecimal property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setDisplayLocationInDecimal(Boolean value) {
        this.displayLocationInDecimal = value;
    }

    /**
     * Gets the value of the elementType property.
     * 
     * @return
     *     possible object is
     *     {@link ElementType }
     *     
     */
    public ElementType getElementType() {
        return elementType;
    }

    /**
     * Sets the value of the elementType property.
     * 
     * @param value
     *     allowed object is
     *     {@link ElementType }
     *     
     */
    public void setElementType(ElementType value) {
        this.elementType = value;
    }

    /**
     * Gets the value of the encryptionScheme property.
     * 
     * @return
     *     possible object is
     *     {@link EncryptionScheme }
     *     
     */
    public EncryptionScheme getEncryptionScheme() {
        return encryptionScheme;
    }

    /**
     * Sets the value of the encryptionScheme property.
     * 
     * @param value
     *     allowed object is
     *     {@link EncryptionScheme }
     *     
     */
    public void setEncryptionScheme(EncryptionScheme value) {
        this.encryptionScheme = value;
    }

    /**
     * Gets the value of the escapeMarkup property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEscapeMarkup() {
        return escapeMarkup;
    }

    /**
     * Sets the value of the escapeMarkup property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEscapeMarkup(Boolean value) {
        this.escapeMarkup = value;
    }

    /**
     * Gets the value of the externalDeveloperName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExternalDeveloperName() {
        return externalDeveloperName;
    }

    /**
     * Sets the value of the externalDeveloperName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExternalDeveloperName(String value) {
        this.externalDeveloperName = value;
    }

    /**
     * Gets the value of the externalId property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isExternalId() {
        return externalId;
    }

    /**
     * Sets the value of the externalId property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setExternalId(Boolean value) {
        this.externalId = value;
    }

    /**
     * Gets the value of the fieldManageability property.
     * 
     * @return
     *     possible object is
     *     {@link FieldManageability }
     *     
     */
    public FieldManageability getFieldManageability() {
        return fieldManageability;
    }

    /**
     * Sets the value of the fieldManageability property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldManageability }
     *     
     */
    public void setFieldManageability(FieldManageability value) {
        this.fieldManageability = value;
    }

    /**
     * Gets the value of the formula property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFormula() {
        return formula;
    }

    /**
     * Sets the value of the formula property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFormula(String value) {
        // An empty string is a set value and is written as an empty formula element, unlike null,
        // which omits the element.
        this.formula = value;
    }

    /**
     * Gets the value of the formulaTreatBlanksAs property.
     * 
     * @return
     *     possible object is
     *     {@link TreatBlanksAs }
     *     
     */
    public TreatBlanksAs getFormulaTreatBlanksAs() {
        return formulaTreatBlanksAs;
    }

    /**
     * Sets the value of the formulaTreatBlanksAs property.
     * 
     * @param value
     *     allowed object is
     *     {@link TreatBlanksAs }
     *     
     */
    public void setFormulaTreatBlanksAs(TreatBlanksAs value) {
        this.formulaTreatBlanksAs = value;
    }

    /**
     * Gets the value of the inlineHelpText property.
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
     * Sets the value of the inlineHelpText property.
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
     * Gets the value of the isAIPredictionField property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsAIPredictionField() {
        return isAIPredictionField;
    }

    /**
     * Sets the value of the isAIPredictionField property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsAIPredictionField(Boolean value) {
        this.isAIPredictionField = value;
    }

    /**
     * Gets the value of the isConvertLeadDisabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsConvertLeadDisabled() {
        return isConvertLeadDisabled;
    }

    /**
     * Sets the value of the isConvertLeadDisabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsConvertLeadDisabled(Boolean value) {
        this.isConvertLeadDisabled = value;
    }

    /**
     * Gets the value of the isFilteringDisabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsFilteringDisabled() {
        return isFilteringDisabled;
    }

    /**
     * Sets the value of the isFilteringDisabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsFilteringDisabled(Boolean value) {
        this.isFilteringDisabled = value;
    }

    /**
     * Gets the value of the isNameField property.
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
     * Sets the value of the isNameField property.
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
     * Gets the value of the isSortingDisabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsSortingDisabled() {
        return isSortingDisabled;
    }

    /**
     * Sets the value of the isSortingDisabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsSortingDisabled(Boolean value) {
        this.isSortingDisabled = value;
    }

    /**
     * Gets the value of the label property.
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
     * Sets the value of the label property.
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
     * Gets the value of the length property.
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
     * Sets the value of the length property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setLength(Integer value) {
        // Any int is accepted. Negative values and zero are stored and marshalled as given, so
        // setLength(-1) writes <length>-1</length>.
        this.length = value;
    }

    /**
     * Gets the value of the lookupFilter property.
     * 
     * @return
     *     possible object is
     *     {@link LookupFilter }
     *     
     */
    public LookupFilter getLookupFilter() {
        return lookupFilter;
    }

    /**
     * Sets the value of the lookupFilter property.
     * 
     * @param value
     *     allowed object is
     *     {@link LookupFilter }
     *     
     */
    public void setLookupFilter(LookupFilter value) {
        this.lookupFilter = value;
    }

    /**
     * Gets the value of the maskChar property.
     * 
     * @return
     *     possible object is
     *     {@link EncryptedFieldMaskChar }
     *     
     */
    public EncryptedFieldMaskChar getMaskChar() {
        return maskChar;
    }

    /**
     * Sets the value of the maskChar property.
     * 
     * @param value
     *     allowed object is
     *     {@link EncryptedFieldMaskChar }
     *     
     */
    public void setMaskChar(EncryptedFieldMaskChar value) {
        this.maskChar = value;
    }

    /**
     * Gets the value of the maskType property.
     * 
     * @return
     *     possible object is
     *     {@link EncryptedFieldMaskType }
     *     
     */
    public EncryptedFieldMaskType getMaskType() {
        return maskType;
    }

    /**
     * Sets the value of the maskType property.
     * 
     * @param value
     *     allowed object is
     *     {@link EncryptedFieldMaskType }
     *     
     */
    public void setMaskType(EncryptedFieldMaskType value) {
        this.maskType = value;
    }

    /**
     * Gets the value of the metadataRelationshipControllingField property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMetadataRelationshipControllingField() {
        return metadataRelationshipControllingField;
    }

    /**
     * Sets the value of the metadataRelationshipControllingField property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMetadataRelationshipControllingField(String value) {
        this.metadataRelationshipControllingField = value;
    }

    /**
     * Gets the value of the picklist property.
     * 
     * @return
     *     possible object is
     *     {@link Picklist }
     *     
     */
    public Picklist getPicklist() {
        return picklist;
    }

    /**
     * Sets the value of the picklist property.
     * 
     * @param value
     *     allowed object is
     *     {@link Picklist }
     *     
     */
    public void setPicklist(Picklist value) {
        this.picklist = value;
    }

    /**
     * Gets the value of the populateExistingRows property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPopulateExistingRows() {
        return populateExistingRows;
    }

    /**
     * Sets the value of the populateExistingRows property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPopulateExistingRows(Boolean value) {
        this.populateExistingRows = value;
    }

    /**
     * Gets the value of the precision property.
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
     * Sets the value of the precision property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setPrecision(Integer value) {
        this.precision = value;
    }

    /**
     * Gets the value of the readOnlyProxy property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isReadOnlyProxy() {
        return readOnlyProxy;
    }

    /**
     * Sets the value of the readOnlyProxy property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setReadOnlyProxy(Boolean value) {
        this.readOnlyProxy = value;
    }

    /**
     * Gets the value of the referenceTargetField property.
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
     * Sets the value of the referenceTargetField property.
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
     * Gets the value of the referenceTo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReferenceTo() {
        return referenceTo;
    }

    /**
     * Sets the value of the referenceTo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReferenceTo(String value) {
        // referenceTo, relationshipName, relationshipLabel and relationshipOrder are separate
        // properties. Nothing here keeps them consistent with one another or with type.
        this.referenceTo = value;
    }

    /**
     * Gets the value of the relationshipLabel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRelationshipLabel() {
        return relationshipLabel;
    }

    /**
     * Sets the value of the relationshipLabel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRelationshipLabel(String value) {
        this.relationshipLabel = value;
    }

    /**
     * Gets the value of the relationshipName property.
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
     * Sets the value of the relationshipName property.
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
     * Gets the value of the relationshipOrder property.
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
     * Sets the value of the relationshipOrder property.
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
     * Gets the value of the reparentableMasterDetail property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isReparentableMasterDetail() {
        return reparentableMasterDetail;
    }

    /**
     * Sets the value of the reparentableMasterDetail property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setReparentableMasterDetail(Boolean value) {
        this.reparentableMasterDetail = value;
    }

    /**
     * Gets the value of the required property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isRequired() {
        return required;
    }

    /**
     * Sets the value of the required property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setRequired(Boolean value) {
        this.required = value;
    }

    /**
     * Gets the value of the restrictedAdminField property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isRestrictedAdminField() {
        return restrictedAdminField;
    }

    /**
     * Sets the value of the restrictedAdminField property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setRestrictedAdminField(Boolean value) {
        this.restrictedAdminField = value;
    }

    /**
     * Gets the value of the scale property.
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
     * Sets the value of the scale property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setScale(Integer value) {
        // precision and scale are set independently and never compared, so setPrecision(5)
        // followed by setScale(8) stores both values unchanged.
        this.scale = value;
    }

    /**
     * Gets the value of the securityClassification property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSecurityClassification() {
        return securityClassification;
    }

    /**
     * Sets the value of the securityClassification property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSecurityClassification(String value) {
        this.securityClassification = value;
    }

    /**
     * Gets the value of the startingNumber property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getStartingNumber() {
        return startingNumber;
    }

    /**
     * Sets the value of the startingNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setStartingNumber(Integer value) {
        this.startingNumber = value;
    }

    /**
     * Gets the value of the stripMarkup property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isStripMarkup() {
        return stripMarkup;
    }

    /**
     * Sets the value of the stripMarkup property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setStripMarkup(Boolean value) {
        this.stripMarkup = value;
    }

    /**
     * Gets the value of the summarizedField property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSummarizedField() {
        return summarizedField;
    }

    /**
     * Sets the value of the summarizedField property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSummarizedField(String value) {
        this.summarizedField = value;
    }

    /**
     * Gets the value of the summaryFilterItems property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the summaryFilterItems property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSummaryFilterItems().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FilterItem }
     * 
     * 
     */
    public List<FilterItem> getSummaryFilterItems() {
        // Lazy creation means this getter never returns null. The first call on an object without
        // items stores an empty ArrayList. An empty list writes no summaryFilterItems elements, so
        // calling the getter alone leaves the marshalled XML unchanged.
        if (summaryFilterItems == null) {
            summaryFilterItems = new ArrayList<FilterItem>();
        }
        // The live list is returned, not a copy. Items are marshalled in list order and duplicates
        // are kept: adding filter a, then b, then a again writes three summaryFilterItems elements
        // in that order. To replace the contents, call clear() and then addAll(), since the field
        // has no setter.
        return this.summaryFilterItems;
    }

    /**
     * Gets the value of the summaryForeignKey property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSummaryForeignKey() {
        return summaryForeignKey;
    }

    /**
     * Sets the value of the summaryForeignKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSummaryForeignKey(String value) {
        this.summaryForeignKey = value;
    }

    /**
     * Gets the value of the summaryOperation property.
     * 
     * @return
     *     possible object is
     *     {@link SummaryOperations }
     *     
     */
    public SummaryOperations getSummaryOperation() {
        return summaryOperation;
    }

    /**
     * Sets the value of the summaryOperation property.
     * 
     * @param value
     *     allowed object is
     *     {@link SummaryOperations }
     *     
     */
    public void setSummaryOperation(SummaryOperations value) {
        this.summaryOperation = value;
    }

    /**
     * Gets the value of the trackFeedHistory property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isTrackFeedHistory() {
        return trackFeedHistory;
    }

    /**
     * Sets the value of the trackFeedHistory property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setTrackFeedHistory(Boolean value) {
        this.trackFeedHistory = value;
    }

    /**
     * Gets the value of the trackHistory property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isTrackHistory() {
        return trackHistory;
    }

    /**
     * Sets the value of the trackHistory property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setTrackHistory(Boolean value) {
        this.trackHistory = value;
    }

    /**
     * Gets the value of the trackTrending property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isTrackTrending() {
        return trackTrending;
    }

    /**
     * Sets the value of the trackTrending property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setTrackTrending(Boolean value) {
        this.trackTrending = value;
    }

    /**
     * Gets the value of the translateData property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isTranslateData() {
        return translateData;
    }

    /**
     * Sets the value of the translateData property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setTranslateData(Boolean value) {
        this.translateData = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link FieldType }
     *     
     */
    public FieldType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldType }
     *     
     */
    public void setType(FieldType value) {
        this.type = value;
    }

    /**
     * Gets the value of the unique property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isUnique() {
        return unique;
    }

    /**
     * Sets the value of the unique property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setUnique(Boolean value) {
        this.unique = value;
    }

    /**
     * Gets the value of the valueSet property.
     * 
     * @return
     *     possible object is
     *     {@link ValueSet }
     *     
     */
    public ValueSet getValueSet() {
        return valueSet;
    }

    /**
     * Sets the value of the valueSet property.
     * 
     * @param value
     *     allowed object is
     *     {@link ValueSet }
     *     
     */
    public void setValueSet(ValueSet value) {
        // valueSet and picklist are both stored. Setting one does not clear the other, so both are
        // written when both are set.
        this.valueSet = value;
    }

    /**
     * Gets the value of the visibleLines property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getVisibleLines() {
        return visibleLines;
    }

    /**
     * Sets the value of the visibleLines property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setVisibleLines(Integer value) {
        this.visibleLines = value;
    }

    /**
     * Gets the value of the writeRequiresMasterRead property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isWriteRequiresMasterRead() {
        return writeRequiresMasterRead;
    }

    /**
     * Sets the value of the writeRequiresMasterRead property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setWriteRequiresMasterRead(Boolean value) {
        this.writeRequiresMasterRead = value;
    }

}
