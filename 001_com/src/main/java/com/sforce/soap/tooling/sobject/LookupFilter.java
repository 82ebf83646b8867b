/*
 * Maps one lookup-filter record to and from XML as a JAXB-bound bean extending SObject, with
 * eighteen nullable properties. Several come in pairs of a related record and its id, such as
 * createdBy with createdById, sourceFieldDefinition with sourceFieldDefinitionId, and
 * targetEntityDefinition with targetEntityDefinitionId, and nothing here keeps a pair in step. The
 * marshaller reads the fields directly in propOrder sequence. The accessors only read or replace a
 * field, with no validation, defaulting or copying.
 */
package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.ManageableState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Each name in propOrder must match a bound field exactly once, or building the JAXB context
 * fails. The listed order is the order of the child elements written after those of SObject.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LookupFilter", propOrder = {
        "active",
        "createdBy",
        "createdById",
        "createdDate",
        "developerName",
        "fullName",
        "isOptional",
        "lastModifiedBy",
        "lastModifiedById",
        "lastModifiedDate",
        "manageableState",
        "metadata",
        "namespacePrefix",
        "sourceFieldDefinition",
        "sourceFieldDefinitionId",
        "sourceObject",
        "targetEntityDefinition",
        "targetEntityDefinitionId"
})
public class LookupFilter
        extends SObject {

    // Boxed, so an unset flag stays null. isActive returns that null, and auto-unboxing it in a
    // condition throws a NullPointerException.
    @XmlElement(name = "Active", nillable = true)
    protected Boolean active;
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    @XmlElement(name = "DeveloperName", nillable = true)
    protected String developerName;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    @XmlElement(name = "IsOptional", nillable = true)
    protected Boolean isOptional;
    @XmlElement(name = "LastModifiedBy", nillable = true)
    protected User lastModifiedBy;
    @XmlElement(name = "LastModifiedById", nillable = true)
    protected String lastModifiedById;
    @XmlElement(name = "LastModifiedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastModifiedDate;
    // XmlSchemaType string declares the enum as xs:string, so the value travels as the plain text
    // of one of the enum's constants.
    @XmlElement(name = "ManageableState", nillable = true)
    @XmlSchemaType(name = "string")
    protected ManageableState manageableState;
    // Fully qualified because the metadata-package LookupFilter has the same simple name as this
    // class.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.LookupFilter metadata;
    @XmlElement(name = "NamespacePrefix", nillable = true)
    protected String namespacePrefix;
    @XmlElement(name = "SourceFieldDefinition", nillable = true)
    protected FieldDefinition sourceFieldDefinition;
    @XmlElement(name = "SourceFieldDefinitionId", nillable = true)
    protected String sourceFieldDefinitionId;
    // A plain string, separate from the sourceFieldDefinition pair. Nothing here ties this value
    // to that field definition.
    @XmlElement(name = "SourceObject", nillable = true)
    protected String sourceObject;
    @XmlElement(name = "TargetEntityDefinition", nillable = true)
    protected EntityDefinition targetEntityDefinition;
    @XmlElement(name = "TargetEntityDefinitionId", nillable = true)
    protected String targetEntityDefinitionId;

    // Uses is rather than get for a Boolean. With field access JAXB ignores accessor names, so
    // renaming them would not change the XML.
    public Boolean isActive() {
        return active;
    }

    public void setActive(Boolean value) {
        this.active = value;
    }

    public User getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(User value) {
        this.createdBy = value;
    }

    public String getCreatedById() {
        return createdById;
    }

    public void setCreatedById(String value) {
        this.createdById = value;
    }

    public XMLGregorianCalendar getCreatedDate() {
        return createdDate;
    }

    // Keeps the caller's mutable calendar rather than a copy, so later edits to that object change
    // this record.
    public void setCreatedDate(XMLGregorianCalendar value) {
        this.createdDate = value;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public void setDeveloperName(String value) {
        this.developerName = value;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String value) {
        this.fullName = value;
    }

    public Boolean isIsOptional() {
        return isOptional;
    }

    public void setIsOptional(Boolean value) {
        this.isOptional = value;
    }

    public User getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(User value) {
        this.lastModifiedBy = value;
    }

    public String getLastModifiedById() {
        return lastModifiedById;
    }

    public void setLastModifiedById(String value) {
        this.lastModifiedById = value;
    }

    public XMLGregorianCalendar getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(XMLGregorianCalendar value) {
        this.lastModifiedDate = value;
    }

    public ManageableState getManageableState() {
        return manageableState;
    }

    // Accepts any constant or null. Null clears the state, and it is then written as a nil
    // element.
    public void setManageableState(ManageableState value) {
        this.manageableState = value;
    }

    public com.sforce.soap.tooling.metadata.LookupFilter getMetadata() {
        return metadata;
    }

    public void setMetadata(com.sforce.soap.tooling.metadata.LookupFilter value) {
        this.metadata = value;
    }

    public String getNamespacePrefix() {
        return namespacePrefix;
    }

    public void setNamespacePrefix(String value) {
        this.namespacePrefix = value;
    }

    public FieldDefinition getSourceFieldDefinition() {
        return sourceFieldDefinition;
    }

    public void setSourceFieldDefinition(FieldDefinition value) {
        this.sourceFieldDefinition = value;
    }

    public String getSourceFieldDefinitionId() {
        return sourceFieldDefinitionId;
    }

    public void setSourceFieldDefinitionId(String value) {
        this.sourceFieldDefinitionId = value;
    }

    public String getSourceObject() {
        return sourceObject;
    }

    public void setSourceObject(String value) {
        this.sourceObject = value;
    }

    public EntityDefinition getTargetEntityDefinition() {
        return targetEntityDefinition;
    }

    public void setTargetEntityDefinition(EntityDefinition value) {
        this.targetEntityDefinition = value;
    }

    public String getTargetEntityDefinitionId() {
        return targetEntityDefinitionId;
    }

    // As with every setter here, the id is stored unchecked and targetEntityDefinition is left as
    // it was.
    public void setTargetEntityDefinitionId(String value) {
        this.targetEntityDefinitionId = value;
    }

}
