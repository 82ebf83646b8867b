package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field-bound: useApproverFieldOfRecordOwner is written before userHierarchyField.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NextAutomatedApprover", propOrder = {
    "useApproverFieldOfRecordOwner",
    "userHierarchyField"
})
public class NextAutomatedApprover {

    // A Boolean wrapper, so null leaves the element out, which is distinct from false.
    protected Boolean useApproverFieldOfRecordOwner;
    // Required in the schema only; a null userHierarchyField is omitted on marshal without error.
    @XmlElement(required = true)
    protected String userHierarchyField;

    /**
     * Gets the value of the useApproverFieldOfRecordOwner property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isUseApproverFieldOfRecordOwner() {
        // May return null, and unboxing the result then throws NullPointerException.
        return useApproverFieldOfRecordOwner;
    }

    /**
     * Sets the value of the useApproverFieldOfRecordOwner property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setUseApproverFieldOfRecordOwner(Boolean value) {
        this.useApproverFieldOfRecordOwner = value;
    }

    /**
     * Gets the value of the userHierarchyField property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserHierarchyField() {
        return userHierarchyField;
    }

    /**
     * Sets the value of the userHierarchyField property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserHierarchyField(String value) {
        this.userHierarchyField = value;
    }

}
