package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PermissionSetObjectPermissions complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PermissionSetObjectPermissions", propOrder = {
    "allowCreate",
    "allowDelete",
    "allowEdit",
    "allowRead",
    "customizeSetup",
    "deleteSetup",
    "modifyAllRecords",
    "object",
    "viewAllRecords",
    "viewSetup"
})
public class PermissionSetObjectPermissions {

    // The seven primitive flags here are always written, and each reads as false when its element
    // is absent. XML element order follows propOrder, not declaration order.
    protected boolean allowCreate;
    protected boolean allowDelete;
    protected boolean allowEdit;
    protected boolean allowRead;
    // customizeSetup, deleteSetup and viewSetup are boxed: null leaves the element out on output.
    protected Boolean customizeSetup;
    protected Boolean deleteSetup;
    protected boolean modifyAllRecords;
    // Required by the schema but starts null; nothing here checks that it is set.
    @XmlElement(required = true)
    protected String object;
    protected boolean viewAllRecords;
    protected Boolean viewSetup;

    /**
     * Gets the value of the allowCreate property.
     * 
     */
    public boolean isAllowCreate() {
        return allowCreate;
    }

    /**
     * Sets the value of the allowCreate property.
     * 
     */
    public void setAllowCreate(boolean value) {
        this.allowCreate = value;
    }

    /**
     * Gets the value of the allowDelete property.
     * 
     */
    public boolean isAllowDelete() {
        return allowDelete;
    }

    /**
     * Sets the value of the allowDelete property.
     * 
     */
    public void setAllowDelete(boolean value) {
        this.allowDelete = value;
    }

    /**
     * Gets the value of the allowEdit property.
     * 
     */
    public boolean isAllowEdit() {
        return allowEdit;
    }

    /**
     * Sets the value of the allowEdit property.
     * 
     */
    public void setAllowEdit(boolean value) {
        this.allowEdit = value;
    }

    /**
     * Gets the value of the allowRead property.
     * 
     */
    public boolean isAllowRead() {
        return allowRead;
    }

    /**
     * Sets the value of the allowRead property.
     * 
     */
    public void setAllowRead(boolean value) {
        this.allowRead = value;
    }

    /**
     * Gets the value of the customizeSetup property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isCustomizeSetup() {
        // Returns null when absent. Boolean.TRUE.equals(...) tests it without risking a
        // NullPointerException from unboxing.
        return customizeSetup;
    }

    /**
     * Sets the value of the customizeSetup property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setCustomizeSetup(Boolean value) {
        this.customizeSetup = value;
    }

    /**
     * Gets the value of the deleteSetup property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isDeleteSetup() {
        // Returns null when absent; unboxing that into a boolean throws NullPointerException.
        return deleteSetup;
    }

    /**
     * Sets the value of the deleteSetup property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setDeleteSetup(Boolean value) {
        this.deleteSetup = value;
    }

    /**
     * Gets the value of the modifyAllRecords property.
     * 
     */
    public boolean isModifyAllRecords() {
        return modifyAllRecords;
    }

    /**
     * Sets the value of the modifyAllRecords property.
     * 
     */
    public void setModifyAllRecords(boolean value) {
        this.modifyAllRecords = value;
    }

    /**
     * Gets the value of the object property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getObject() {
        return object;
    }

    /**
     * Sets the value of the object property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setObject(String value) {
        this.object = value;
    }

    /**
     * Gets the value of the viewAllRecords property.
     * 
     */
    public boolean isViewAllRecords() {
        return viewAllRecords;
    }

    /**
     * Sets the value of the viewAllRecords property.
     * 
     */
    public void setViewAllRecords(boolean value) {
        this.viewAllRecords = value;
    }

    /**
     * Gets the value of the viewSetup property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isViewSetup() {
        // Returns null when absent; unboxing that into a boolean throws NullPointerException.
        return viewSetup;
    }

    /**
     * Sets the value of the viewSetup property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setViewSetup(Boolean value) {
        this.viewSetup = value;
    }

}
