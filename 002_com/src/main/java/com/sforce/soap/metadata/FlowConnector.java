package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowConnector", propOrder = {
    "isGoTo",
    "targetReference"
})
public class FlowConnector
    extends FlowBaseElement
{

    // Boolean, not boolean, gives three states. Null omits isGoTo, while true and false are
    // written. isIsGoTo can return null, so unboxing it directly can throw NullPointerException.
    protected Boolean isGoTo;
    @XmlElement(required = true)
    protected String targetReference;

    /**
     * If true, represents a GoTo connector.
     * 
     */
    public Boolean isIsGoTo() {
        return isGoTo;
    }

    /**
     * Sets the value of the isGoTo property.
     * 
     */
    public void setIsGoTo(Boolean value) {
        this.isGoTo = value;
    }

    /**
     * A reference to the target flow element or stage.
     */
    public String getTargetReference() {
        return targetReference;
    }

    /**
     * Sets the value of the targetReference property.
     * 
     */
    public void setTargetReference(String value) {
        this.targetReference = value;
    }

}
