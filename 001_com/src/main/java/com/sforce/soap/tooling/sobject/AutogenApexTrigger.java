package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for autogen__ApexTrigger complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__ApexTrigger", propOrder = {
    "apiVersion",
    "durableId",
    "fullName",
    "metadata",
    "source"
})
public class AutogenApexTrigger
    extends SObject
{

    // Fields are bound directly because of the field access type, so the getters and setters below
    // play no part in XML conversion. Each propOrder entry must name one of these fields exactly.
    // Renaming a field without updating that list makes JAXB reject the class when the context is
    // built.
    @XmlElement(name = "ApiVersion", nillable = true)
    protected Double apiVersion;
    // With nillable set, a null field is written as an element marked xsi:nil rather than left
    // out.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.ApexTrigger metadata;
    @XmlElement(name = "Source", nillable = true)
    protected String source;

    /**
     * Gets the value of the apiVersion property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getApiVersion() {
        // Double rather than double, so a nil or absent ApiVersion reads back as null, and callers
        // unboxing it must handle that.
        return apiVersion;
    }

    /**
     * Sets the value of the apiVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setApiVersion(Double value) {
        // Stores the value as given with no range check; null is allowed and is written as nil.
        this.apiVersion = value;
    }

    /**
     * Gets the value of the durableId property.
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
     * Sets the value of the durableId property.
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
     * Gets the value of the fullName property.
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
     * Sets the value of the fullName property.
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
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link com.sforce.soap.tooling.metadata.ApexTrigger }
     *     
     */
    public com.sforce.soap.tooling.metadata.ApexTrigger getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link com.sforce.soap.tooling.metadata.ApexTrigger }
     *     
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.ApexTrigger value) {
        this.metadata = value;
    }

    /**
     * Gets the value of the source property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSource() {
        return source;
    }

    /**
     * Sets the value of the source property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSource(String value) {
        this.source = value;
    }

}
