package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.metadata.ListView;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for autogen__ListView complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "autogen__ListView", propOrder = {
    "booleanFilter",
    "division",
    "durableId",
    "fullName",
    "metadata"
})
public class AutogenListView
    extends SObject
{

    // BooleanFilter is kept as an opaque String, and nothing in this class parses or checks its
    // contents.
    @XmlElement(name = "BooleanFilter", nillable = true)
    protected String booleanFilter;
    // Division is second in propOrder, so it is written after BooleanFilter and before DurableId.
    @XmlElement(name = "Division", nillable = true)
    protected String division;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // Null is marshalled as a nil Metadata element. A nil element and an absent one both read back
    // as null.
    @XmlElement(name = "Metadata", nillable = true)
    protected ListView metadata;

    /**
     * Gets the value of the booleanFilter property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBooleanFilter() {
        return booleanFilter;
    }

    /**
     * Sets the value of the booleanFilter property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBooleanFilter(String value) {
        this.booleanFilter = value;
    }

    /**
     * Gets the value of the division property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDivision() {
        return division;
    }

    /**
     * Sets the value of the division property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDivision(String value) {
        // Null is accepted without a check and is written as a nil Division element.
        this.division = value;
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
     *     {@link ListView }
     *     
     */
    public ListView getMetadata() {
        // Returns the held reference, so changes made through it alter this record.
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link ListView }
     *     
     */
    public void setMetadata(ListView value) {
        // Stores the caller's object without copying it.
        this.metadata = value;
    }

}
