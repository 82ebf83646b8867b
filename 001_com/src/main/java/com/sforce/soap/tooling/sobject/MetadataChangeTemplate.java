/*
 * Describes a generic metadata-change record as a JAXB-bound bean extending SObject, with twenty
 * nullable properties. It shares its first sixteen properties with LayoutChange. Here, though,
 * contentEntity is typed as the base SObject and metadata as the base Metadata class, and source
 * text, binary source and a symbol table are added. Fields are bound directly in propOrder
 * sequence, and the accessors only read or replace them.
 */
package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.SymbolTable;
import com.sforce.soap.tooling.metadata.Metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The order matches LayoutChange up to metadataContainerId. source, sourceBinary and symbolTable
 * then come before systemModstamp, and every listed name must match a field exactly once.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MetadataChangeTemplate", propOrder = {
        "content",
        "contentEntity",
        "contentEntityId",
        "createdBy",
        "createdById",
        "createdDate",
        "deleteIndicator",
        "fullName",
        "isDeleted",
        "lastModifiedBy",
        "lastModifiedById",
        "lastModifiedDate",
        "lastSyncDate",
        "metadata",
        "metadataContainer",
        "metadataContainerId",
        "source",
        "sourceBinary",
        "symbolTable",
        "systemModstamp"
})
public class MetadataChangeTemplate
        extends SObject {

    @XmlElement(name = "Content", nillable = true)
    protected String content;
    // Typed as the base SObject, unlike the Layout-typed field in LayoutChange, so a record of any
    // subtype can be assigned.
    @XmlElement(name = "ContentEntity", nillable = true)
    protected SObject contentEntity;
    @XmlElement(name = "ContentEntityId", nillable = true)
    protected String contentEntityId;
    @XmlElement(name = "CreatedBy", nillable = true)
    protected User createdBy;
    @XmlElement(name = "CreatedById", nillable = true)
    protected String createdById;
    @XmlElement(name = "CreatedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdDate;
    @XmlElement(name = "DeleteIndicator", nillable = true)
    protected Boolean deleteIndicator;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    @XmlElement(name = "IsDeleted", nillable = true)
    protected Boolean isDeleted;
    @XmlElement(name = "LastModifiedBy", nillable = true)
    protected User lastModifiedBy;
    @XmlElement(name = "LastModifiedById", nillable = true)
    protected String lastModifiedById;
    @XmlElement(name = "LastModifiedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastModifiedDate;
    @XmlElement(name = "LastSyncDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastSyncDate;
    // Declared with the base Metadata type, so the setter accepts any subclass. JAXB can write the
    // specific type only if that subclass is part of the binding context.
    @XmlElement(name = "Metadata", nillable = true)
    protected Metadata metadata;
    @XmlElement(name = "MetadataContainer", nillable = true)
    protected SObject metadataContainer;
    @XmlElement(name = "MetadataContainerId", nillable = true)
    protected String metadataContainerId;
    // Holds text, while sourceBinary holds bytes. Both can be set at once, and nothing here checks
    // them against each other or against content.
    @XmlElement(name = "Source", nillable = true)
    protected String source;
    // JAXB binds a byte[] to xs:base64Binary by default, so the bytes travel as Base64 text. A
    // null array becomes a nil element rather than an empty one.
    @XmlElement(name = "SourceBinary", nillable = true)
    protected byte[] sourceBinary;
    // Comes from the parent tooling package rather than sobject, hence the import. It is stored
    // and returned by reference like every other field.
    @XmlElement(name = "SymbolTable", nillable = true)
    protected SymbolTable symbolTable;
    @XmlElement(name = "SystemModstamp", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar systemModstamp;

    public String getContent() {
        return content;
    }

    public void setContent(String value) {
        this.content = value;
    }

    public SObject getContentEntity() {
        return contentEntity;
    }

    public void setContentEntity(SObject value) {
        this.contentEntity = value;
    }

    public String getContentEntityId() {
        return contentEntityId;
    }

    public void setContentEntityId(String value) {
        this.contentEntityId = value;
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

    public void setCreatedDate(XMLGregorianCalendar value) {
        this.createdDate = value;
    }

    // Boxed, so null stands for an absent or nil element and must be checked before unboxing.
    public Boolean isDeleteIndicator() {
        return deleteIndicator;
    }

    public void setDeleteIndicator(Boolean value) {
        this.deleteIndicator = value;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String value) {
        this.fullName = value;
    }

    public Boolean isIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Boolean value) {
        this.isDeleted = value;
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

    public XMLGregorianCalendar getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(XMLGregorianCalendar value) {
        this.lastSyncDate = value;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public void setMetadata(Metadata value) {
        this.metadata = value;
    }

    public SObject getMetadataContainer() {
        return metadataContainer;
    }

    public void setMetadataContainer(SObject value) {
        this.metadataContainer = value;
    }

    public String getMetadataContainerId() {
        return metadataContainerId;
    }

    public void setMetadataContainerId(String value) {
        this.metadataContainerId = value;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String value) {
        this.source = value;
    }

    // Returns the stored array itself, not a copy, so writing into the returned array changes this
    // record's bytes.
    public byte[] getSourceBinary() {
        return sourceBinary;
    }

    // Keeps the caller's array reference. Later changes the caller makes to that array show up
    // here and in any XML written afterwards.
    public void setSourceBinary(byte[] value) {
        this.sourceBinary = value;
    }

    public SymbolTable getSymbolTable() {
        return symbolTable;
    }

    public void setSymbolTable(SymbolTable value) {
        this.symbolTable = value;
    }

    public XMLGregorianCalendar getSystemModstamp() {
        return systemModstamp;
    }

    // Stores the calendar reference unchecked. Null clears it and is written as a nil element.
    public void setSystemModstamp(XMLGregorianCalendar value) {
        this.systemModstamp = value;
    }

}
