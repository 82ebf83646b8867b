package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This class does not extend FlowBaseElement, so it carries no processMetadataValues. Its only
 * content is the flow string.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlowCategoryItems", propOrder = {
    "flow"
})
public class FlowCategoryItems {

    @XmlElement(required = true)
    protected String flow;

    /**
     * 
     * The name of the flow label as it appears in the user interface.
     * 
     */
    public String getFlow() {
        return flow;
    }

    /**
     * Sets the value of the flow property.
     * 
     */
    public void setFlow(String value) {
        this.flow = value;
    }

}
