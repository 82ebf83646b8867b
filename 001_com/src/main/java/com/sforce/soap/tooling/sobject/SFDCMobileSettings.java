package com.sforce.soap.tooling.sobject;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SFDCMobileSettings complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SFDCMobileSettings", propOrder = {
    "durableId",
    "isMobileLiteEnabled",
    "isUserToDeviceLinkingEnabled"
})
public class SFDCMobileSettings
    extends SObject
{

    // JAXB binds these fields directly and writes them in propOrder after the SObject elements.
    // Every field is nillable, so a null value is sent as xsi:nil instead of being omitted.
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    @XmlElement(name = "IsMobileLiteEnabled", nillable = true)
    protected Boolean isMobileLiteEnabled;
    @XmlElement(name = "IsUserToDeviceLinkingEnabled", nillable = true)
    protected Boolean isUserToDeviceLinkingEnabled;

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
     * Gets the value of the isMobileLiteEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsMobileLiteEnabled() {
        // This returns the Boolean wrapper, so null means the element was absent or nil and must
        // be checked before unboxing. Bean introspection does not treat an "is" method that
        // returns Boolean as a getter.
        return isMobileLiteEnabled;
    }

    /**
     * Sets the value of the isMobileLiteEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsMobileLiteEnabled(Boolean value) {
        this.isMobileLiteEnabled = value;
    }

    /**
     * Gets the value of the isUserToDeviceLinkingEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsUserToDeviceLinkingEnabled() {
        // The same null rule applies as for isIsMobileLiteEnabled.
        return isUserToDeviceLinkingEnabled;
    }

    /**
     * Sets the value of the isUserToDeviceLinkingEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsUserToDeviceLinkingEnabled(Boolean value) {
        this.isUserToDeviceLinkingEnabled = value;
    }

}
