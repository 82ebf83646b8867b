package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.PermissionSetTabVisibility;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PermissionSetTabSetting complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PermissionSetTabSetting", propOrder = {
    "tab",
    "visibility"
})
public class PermissionSetTabSetting {

    // Required by the schema but starts null; nothing here checks that it is set.
    @XmlElement(required = true)
    protected String tab;
    // The enum is written as its xs:string form. It is required, yet starts null and is left out
    // while null.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected PermissionSetTabVisibility visibility;

    /**
     * Gets the value of the tab property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTab() {
        return tab;
    }

    /**
     * Sets the value of the tab property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTab(String value) {
        this.tab = value;
    }

    /**
     * Gets the value of the visibility property.
     * 
     * @return
     *     possible object is
     *     {@link PermissionSetTabVisibility }
     *     
     */
    public PermissionSetTabVisibility getVisibility() {
        return visibility;
    }

    /**
     * Sets the value of the visibility property.
     * 
     * @param value
     *     allowed object is
     *     {@link PermissionSetTabVisibility }
     *     
     */
    public void setVisibility(PermissionSetTabVisibility value) {
        this.visibility = value;
    }

}
