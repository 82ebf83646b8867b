package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB reads and writes the fields themselves, so the accessors carry no XML behaviour. Each entry
 * in propOrder must match a field name below, or the JAXB context cannot be built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FTestSystemCatalogEntity", propOrder = {
    "durableId",
    "name"
})
public class FTestSystemCatalogEntity
    extends SObject
{

    // A null durableId goes out as a DurableId element marked xsi:nil="true". An absent element
    // and a nil element both read back as null.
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
