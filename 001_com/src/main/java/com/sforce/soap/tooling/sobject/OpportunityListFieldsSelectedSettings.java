package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Same fields as OpportunityListFieldsUnselectedSettings but a different XML type name, so the two
 * are not interchangeable when bound. Fields are bound directly.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OpportunityListFieldsSelectedSettings", propOrder = {
    "durableId",
    "field"
})
public class OpportunityListFieldsSelectedSettings
    extends SObject
{

    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // A single nullable string; a null is written as a nil element.
    @XmlElement(name = "Field", nillable = true)
    protected String field;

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
     * Ruft den Wert der field-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getField() {
        return field;
    }

    /**
     * Legt den Wert der field-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setField(String value) {
        this.field = value;
    }

}
