package com.sforce.soap.tooling.sobject;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PackageUploadErrors", propOrder = {
    "errors"
})
public class PackageUploadErrors {

    protected List<PackageUploadError> errors;

    /**
     * Gets the value of the errors property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the errors property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getErrors().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PackageUploadError }
     * 
     * 
     */
    public List<PackageUploadError> getErrors() {
        // The list is created on first call, so this getter never returns null. Just reading it
        // changes the field from null to an empty list, and an empty list marshals as no elements.
        if (errors == null) {
            errors = new ArrayList<PackageUploadError>();
        }
        return this.errors;
    }

}
