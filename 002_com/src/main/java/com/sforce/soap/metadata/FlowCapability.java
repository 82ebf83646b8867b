package com.sforce.soap.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Inherited elements are written first, then these in propOrder. A new mapped field must also be
 * listed in propOrder, or building the JAXBContext fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowCapability", propOrder = {
    "capabilityName",
    "inputs"
})
public class FlowCapability
    extends FlowElement
{

    // required only shapes the schema. The setter accepts null, and a null name is left out when
    // marshalled.
    @XmlElement(required = true)
    protected String capabilityName;
    protected List<FlowCapabilityInput> inputs;

    /**
     * 
     * The name of the capability.
     * 
     */
    public String getCapabilityName() {
        return capabilityName;
    }

    /**
     * Sets the value of the capabilityName property.
     * 
     */
    public void setCapabilityName(String value) {
        this.capabilityName = value;
    }

    /**
     * 
     * A list of inputs passed into the invoked capability.
     * 
     * Gets the value of the inputs property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the inputs property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getInputs().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FlowCapabilityInput }
     * 
     * 
     */
    public List<FlowCapabilityInput> getInputs() {
        // A list that was never touched and an empty list marshal alike, as no inputs elements.
        if (inputs == null) {
            inputs = new ArrayList<FlowCapabilityInput>();
        }
        return this.inputs;
    }

}
