package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the fields directly and never calls the accessors below. propOrder names Java fields,
 * not XML elements, and sets the order of the DurableId and Name elements on output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FTestMetadataCatalogEntity", propOrder = {
    "durableId",
    "name"
})
public class FTestMetadataCatalogEntity
    extends SObject
{

    // With nillable, a null value is written as an element carrying xsi:nil="true" rather than
    // left out. Reading either form back gives null.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "Name", nillable = true)
    protected String name;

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
     * Obtient la valeur de la propriété name.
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
     * Définit la valeur de la propriété name.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

}
