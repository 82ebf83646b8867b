package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Bound by field, so these setters are skipped on unmarshal. Every field must be in propOrder,
 * which fixes their order after the inherited SObject elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ObjectSearchSetting", propOrder = {
    "durableId",
    "enhancedLookupEnabled",
    "lookupAutoCompleteEnabled",
    "name",
    "resultsPerPageCount"
})
public class ObjectSearchSetting
    extends SObject
{

    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // Both lookup flags are nullable Booleans. Null is distinct from false, and unboxing a null
    // throws NullPointerException.
    @XmlElement(name = "EnhancedLookupEnabled", nillable = true)
    protected Boolean enhancedLookupEnabled;
    @XmlElement(name = "LookupAutoCompleteEnabled", nillable = true)
    protected Boolean lookupAutoCompleteEnabled;
    @XmlElement(name = "Name", nillable = true)
    protected String name;
    // No range check here: zero or negative counts are stored and sent as given. A null is written
    // as a nil element.
    @XmlElement(name = "ResultsPerPageCount", nillable = true)
    protected Integer resultsPerPageCount;

    /**
     * Ruft den Wert der durableId-Eigenschaft ab.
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
     * Legt den Wert der durableId-Eigenschaft fest.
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
     * Ruft den Wert der enhancedLookupEnabled-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEnhancedLookupEnabled() {
        return enhancedLookupEnabled;
    }

    /**
     * Legt den Wert der enhancedLookupEnabled-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEnhancedLookupEnabled(Boolean value) {
        this.enhancedLookupEnabled = value;
    }

    /**
     * Ruft den Wert der lookupAutoCompleteEnabled-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isLookupAutoCompleteEnabled() {
        return lookupAutoCompleteEnabled;
    }

    /**
     * Legt den Wert der lookupAutoCompleteEnabled-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setLookupAutoCompleteEnabled(Boolean value) {
        this.lookupAutoCompleteEnabled = value;
    }

    /**
     * Ruft den Wert der name-Eigenschaft ab.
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
     * Legt den Wert der name-Eigenschaft fest.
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
     * Ruft den Wert der resultsPerPageCount-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getResultsPerPageCount() {
        return resultsPerPageCount;
    }

    /**
     * Legt den Wert der resultsPerPageCount-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setResultsPerPageCount(Integer value) {
        this.resultsPerPageCount = value;
    }

}
