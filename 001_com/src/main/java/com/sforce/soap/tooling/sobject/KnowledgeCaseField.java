package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB writes both fields in propOrder after the inherited SObject elements. The list names Java
 * fields, so renaming one means updating it too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KnowledgeCaseField", propOrder = {
    "durableId",
    "name"
})
public class KnowledgeCaseField
    extends SObject
{

    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // Nillable, so a null name is written as xsi:nil rather than omitted, and reads back as null.
    @XmlElement(name = "Name", nillable = true)
    protected String name;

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

}
