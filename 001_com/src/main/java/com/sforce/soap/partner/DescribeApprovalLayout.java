package com.sforce.soap.partner;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"sObjectType", "approvalProcessNames"})
@XmlRootElement(name = "describeApprovalLayout")
public class DescribeApprovalLayout {

    // With field access, the element name is "sObjectType", taken from the field, not
    // "SObjectType" as the getter name suggests.
    @XmlElement(required = true)
    protected String sObjectType;
    // This is optional. An empty list writes no approvalProcessNames elements.
    protected List<String> approvalProcessNames;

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

    /**
     * Gets the value of the approvalProcessNames property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the approvalProcessNames property.
     *
     * Gets the value of the approvalProcessNames property.
     */
    public List<String> getApprovalProcessNames() {
        // The list is created on first access, so this never returns null. Names are added to the
        // returned list, since there is no setter.
        if (this.approvalProcessNames == null) {
            this.approvalProcessNames = new ArrayList<String>();
        }
        return this.approvalProcessNames;
    }

}
