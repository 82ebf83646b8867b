package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder puts assignToReference before name, the reverse of the input parameter types.
 * Reordering changes the element order that is written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowScreenFieldOutputParameter", propOrder = {
    "assignToReference",
    "name"
})
public class FlowScreenFieldOutputParameter extends FlowBaseElement {

    // Both elements are required in the schema, yet either setter accepts null, which leaves that
    // element out of the output.
    @XmlElement(required = true)
    protected String assignToReference;
    @XmlElement(required = true)
    protected String name;

    /**
     * Gets the value of the assignToReference property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAssignToReference() {
        return assignToReference;
    }

    /**
     * Sets the value of the assignToReference property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAssignToReference(String value) {
        this.assignToReference = value;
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
