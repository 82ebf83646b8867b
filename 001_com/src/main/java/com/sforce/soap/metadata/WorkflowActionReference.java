package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the element order on output: name first, then type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WorkflowActionReference", propOrder = {
    "name",
    "type"
})
public class WorkflowActionReference {

    // Marked required for the schema only; setName accepts null without any check.
    @XmlElement(required = true)
    protected String name;
    // Written as xs:string using the constant's XML name from WorkflowActionType.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected WorkflowActionType type;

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
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link WorkflowActionType }
     *     
     */
    public WorkflowActionType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link WorkflowActionType }
     *     
     */
    public void setType(WorkflowActionType value) {
        this.type = value;
    }

}
