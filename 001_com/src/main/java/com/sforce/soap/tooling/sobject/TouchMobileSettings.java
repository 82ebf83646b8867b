package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TouchMobileSettings complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TouchMobileSettings", propOrder = {
    "durableId",
    "isTouchAppIpadEnabled",
    "isTouchAppIphoneEnabled",
    "isTouchBrowserIpadEnabled",
    "isTouchIosPhoneEnabled",
    "isVisualforceInTouchEnabled"
})
public class TouchMobileSettings
    extends SObject
{

    // JAXB binds these fields directly and orders output by propOrder, which names the Java
    // fields. A rename or a new field must be reflected there.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // Each flag is a nullable Boolean. Null stands for unset or nil and is written as an xsi:nil
    // element, so it is not the same as false.
    @XmlElement(name = "IsTouchAppIpadEnabled", nillable = true)
    protected Boolean isTouchAppIpadEnabled;
    @XmlElement(name = "IsTouchAppIphoneEnabled", nillable = true)
    protected Boolean isTouchAppIphoneEnabled;
    @XmlElement(name = "IsTouchBrowserIpadEnabled", nillable = true)
    protected Boolean isTouchBrowserIpadEnabled;
    @XmlElement(name = "IsTouchIosPhoneEnabled", nillable = true)
    protected Boolean isTouchIosPhoneEnabled;
    // The getter names carry a doubled "isIs" prefix from the field names. They do not affect the
    // XML, which takes its names from the annotations.
    @XmlElement(name = "IsVisualforceInTouchEnabled", nillable = true)
    protected Boolean isVisualforceInTouchEnabled;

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
     * Gets the value of the isTouchAppIpadEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsTouchAppIpadEnabled() {
        // Callers testing this in a condition must handle null first, because auto-unboxing a null
        // Boolean throws NullPointerException.
        return isTouchAppIpadEnabled;
    }

    /**
     * Sets the value of the isTouchAppIpadEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsTouchAppIpadEnabled(Boolean value) {
        // True, false and null are all accepted. Null is marshalled as nil, not omitted.
        this.isTouchAppIpadEnabled = value;
    }

    /**
     * Gets the value of the isTouchAppIphoneEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsTouchAppIphoneEnabled() {
        return isTouchAppIphoneEnabled;
    }

    /**
     * Sets the value of the isTouchAppIphoneEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsTouchAppIphoneEnabled(Boolean value) {
        this.isTouchAppIphoneEnabled = value;
    }

    /**
     * Gets the value of the isTouchBrowserIpadEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsTouchBrowserIpadEnabled() {
        return isTouchBrowserIpadEnabled;
    }

    /**
     * Sets the value of the isTouchBrowserIpadEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsTouchBrowserIpadEnabled(Boolean value) {
        this.isTouchBrowserIpadEnabled = value;
    }

    /**
     * Gets the value of the isTouchIosPhoneEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsTouchIosPhoneEnabled() {
        return isTouchIosPhoneEnabled;
    }

    /**
     * Sets the value of the isTouchIosPhoneEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsTouchIosPhoneEnabled(Boolean value) {
        this.isTouchIosPhoneEnabled = value;
    }

    /**
     * Gets the value of the isVisualforceInTouchEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsVisualforceInTouchEnabled() {
        return isVisualforceInTouchEnabled;
    }

    /**
     * Sets the value of the isVisualforceInTouchEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsVisualforceInTouchEnabled(Boolean value) {
        // Stores the value as given and leaves the other flags unchanged.
        this.isVisualforceInTouchEnabled = value;
    }

}
