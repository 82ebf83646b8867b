package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Inherited FlowBaseElement elements come first, then name before value. Binding is by field, so
 * setters are skipped on unmarshal.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowScreenActionInputParameter", propOrder = {
    "name",
    "value"
})
public class FlowScreenActionInputParameter extends FlowBaseElement {

    // Required in the schema, but the setter accepts null, and then the name element is simply
    // omitted.
    @XmlElement(required = true)
    protected String name;
    protected FlowElementReferenceOrValue value;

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
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link FlowElementReferenceOrValue }
     *     
     */
    public FlowElementReferenceOrValue getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link FlowElementReferenceOrValue }
     *     
     */
    public void setValue(FlowElementReferenceOrValue value) {
        this.value = value;
    }

}
