package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PermissionSetObjectPermissions complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PermissionSetObjectPermissions">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="allowCreate" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="allowDelete" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="allowEdit" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="allowRead" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="customizeSetup" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="deleteSetup" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="modifyAllRecords" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="object" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="viewAllRecords" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="viewSetup" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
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

    // The seven schema-required flags are primitives. They default to false and are always
    // marshalled, so an unset flag goes out as false. Elements appear in propOrder order, not
    // field order.
    protected boolean allowCreate;
    protected boolean allowDelete;
    protected boolean allowEdit;
    protected boolean allowRead;
    // customizeSetup, deleteSetup and viewSetup are optional, so they are Boolean. Null leaves the
    // element out, which differs from sending false.
    protected Boolean customizeSetup;
    protected Boolean deleteSetup;
    protected boolean modifyAllRecords;
    // required marks object as mandatory in the schema only; setObject does not reject null.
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
        // May return null despite the is prefix; unboxing into a boolean without a check throws
        // NullPointerException.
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
        // Passing null clears the value, so the element is dropped on the next marshal.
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
        // Same as isCustomizeSetup: null means deleteSetup was absent or never set.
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
        // Null means viewSetup was absent or never set; check before unboxing.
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
