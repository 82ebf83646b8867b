package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.QueryResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TabDefinition complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TabDefinition", propOrder = {
    "colors",
    "durableId",
    "icons",
    "isAvailableInAloha",
    "isAvailableInLightning",
    "isCustom",
    "label",
    "name",
    "sobjectName",
    "url"
})
public class TabDefinition
    extends SObject
{

    // JAXB binds these fields directly because of field access, so the getters and setters take no
    // part in binding. Elements are written in propOrder sequence, which lists these Java field
    // names, so a field rename must be made there too.
    @XmlElement(name = "Colors", nillable = true)
    protected QueryResult colors;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // Like colors, this holds one nested QueryResult rather than a list of records.
    @XmlElement(name = "Icons", nillable = true)
    protected QueryResult icons;
    // Every element here is nillable. A null field is written as an empty element marked xsi:nil
    // instead of being left out. After reading, a missing element and a nil one both leave null.
    @XmlElement(name = "IsAvailableInAloha", nillable = true)
    protected Boolean isAvailableInAloha;
    @XmlElement(name = "IsAvailableInLightning", nillable = true)
    protected Boolean isAvailableInLightning;
    @XmlElement(name = "IsCustom", nillable = true)
    protected Boolean isCustom;
    @XmlElement(name = "Label", nillable = true)
    protected String label;
    // name and label are separate elements, and setting one does not fill in the other.
    @XmlElement(name = "Name", nillable = true)
    protected String name;
    @XmlElement(name = "SobjectName", nillable = true)
    protected String sobjectName;
    @XmlElement(name = "Url", nillable = true)
    protected String url;

    /**
     * Gets the value of the colors property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getColors() {
        // The stored reference is returned as is, so changes made through it show up in this
        // object.
        return colors;
    }

    /**
     * Sets the value of the colors property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setColors(QueryResult value) {
        // Stores the given reference without copying it. Null is accepted and is written out as
        // nil.
        this.colors = value;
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
     * Gets the value of the icons property.
     * 
     * @return
     *     possible object is
     *     {@link QueryResult }
     *     
     */
    public QueryResult getIcons() {
        return icons;
    }

    /**
     * Sets the value of the icons property.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryResult }
     *     
     */
    public void setIcons(QueryResult value) {
        this.icons = value;
    }

    /**
     * Gets the value of the isAvailableInAloha property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsAvailableInAloha() {
        // Returns the Boolean wrapper, which is null when unset. Unboxing it straight into a
        // boolean throws NullPointerException.
        return isAvailableInAloha;
    }

    /**
     * Sets the value of the isAvailableInAloha property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsAvailableInAloha(Boolean value) {
        this.isAvailableInAloha = value;
    }

    /**
     * Gets the value of the isAvailableInLightning property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsAvailableInLightning() {
        return isAvailableInLightning;
    }

    /**
     * Sets the value of the isAvailableInLightning property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsAvailableInLightning(Boolean value) {
        this.isAvailableInLightning = value;
    }

    /**
     * Gets the value of the isCustom property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsCustom() {
        return isCustom;
    }

    /**
     * Sets the value of the isCustom property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsCustom(Boolean value) {
        this.isCustom = value;
    }

    /**
     * Gets the value of the label property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the value of the label property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the sobjectName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSobjectName() {
        return sobjectName;
    }

    /**
     * Sets the value of the sobjectName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSobjectName(String value) {
        this.sobjectName = value;
    }

    /**
     * Gets the value of the url property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUrl() {
        return url;
    }

    /**
     * Sets the value of the url property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUrl(String value) {
        this.url = value;
    }

}
