package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SiteDetail complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SiteDetail", propOrder = {
    "durableId",
    "isRegistrationEnabled",
    "secureUrl"
})
public class SiteDetail
    extends SObject
{

    // Field access binds each field by its Java name to a propOrder entry, so a rename must be
    // mirrored there. Every element is nillable, so null values marshal as xsi:nil.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // Boxed Boolean: null means absent or nil, not false, so unboxing it without a check can
    // throw.
    @XmlElement(name = "IsRegistrationEnabled", nillable = true)
    protected Boolean isRegistrationEnabled;
    // SecureUrl is held as a String with no URL checking.
    @XmlElement(name = "SecureUrl", nillable = true)
    protected String secureUrl;

    /**
     * Gets the value of the durableId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDurableId() {
        return durableId;
    }

    /**
     * Sets the value of the durableId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDurableId(String value) {
        this.durableId = value;
    }

    /**
     * Gets the value of the isRegistrationEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsRegistrationEnabled() {
        // The doubled prefix follows from the property name already starting with "is".
        return isRegistrationEnabled;
    }

    /**
     * Sets the value of the isRegistrationEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsRegistrationEnabled(Boolean value) {
        this.isRegistrationEnabled = value;
    }

    /**
     * Gets the value of the secureUrl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSecureUrl() {
        return secureUrl;
    }

    /**
     * Sets the value of the secureUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSecureUrl(String value) {
        this.secureUrl = value;
    }

}
