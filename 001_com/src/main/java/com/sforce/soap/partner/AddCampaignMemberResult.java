package com.sforce.soap.partner;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AddCampaignMemberResult", propOrder = {"errors", "numInserts", "numUpdates", "saveError", "success"})
public class AddCampaignMemberResult {

    // This is optional. An absent or empty errors list marshals to no elements.
    protected List<Error> errors;
    // numInserts and numUpdates are primitives, so both are always written. An absent element
    // leaves 0, indistinguishable from a real zero.
    protected int numInserts;
    protected int numUpdates;
    // This is required but not nillable, so a null saveError is omitted on marshal.
    @XmlElement(required = true)
    protected String saveError;
    // This is always written. It defaults to false when the element is absent.
    protected boolean success;

    /**
     * Gets the value of the errors property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the errors property.
     *
     * Gets the value of the errors property.
     */
    public List<Error> getErrors() {
        // The list is created on first access, so this never returns null. Errors are added
        // through the returned live list.
        if (this.errors == null) {
            this.errors = new ArrayList<Error>();
        }
        return this.errors;
    }

    /**
     * Gets the value of the numInserts property.
     *
     */
    public int getNumInserts() {
        return numInserts;
    }

    /**
     * Sets the value of the numInserts property.
     *
     */
    public void setNumInserts(int value) {
        this.numInserts = value;
    }

    /**
     * Gets the value of the numUpdates property.
     *
     */
    public int getNumUpdates() {
        return numUpdates;
    }

    /**
     * Sets the value of the numUpdates property.
     *
     */
    public void setNumUpdates(int value) {
        this.numUpdates = value;
    }

    /**
     * Gets the value of the saveError property.
     *
     * Gets the value of the saveError property.
     */
    public String getSaveError() {
        return saveError;
    }

    /**
     * Sets the value of the saveError property.
     *
     * Sets the value of the saveError property.
     */
    public void setSaveError(String value) {
        this.saveError = value;
    }

    /**
     * Gets the value of the success property.
     * <p>
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * Sets the value of the success property.
     *
     */
    public void setSuccess(boolean value) {
        this.success = value;
    }

}
