package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.QueryResult;
import com.sforce.soap.tooling.RelationshipReferenceTo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * JAXB binds every field below directly and writes the elements in propOrder order. Each entry
 * must match a field name, or context creation fails. Several properties come in pairs, a related
 * object and its Id string: ControllingFieldDefinition, EntityDefinition, LastModifiedBy,
 * Publisher, RunningUserFieldAccess and ValueType. Nothing in this class keeps a pair in step;
 * setting one side leaves the other unchanged.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FieldDefinition", propOrder = {
    "compactLayoutItems",
    "controlledFields",
    "controllingFieldDefinition",
    "controllingFieldDefinitionId",
    "dataType",
    "developerName",
    "durableId",
    "entityDefinition",
    "entityDefinitionId",
    "extraTypeInfo",
    "fullName",
    "isApiFilterable",
    "isApiGroupable",
    "isApiSortable",
    "isCalculated",
    "isCompactLayoutable",
    "isCompound",
    "isFieldHistoryTracked",
    "isFlsEnabled",
    "isHighScaleNumber",
    "isHtmlFormatted",
    "isIndexed",
    "isListFilterable",
    "isListSortable",
    "isListVisible",
    "isNameField",
    "isNillable",
    "isWorkflowFilterable",
    "label",
    "lastModifiedBy",
    "lastModifiedById",
    "lastModifiedDate",
    "length",
    "lookupFilters",
    "masterLabel",
    "metadata",
    "namespacePrefix",
    "parentEnumOrId",
    "particles",
    "precision",
    "publisher",
    "publisherId",
    "qualifiedApiName",
    "referenceTargetField",
    "referenceTo",
    "relationshipDomains",
    "relationshipName",
    "runningUserFieldAccess",
    "runningUserFieldAccessId",
    "scale",
    "valueType",
    "valueTypeId",
    "workflowFieldUpdates"
})
public class FieldDefinition
    extends SObject
{

    // QueryResult fields hold related child records as nested query results. They are null when
    // the element was absent or nil, so check before reading records from them.
    @XmlElement(name = "CompactLayoutItems", nillable = true)
    protected QueryResult compactLayoutItems;
    @XmlElement(name = "ControlledFields", nillable = true)
    protected QueryResult controlledFields;
    // This field has the class's own type, so a definition can hold its controlling definition,
    // which can hold another. JAXB follows these references when marshalling, so the chain must
    // end; an object graph that loops back cannot be written as XML.
    @XmlElement(name = "ControllingFieldDefinition", nillable = true)
    protected FieldDefinition controllingFieldDefinition;
    // This is the Id half of the controllingFieldDefinition pair. Either half can be set without
    // the other.
    @XmlElement(name = "ControllingFieldDefinitionId", nillable = true)
    protected String controllingFieldDefinitionId;
    // dataType is a plain string, while valueType further down is a DataType object. The two are
    // separate fields, and setting one does not fill in the other.
    @XmlElement(name = "DataType", nillable = true)
    protected String dataType;
    @XmlElement(name = "DeveloperName", nillable = true)
    protected String developerName;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // This holds an EntityDefinition object, with entityDefinitionId as its Id string. The two are
    // set independently.
    @XmlElement(name = "EntityDefinition", nillable = true)
    protected EntityDefinition entityDefinition;
    @XmlElement(name = "EntityDefinitionId", nillable = true)
    protected String entityDefinitionId;
    @XmlElement(name = "ExtraTypeInfo", nillable = true)
    protected String extraTypeInfo;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Every Is* flag from here on is a nullable Boolean. Null means the element was nil or absent,
    // which is not the same as false. Compare with Boolean.TRUE.equals(...) instead of unboxing.
    @XmlElement(name = "IsApiFilterable", nillable = true)
    protected Boolean isApiFilterable;
    @XmlElement(name = "IsApiGroupable", nillable = true)
    protected Boolean isApiGroupable;
    @XmlElement(name = "IsApiSortable", nillable = true)
    protected Boolean isApiSortable;
    @XmlElement(name = "IsCalculated", nillable = true)
    protected Boolean isCalculated;
    @XmlElement(name = "IsCompactLayoutable", nillable = true)
    protected Boolean isCompactLayoutable;
    @XmlElement(name = "IsCompound", nillable = true)
    protected Boolean isCompound;
    @XmlElement(name = "IsFieldHistoryTracked", nillable = true)
    protected Boolean isFieldHistoryTracked;
    @XmlElement(name = "IsFlsEnabled", nillable = true)
    protected Boolean isFlsEnabled;
    @XmlElement(name = "IsHighScaleNumber", nillable = true)
    protected Boolean isHighScaleNumber;
    @XmlElement(name = "IsHtmlFormatted", nillable = true)
    protected Boolean isHtmlFormatted;
    @XmlElement(name = "IsIndexed", nillable = true)
    protected Boolean isIndexed;
    @XmlElement(name = "IsListFilterable", nillable = true)
    protected Boolean isListFilterable;
    @XmlElement(name = "IsListSortable", nillable = true)
    protected Boolean isListSortable;
    @XmlElement(name = "IsListVisible", nillable = true)
    protected Boolean isListVisible;
    @XmlElement(name = "IsNameField", nillable = true)
    protected Boolean isNameField;
    @XmlElement(name = "IsNillable", nillable = true)
    protected Boolean isNillable;
    @XmlElement(name = "IsWorkflowFilterable", nillable = true)
    protected Boolean isWorkflowFilterable;
    @XmlElement(name = "Label", nillable = true)
    protected String label;
    @XmlElement(name = "LastModifiedBy", nillable = true)
    protected User lastModifiedBy;
    @XmlElement(name = "LastModifiedById", nillable = true)
    protected String lastModifiedById;
    // Bound to xsd:dateTime through XMLGregorianCalendar. The timezone stays as received; it is
    // not normalised.
    @XmlElement(name = "LastModifiedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastModifiedDate;
    // length, precision and scale are Integer so that a nil or absent value stays null instead of
    // becoming 0.
    @XmlElement(name = "Length", nillable = true)
    protected Integer length;
    @XmlElement(name = "LookupFilters", nillable = true)
    protected QueryResult lookupFilters;
    @XmlElement(name = "MasterLabel", nillable = true)
    protected String masterLabel;
    // This is the CustomField type from the metadata package, a different type from the sobject
    // classes here. The whole CustomField is written as nested content under Metadata.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.CustomField metadata;
    @XmlElement(name = "NamespacePrefix", nillable = true)
    protected String namespacePrefix;
    @XmlElement(name = "ParentEnumOrId", nillable = true)
    protected String parentEnumOrId;
    @XmlElement(name = "Particles", nillable = true)
    protected QueryResult particles;
    @XmlElement(name = "Precision", nillable = true)
    protected Integer precision;
    @XmlElement(name = "Publisher", nillable = true)
    protected Publisher publisher;
    @XmlElement(name = "PublisherId", nillable = true)
    protected String publisherId;
    @XmlElement(name = "QualifiedApiName", nillable = true)
    protected String qualifiedApiName;
    @XmlElement(name = "ReferenceTargetField", nillable = true)
    protected String referenceTargetField;
    // RelationshipReferenceTo comes from the tooling package rather than this sobject package. It
    // is stored and marshalled as one nested element.
    @XmlElement(name = "ReferenceTo", nillable = true)
    protected RelationshipReferenceTo referenceTo;
    @XmlElement(name = "RelationshipDomains", nillable = true)
    protected QueryResult relationshipDomains;
    @XmlElement(name = "RelationshipName", nillable = true)
    protected String relationshipName;
    // The related UserFieldAccess object pairs with runningUserFieldAccessId below. Updating one
    // leaves the other as it was.
    @XmlElement(name = "RunningUserFieldAccess", nillable = true)
    protected UserFieldAccess runningUserFieldAccess;
    @XmlElement(name = "RunningUserFieldAccessId", nillable = true)
    protected String runningUserFieldAccessId;
    @XmlElement(name = "Scale", nillable = true)
    protected Integer scale;
    // ValueType holds a DataType object and pairs with valueTypeId. It is distinct from the string
    // dataType field above.
    @XmlElement(name = "ValueType", nillable = true)
    protected DataType valueType;
    @XmlElement(name = "ValueTypeId", nillable = true)
    protected String valueTypeId;
    @XmlElement(name = "WorkflowFieldUpdates", nillable = true)
    protected QueryResult workflowFieldUpdates;

    /**
     * Obtient la valeur de la propriété compactLayoutItems.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getCompactLayoutItems() {
        // Returns the stored QueryResult itself, not a copy. Changes made through it change this
        // record.
        return compactLayoutItems;
    }

    /**
     * Définit la valeur de la propriété compactLayoutItems.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setCompactLayoutItems(QueryResult value) {
        this.compactLayoutItems = value;
    }

    /**
     * Obtient la valeur de la propriété controlledFields.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getControlledFields() {
        return controlledFields;
    }

    /**
     * Définit la valeur de la propriété controlledFields.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setControlledFields(QueryResult value) {
        this.controlledFields = value;
    }

    /**
     * Obtient la valeur de la propriété controllingFieldDefinition.
     * 
     * @return
     *     possible object is
     *     {@link FieldDefinition }
     *     
     */
    public FieldDefinition getControllingFieldDefinition() {
        return controllingFieldDefinition;
    }

    /**
     * Définit la valeur de la propriété controllingFieldDefinition.
     * 
     * @param value
     *     allowed object is
     *     {@link FieldDefinition }
     *     
     */
    public void setControllingFieldDefinition(FieldDefinition value) {
        // Stores the reference directly. Passing this object, or any definition that leads back to
        // it, creates a cycle that JAXB cannot marshal.
        this.controllingFieldDefinition = value;
    }

    /**
     * Obtient la valeur de la propriété controllingFieldDefinitionId.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getControllingFieldDefinitionId() {
        return controllingFieldDefinitionId;
    }

    /**
     * Définit la valeur de la propriété controllingFieldDefinitionId.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setControllingFieldDefinitionId(String value) {
        // Does not touch controllingFieldDefinition. When both halves are in use, the caller keeps
        // them consistent.
        this.controllingFieldDefinitionId = value;
    }

    /**
     * Obtient la valeur de la propriété dataType.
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
     * Définit la valeur de la propriété dataType.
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
     * Obtient la valeur de la propriété developerName.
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
     * Définit la valeur de la propriété developerName.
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
     * Obtient la valeur de la propriété durableId.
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
     * Définit la valeur de la propriété durableId.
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
     * Obtient la valeur de la propriété entityDefinition.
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
     * Définit la valeur de la propriété entityDefinition.
     * 
     * @param value
     *     allowed object is
     *     {@link EntityDefinition }
     *     
     */
    public void setEntityDefinition(EntityDefinition value) {
        // Only the object is replaced; entityDefinitionId keeps its old value.
        this.entityDefinition = value;
    }

    /**
     * Obtient la valeur de la propriété entityDefinitionId.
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
     * Définit la valeur de la propriété entityDefinitionId.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEntityDefinitionId(String value) {
        this.entityDefinitionId = value;
    }

    /**
     * Obtient la valeur de la propriété extraTypeInfo.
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
     * Définit la valeur de la propriété extraTypeInfo.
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
     * Obtient la valeur de la propriété fullName.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Définit la valeur de la propriété fullName.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFullName(String value) {
        this.fullName = value;
    }

    /**
     * Obtient la valeur de la propriété isApiFilterable.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsApiFilterable() {
        // The getter reads isIsApiFilterable because the field name already starts with "is" and
        // Boolean getters add another "is". Renaming accessors changes the Java API only. XML
        // names come from the field annotations, because JAXB uses field access.
        return isApiFilterable;
    }

    /**
     * Définit la valeur de la propriété isApiFilterable.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsApiFilterable(Boolean value) {
        // A null argument is accepted. It is written as an IsApiFilterable element marked
        // xsi:nil="true".
        this.isApiFilterable = value;
    }

    /**
     * Obtient la valeur de la propriété isApiGroupable.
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
     * Définit la valeur de la propriété isApiGroupable.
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
     * Obtient la valeur de la propriété isApiSortable.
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
     * Définit la valeur de la propriété isApiSortable.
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
     * Obtient la valeur de la propriété isCalculated.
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
     * Définit la valeur de la propriété isCalculated.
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
     * Obtient la valeur de la propriété isCompactLayoutable.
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
     * Définit la valeur de la propriété isCompactLayoutable.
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
     * Obtient la valeur de la propriété isCompound.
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
     * Définit la valeur de la propriété isCompound.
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
     * Obtient la valeur de la propriété isFieldHistoryTracked.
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
     * Définit la valeur de la propriété isFieldHistoryTracked.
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
     * Obtient la valeur de la propriété isFlsEnabled.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsFlsEnabled() {
        return isFlsEnabled;
    }

    /**
     * Définit la valeur de la propriété isFlsEnabled.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsFlsEnabled(Boolean value) {
        this.isFlsEnabled = value;
    }

    /**
     * Obtient la valeur de la propriété isHighScaleNumber.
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
     * Définit la valeur de la propriété isHighScaleNumber.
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
     * Obtient la valeur de la propriété isHtmlFormatted.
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
     * Définit la valeur de la propriété isHtmlFormatted.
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
     * Obtient la valeur de la propriété isIndexed.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsIndexed() {
        return isIndexed;
    }

    /**
     * Définit la valeur de la propriété isIndexed.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsIndexed(Boolean value) {
        this.isIndexed = value;
    }

    /**
     * Obtient la valeur de la propriété isListFilterable.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsListFilterable() {
        return isListFilterable;
    }

    /**
     * Définit la valeur de la propriété isListFilterable.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsListFilterable(Boolean value) {
        this.isListFilterable = value;
    }

    /**
     * Obtient la valeur de la propriété isListSortable.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsListSortable() {
        return isListSortable;
    }

    /**
     * Définit la valeur de la propriété isListSortable.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsListSortable(Boolean value) {
        this.isListSortable = value;
    }

    /**
     * Obtient la valeur de la propriété isListVisible.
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
     * Définit la valeur de la propriété isListVisible.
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
     * Obtient la valeur de la propriété isNameField.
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
     * Définit la valeur de la propriété isNameField.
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
     * Obtient la valeur de la propriété isNillable.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsNillable() {
        // This is the field's own IsNillable property. It is unrelated to the nillable flag in the
        // JAXB annotation, which covers this Java field in XML.
        return isNillable;
    }

    /**
     * Définit la valeur de la propriété isNillable.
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
     * Obtient la valeur de la propriété isWorkflowFilterable.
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
     * Définit la valeur de la propriété isWorkflowFilterable.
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
     * Obtient la valeur de la propriété label.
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
     * Définit la valeur de la propriété label.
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
     * Obtient la valeur de la propriété lastModifiedBy.
     * 
     * @return
     *     possible object is
     *     {@link User }
     *     
     */
    public User getLastModifiedBy() {
        // The User object pairs with lastModifiedById. The two are set separately and may
        // disagree.
        return lastModifiedBy;
    }

    /**
     * Définit la valeur de la propriété lastModifiedBy.
     * 
     * @param value
     *     allowed object is
     *     {@link User }
     *     
     */
    public void setLastModifiedBy(User value) {
        this.lastModifiedBy = value;
    }

    /**
     * Obtient la valeur de la propriété lastModifiedById.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLastModifiedById() {
        return lastModifiedById;
    }

    /**
     * Définit la valeur de la propriété lastModifiedById.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLastModifiedById(String value) {
        this.lastModifiedById = value;
    }

    /**
     * Obtient la valeur de la propriété lastModifiedDate.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getLastModifiedDate() {
        // Returns the stored XMLGregorianCalendar, which is mutable. Changing the returned object
        // changes this record's date.
        return lastModifiedDate;
    }

    /**
     * Définit la valeur de la propriété lastModifiedDate.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setLastModifiedDate(XMLGregorianCalendar value) {
        // Keeps the caller's calendar instance. Later edits to it change what is marshalled.
        this.lastModifiedDate = value;
    }

    /**
     * Obtient la valeur de la propriété length.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getLength() {
        // May be null; unboxing without a check throws NullPointerException.
        return length;
    }

    /**
     * Définit la valeur de la propriété length.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setLength(Integer value) {
        this.length = value;
    }

    /**
     * Obtient la valeur de la propriété lookupFilters.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getLookupFilters() {
        return lookupFilters;
    }

    /**
     * Définit la valeur de la propriété lookupFilters.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setLookupFilters(QueryResult value) {
        this.lookupFilters = value;
    }

    /**
     * Obtient la valeur de la propriété masterLabel.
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
     * Définit la valeur de la propriété masterLabel.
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
     * Obtient la valeur de la propriété metadata.
     * 
     * @return
     *     possible object is
     *     {@link com.sforce.soap.tooling.metadata.CustomField }
     *     
     */
    public com.sforce.soap.tooling.metadata.CustomField getMetadata() {
        return metadata;
    }

    /**
     * Définit la valeur de la propriété metadata.
     * 
     * @param value
     *     allowed object is
     *     {@link com.sforce.soap.tooling.metadata.CustomField }
     *     
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.CustomField value) {
        this.metadata = value;
    }

    /**
     * Obtient la valeur de la propriété namespacePrefix.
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
     * Définit la valeur de la propriété namespacePrefix.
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
     * Obtient la valeur de la propriété parentEnumOrId.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getParentEnumOrId() {
        return parentEnumOrId;
    }

    /**
     * Définit la valeur de la propriété parentEnumOrId.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setParentEnumOrId(String value) {
        this.parentEnumOrId = value;
    }

    /**
     * Obtient la valeur de la propriété particles.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getParticles() {
        return particles;
    }

    /**
     * Définit la valeur de la propriété particles.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setParticles(QueryResult value) {
        this.particles = value;
    }

    /**
     * Obtient la valeur de la propriété precision.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getPrecision() {
        // May be null, like scale and length. Guard before arithmetic.
        return precision;
    }

    /**
     * Définit la valeur de la propriété precision.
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
     * Obtient la valeur de la propriété publisher.
     * 
     * @return
     *     possible object is
     *     {@link Publisher }
     *     
     */
    public Publisher getPublisher() {
        // The Publisher object pairs with publisherId. The setter for one never updates the other.
        return publisher;
    }

    /**
     * Définit la valeur de la propriété publisher.
     * 
     * @param value
     *     allowed object is
     *     {@link Publisher }
     *     
     */
    public void setPublisher(Publisher value) {
        this.publisher = value;
    }

    /**
     * Obtient la valeur de la propriété publisherId.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPublisherId() {
        return publisherId;
    }

    /**
     * Définit la valeur de la propriété publisherId.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPublisherId(String value) {
        this.publisherId = value;
    }

    /**
     * Obtient la valeur de la propriété qualifiedApiName.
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
     * Définit la valeur de la propriété qualifiedApiName.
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
     * Obtient la valeur de la propriété referenceTargetField.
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
     * Définit la valeur de la propriété referenceTargetField.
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
     * Obtient la valeur de la propriété referenceTo.
     * 
     * @return
     *     possible object is
     *     {@link RelationshipReferenceTo }
     *     
     */
    public RelationshipReferenceTo getReferenceTo() {
        return referenceTo;
    }

    /**
     * Définit la valeur de la propriété referenceTo.
     * 
     * @param value
     *     allowed object is
     *     {@link RelationshipReferenceTo }
     *     
     */
    public void setReferenceTo(RelationshipReferenceTo value) {
        this.referenceTo = value;
    }

    /**
     * Obtient la valeur de la propriété relationshipDomains.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getRelationshipDomains() {
        return relationshipDomains;
    }

    /**
     * Définit la valeur de la propriété relationshipDomains.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setRelationshipDomains(QueryResult value) {
        this.relationshipDomains = value;
    }

    /**
     * Obtient la valeur de la propriété relationshipName.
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
     * Définit la valeur de la propriété relationshipName.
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
     * Obtient la valeur de la propriété runningUserFieldAccess.
     * 
     * @return
     *     possible object is
     *     {@link UserFieldAccess }
     *     
     */
    public UserFieldAccess getRunningUserFieldAccess() {
        return runningUserFieldAccess;
    }

    /**
     * Définit la valeur de la propriété runningUserFieldAccess.
     * 
     * @param value
     *     allowed object is
     *     {@link UserFieldAccess }
     *     
     */
    public void setRunningUserFieldAccess(UserFieldAccess value) {
        this.runningUserFieldAccess = value;
    }

    /**
     * Obtient la valeur de la propriété runningUserFieldAccessId.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRunningUserFieldAccessId() {
        return runningUserFieldAccessId;
    }

    /**
     * Définit la valeur de la propriété runningUserFieldAccessId.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRunningUserFieldAccessId(String value) {
        this.runningUserFieldAccessId = value;
    }

    /**
     * Obtient la valeur de la propriété scale.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getScale() {
        // Null when Scale was nil or absent. Nothing here checks it against precision.
        return scale;
    }

    /**
     * Définit la valeur de la propriété scale.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setScale(Integer value) {
        this.scale = value;
    }

    /**
     * Obtient la valeur de la propriété valueType.
     * 
     * @return
     *     possible object is
     *     {@link DataType }
     *     
     */
    public DataType getValueType() {
        // Returns the DataType object, not the dataType string. The two can differ, since each is
        // set on its own.
        return valueType;
    }

    /**
     * Définit la valeur de la propriété valueType.
     * 
     * @param value
     *     allowed object is
     *     {@link DataType }
     *     
     */
    public void setValueType(DataType value) {
        this.valueType = value;
    }

    /**
     * Obtient la valeur de la propriété valueTypeId.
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
     * Définit la valeur de la propriété valueTypeId.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValueTypeId(String value) {
        this.valueTypeId = value;
    }

    /**
     * Obtient la valeur de la propriété workflowFieldUpdates.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getWorkflowFieldUpdates() {
        return workflowFieldUpdates;
    }

    /**
     * Définit la valeur de la propriété workflowFieldUpdates.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setWorkflowFieldUpdates(QueryResult value) {
        this.workflowFieldUpdates = value;
    }

}
