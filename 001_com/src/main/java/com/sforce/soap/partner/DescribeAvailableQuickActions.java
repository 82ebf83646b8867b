package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"contextType"})
@XmlRootElement(name = "describeAvailableQuickActions")
public class DescribeAvailableQuickActions {

    // This is required and nillable, so a null contextType is written as an xsi:nil element, not
    // omitted.
    @XmlElement(required = true, nillable = true)
    protected String contextType;

    /**
     * Gets the value of the contextType property.
     *
     * Gets the value of the contextType property.
     */
    public String getContextType() {
        return contextType;
    }

    /**
     * Sets the value of the contextType property.
     *
     * Sets the value of the contextType property.
     */
    public void setContextType(String value) {
        this.contextType = value;
    }

}
