package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowScreenTriggerHandler", propOrder = {
    "screenActionName"
})
public class FlowScreenTriggerHandler extends FlowBaseElement {

    // This is the only element of its own and is required by the schema. A null value is not
    // rejected here and is just omitted when marshalled, after the inherited elements.
    @XmlElement(required = true)
    protected String screenActionName;

    /**
     * Gets the value of the screenActionName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getScreenActionName() {
        return screenActionName;
    }

    /**
     * Sets the value of the screenActionName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setScreenActionName(String value) {
        this.screenActionName = value;
    }

}
