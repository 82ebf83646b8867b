package com.sforce.soap.partner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"sObjectType"})
@XmlRootElement(name = "describeDuplicateRules")
public class DescribeDuplicateRules {

    // With field access, the element name is "sObjectType", taken from the field, not
    // "SObjectType" as the getter name suggests.
    @XmlElement(required = true)
    protected String sObjectType;

    /**
     * Gets the value of the sObjectType property.
     *
     * Gets the value of the sObjectType property.
     */
    public String getSObjectType() {
        return sObjectType;
    }

    /**
     * Sets the value of the sObjectType property.
     *
     * Sets the value of the sObjectType property.
     */
    public void setSObjectType(String value) {
        this.sObjectType = value;
    }

}
