package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PersonListSettings complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PersonListSettings", propOrder = {
    "durableId",
    "fullName",
    "isPersonListEnabled",
    "metadata"
})
public class PersonListSettings
    extends SObject
{

    // Bound by field. Element names and order come from the annotations and propOrder, and each
    // null field is written as an xsi:nil element.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // A Boolean wrapper, so null stands for a nil or missing element and is not the same as false.
    @XmlElement(name = "IsPersonListEnabled", nillable = true)
    protected Boolean isPersonListEnabled;
    // Fully qualified because the metadata type has the same simple name as this class.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.PersonListSettings metadata;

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
     * Gets the value of the isPersonListEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsPersonListEnabled() {
        return isPersonListEnabled;
    }

    /**
     * Sets the value of the isPersonListEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsPersonListEnabled(Boolean value) {
        this.isPersonListEnabled = value;
    }

    /**
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link com.sforce.soap.tooling.metadata.PersonListSettings }
     *     
     */
    public com.sforce.soap.tooling.metadata.PersonListSettings getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link com.sforce.soap.tooling.metadata.PersonListSettings }
     *     
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.PersonListSettings value) {
        this.metadata = value;
    }

}
