package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.MarketingResourceType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so getters and setters are not involved in marshalling. The schema
 * type name must stay as declared. propOrder uses field names and fixes the element sequence after
 * the inherited SObject elements. A bound field left out of it, or a name that matches no field,
 * stops the JAXB context from being created.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__MarketingResourceType", propOrder = {
    "description",
    "durableId",
    "fullName",
    "masterLabel",
    "metadata",
    "object",
    "provider"
})
public class AutogenMarketingResourceType extends SObject {

    // Each element is nillable: a null value is sent as an xsi:nil element, not omitted.
    @XmlElement(name = "Description", nillable = true)
    protected String description;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    @XmlElement(name = "MasterLabel", nillable = true)
    protected String masterLabel;
    @XmlElement(name = "Metadata", nillable = true)
    protected MarketingResourceType metadata;
    // A field named object is legal Java because Object is a class name, not a keyword. Its XML
    // element is Object.
    @XmlElement(name = "Object", nillable = true)
    protected String object;
    @XmlElement(name = "Provider", nillable = true)
    protected String provider;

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
    public String getMasterLabel() {
        return masterLabel;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMasterLabel(String value) {
        this.masterLabel = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link MarketingResourceType }
     *     
     */
    public MarketingResourceType getMetadata() {
        return metadata;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link MarketingResourceType }
     *     
     */
    public void setMetadata(MarketingResourceType value) {
        // Holds the caller's reference. Changes made to that MarketingResourceType later show
        // through this object.
        this.metadata = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getObject() {
        return object;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setObject(String value) {
        this.object = value;
    }

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProvider() {
        return provider;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProvider(String value) {
        this.provider = value;
    }

}
