package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Each propOrder entry names a field. The eight entries must stay in step with the fields below,
 * or JAXB context creation fails.
 */
@SuppressWarnings("all")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__ExternalServiceRegistration", propOrder = {
    "description",
    "durableId",
    "fullName",
    "metadata",
    "schema",
    "schemaType",
    "schemaUrl",
    "status"
})
/** Represents an external service registration. */
public class AutogenExternalServiceRegistration extends SObject {

    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.ExternalServiceRegistration metadata;
    // Schema, SchemaType and SchemaUrl are independent fields. Nothing in this class keeps them
    // consistent with one another.
    @XmlElement(name = "Schema", nillable = true)
    protected String schema;
    @XmlElement(name = "SchemaType", nillable = true)
    protected String schemaType;
    @XmlElement(name = "SchemaUrl", nillable = true)
    protected String schemaUrl;
    // The status is free text in this class and no values are checked. Null is written as xsi:nil.
    @XmlElement(name = "Status", nillable = true)
    protected String status;

    /**
     * Gets the value of the description property.
     * 
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the durableId property.
     * 
     */
    public String getDurableId() {
        return durableId;
    }

    /**
     * Sets the value of the durableId property.
     * 
     */
    public void setDurableId(String value) {
        this.durableId = value;
    }

    /**
     * Gets the value of the fullName property.
     * 
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Sets the value of the fullName property.
     * 
     */
    public void setFullName(String value) {
        this.fullName = value;
    }

    /**
     * Gets the value of the metadata property.
     * 
     */
    public com.sforce.soap.tooling.metadata.ExternalServiceRegistration getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.ExternalServiceRegistration value) {
        // Stores the reference as given, with no copy made.
        this.metadata = value;
    }

    /**
     * Gets the value of the schema property.
     * 
     */
    public String getSchema() {
        return schema;
    }

    /**
     * Sets the value of the schema property.
     * 
     */
    public void setSchema(String value) {
        // Stored unchanged. An empty string marshals as an empty element, and null as xsi:nil.
        this.schema = value;
    }

    /**
     * Gets the value of the schemaType property.
     * 
     */
    public String getSchemaType() {
        return schemaType;
    }

    /**
     * Sets the value of the schemaType property.
     * 
     */
    public void setSchemaType(String value) {
        this.schemaType = value;
    }

    /**
     * Gets the value of the schemaUrl property.
     * 
     */
    public String getSchemaUrl() {
        return schemaUrl;
    }

    /**
     * Sets the value of the schemaUrl property.
     * 
     */
    public void setSchemaUrl(String value) {
        this.schemaUrl = value;
    }

    /**
     * Gets the value of the status property.
     * 
     */
    public String getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     */
    public void setStatus(String value) {
        this.status = value;
    }

}
