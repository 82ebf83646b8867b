package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds these fields directly. propOrder lists field names, not element names, so renaming a
 * field means updating this list too. Elements are written in this order, after those inherited
 * from SObject.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IdeasSettings", propOrder = {
    "durableId",
    "fullName",
    "halfLife",
    "ideasProfilePage",
    "isChatterProfileEnabled",
    "isIdeaThemesEnabled",
    "isIdeasEnabled",
    "isIdeasReputationEnabled",
    "metadata"
})
public class IdeasSettings
    extends SObject
{

    // Every element is nillable. A null field is written with xsi:nil="true", and a nil or missing
    // element reads back as null.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // A Double wrapper, so null means no value was sent, and unboxing null throws
    // NullPointerException. Nothing here limits the range: negative values, zero and NaN are all
    // stored and written as given.
    @XmlElement(name = "HalfLife", nillable = true)
    protected Double halfLife;
    @XmlElement(name = "IdeasProfilePage", nillable = true)
    protected String ideasProfilePage;
    // Each flag is a three-state Boolean: true, false, or null when absent. Treat null as unknown
    // rather than false unless the caller decides otherwise.
    @XmlElement(name = "IsChatterProfileEnabled", nillable = true)
    protected Boolean isChatterProfileEnabled;
    @XmlElement(name = "IsIdeaThemesEnabled", nillable = true)
    protected Boolean isIdeaThemesEnabled;
    @XmlElement(name = "IsIdeasEnabled", nillable = true)
    protected Boolean isIdeasEnabled;
    @XmlElement(name = "IsIdeasReputationEnabled", nillable = true)
    protected Boolean isIdeasReputationEnabled;
    // Fully qualified because the simple name IdeasSettings inside this package means this class
    // itself.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.IdeasSettings metadata;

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
     * Gets the value of the halfLife property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getHalfLife() {
        return halfLife;
    }

    /**
     * Sets the value of the halfLife property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setHalfLife(Double value) {
        this.halfLife = value;
    }

    /**
     * Gets the value of the ideasProfilePage property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdeasProfilePage() {
        return ideasProfilePage;
    }

    /**
     * Sets the value of the ideasProfilePage property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdeasProfilePage(String value) {
        this.ideasProfilePage = value;
    }

    /**
     * Gets the value of the isChatterProfileEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsChatterProfileEnabled() {
        // Returns Boolean under an "is" name. JavaBeans introspection only recognises "is" getters
        // for primitive boolean, so bean-based tools may not list this property; JAXB uses the
        // field and is unaffected.
        return isChatterProfileEnabled;
    }

    /**
     * Sets the value of the isChatterProfileEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsChatterProfileEnabled(Boolean value) {
        this.isChatterProfileEnabled = value;
    }

    /**
     * Gets the value of the isIdeaThemesEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsIdeaThemesEnabled() {
        return isIdeaThemesEnabled;
    }

    /**
     * Sets the value of the isIdeaThemesEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsIdeaThemesEnabled(Boolean value) {
        this.isIdeaThemesEnabled = value;
    }

    /**
     * Gets the value of the isIdeasEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsIdeasEnabled() {
        return isIdeasEnabled;
    }

    /**
     * Sets the value of the isIdeasEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsIdeasEnabled(Boolean value) {
        this.isIdeasEnabled = value;
    }

    /**
     * Gets the value of the isIdeasReputationEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsIdeasReputationEnabled() {
        return isIdeasReputationEnabled;
    }

    /**
     * Sets the value of the isIdeasReputationEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsIdeasReputationEnabled(Boolean value) {
        this.isIdeasReputationEnabled = value;
    }

    /**
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link com.sforce.soap.tooling.metadata.IdeasSettings }
     *     
     */
    public com.sforce.soap.tooling.metadata.IdeasSettings getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link com.sforce.soap.tooling.metadata.IdeasSettings }
     *     
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.IdeasSettings value) {
        this.metadata = value;
    }

}
