package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB uses field access, so the getters and setters are plain Java API. propOrder must list the
 * Java field names, which is why "_int" appears here while the element is named Int. A list entry
 * that matches no field makes JAXB context creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FTestToolingFLUInfo", propOrder = {
    "developerName",
    "durableId",
    "enumOrId",
    "fullName",
    "_int",
    "metadata",
    "text",
    "text2"
})
public class FTestToolingFLUInfo
    extends SObject
{

    @XmlElement(name = "DeveloperName", nillable = true)
    protected String developerName;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "EnumOrId", nillable = true)
    protected String enumOrId;
    @XmlElement(name = "FullName", nillable = true)
    protected String fullName;
    // int is a Java keyword, hence the underscore; the XML element name stays Int. Integer rather
    // than int lets a nil or missing element come back as null instead of 0.
    @XmlElement(name = "Int", nillable = true)
    protected Integer _int;
    // This type comes from the metadata package, not this one. It is written as nested content
    // under the Metadata element, so its whole object graph is marshalled with this record.
    @XmlElement(name = "Metadata", nillable = true)
    protected com.sforce.soap.tooling.metadata.FTestToolingFLU metadata;
    @XmlElement(name = "Text", nillable = true)
    protected String text;
    @XmlElement(name = "Text2", nillable = true)
    protected String text2;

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
     * Obtient la valeur de la propriété enumOrId.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEnumOrId() {
        return enumOrId;
    }

    /**
     * Définit la valeur de la propriété enumOrId.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEnumOrId(String value) {
        this.enumOrId = value;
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
     * Obtient la valeur de la propriété int.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getInt() {
        // Returns null when Int was nil or absent. Unboxing the result into an int without a null
        // check throws NullPointerException.
        return _int;
    }

    /**
     * Définit la valeur de la propriété int.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setInt(Integer value) {
        this._int = value;
    }

    /**
     * Obtient la valeur de la propriété metadata.
     * 
     * @return
     *     possible object is
     *     {@link com.sforce.soap.tooling.metadata.FTestToolingFLU }
     *     
     */
    public com.sforce.soap.tooling.metadata.FTestToolingFLU getMetadata() {
        return metadata;
    }

    /**
     * Définit la valeur de la propriété metadata.
     * 
     * @param value
     *     allowed object is
     *     {@link com.sforce.soap.tooling.metadata.FTestToolingFLU }
     *     
     */
    public void setMetadata(com.sforce.soap.tooling.metadata.FTestToolingFLU value) {
        // Stores the caller's reference as is. Later changes to that object show up the next time
        // this record is marshalled.
        this.metadata = value;
    }

    /**
     * Obtient la valeur de la propriété text.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getText() {
        return text;
    }

    /**
     * Définit la valeur de la propriété text.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setText(String value) {
        this.text = value;
    }

    /**
     * Obtient la valeur de la propriété text2.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getText2() {
        return text2;
    }

    /**
     * Définit la valeur de la propriété text2.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setText2(String value) {
        this.text2 = value;
    }

}
