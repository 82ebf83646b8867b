/*
 * Holds one named input value for the step's main action, bound by JAXB field access. Only name is
 * required.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowStageStepInputParameter", propOrder = {
    "name",
    "value"
})
public class FlowStageStepInputParameter extends FlowBaseElement {

    @XmlElement(required = true)
    protected String name;
    // A null value is left out of the marshalled XML, since the element is optional.
    protected FlowElementReferenceOrValue value;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public FlowElementReferenceOrValue getValue() {
        return value;
    }

    public void setValue(FlowElementReferenceOrValue value) {
        this.value = value;
    }

}
