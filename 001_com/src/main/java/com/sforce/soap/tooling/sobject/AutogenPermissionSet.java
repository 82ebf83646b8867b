package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binding uses the fields, not the methods below. The schema type name must stay as declared.
 * propOrder lists field names in element order, following the inherited SObject elements. A bound
 * field missing from it makes JAXB context creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__PermissionSet", propOrder = {
    "description",
    "durableId",
    "fullName",
    "label",
    "metadata"
})
public class AutogenPermissionSet extends SObject {

    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    @XmlElement(name = "Label", nillable = true)
    protected String label;
    // Named by its full package so it cannot be confused with any other type called PermissionSet
    // visible here, including in this package.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.PermissionSet metadata;

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDurableId() {
        return durableId;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDurableId(String value) {
        this.durableId = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFullName(String value) {
        this.fullName = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLabel() {
        return label;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link com.sforce.soap.tooling.metadata.PermissionSet }
     *     
     */
    public com.sforce.soap.tooling.metadata.PermissionSet getMetadata() {
        return metadata;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link com.sforce.soap.tooling.metadata.PermissionSet }
     *     
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.PermissionSet value) {
        // Keeps the caller's reference; no copy is made.
        this.metadata = value;
    }

}
