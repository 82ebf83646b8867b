/*
 * Holds two settings that JAXB binds straight from the fields to the NextAutomatedApprover XML
 * type, written in propOrder order: the Boolean flag first, then the string field.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NextAutomatedApprover", propOrder = {
    "useApproverFieldOfRecordOwner",
    "userHierarchyField"
})
public class NextAutomatedApprover {

    // A Boolean wrapper, so null means unset, and a null field is left out when marshalled.
    protected Boolean useApproverFieldOfRecordOwner;
    // Marked required in the schema mapping, though the setter still accepts null.
    @XmlElement(required = true)
    protected String userHierarchyField;

    public Boolean isUseApproverFieldOfRecordOwner() {
        return useApproverFieldOfRecordOwner;
    }

    public void setUseApproverFieldOfRecordOwner(Boolean useApproverFieldOfRecordOwner) {
        this.useApproverFieldOfRecordOwner = useApproverFieldOfRecordOwner;
    }

    public String getUserHierarchyField() {
        return userHierarchyField;
    }

    public void setUserHierarchyField(String userHierarchyField) {
        this.userHierarchyField = userHierarchyField;
    }

}
