package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowCapabilityInput", propOrder = {
    "capabilityInputName",
    "dataType",
    "isCollection"
})
public class FlowCapabilityInput
    extends FlowElement
{

    // required is not checked here. setCapabilityInputName(null) is accepted, and the element is
    // then omitted.
    @XmlElement(required = true)
    protected String capabilityInputName;
    // dataType is a free string, and nothing here checks it against a set of types.
    protected String dataType;
    // A primitive cannot be absent. It starts false and is always written, so XML without
    // isCollection reads back as false and is then written out as false.
    protected boolean isCollection;

    /**
     * 
     * The name of the input that is passed into the invoked capability.
     * 
     */
    public String getCapabilityInputName() {
        return capabilityInputName;
    }

    /**
     * Sets the value of the capabilityInputName property.
     * 
     */
    public void setCapabilityInputName(String value) {
        this.capabilityInputName = value;
    }

    /**
     * 
     * The data type of the input variable that is passed into the invoked capability.
     * 
     */
    public String getDataType() {
        return dataType;
    }

    /**
     * Sets the value of the dataType property.
     * 
     */
    public void setDataType(String value) {
        this.dataType = value;
    }

    /**
     * Indicates whether the input data mapping to the invoked capability is in a collection. This value is false by default.
     */
    public boolean isIsCollection() {
        return isCollection;
    }

    /**
     * Sets the value of the isCollection property.
     * 
     */
    public void setIsCollection(boolean value) {
        this.isCollection = value;
    }

}
