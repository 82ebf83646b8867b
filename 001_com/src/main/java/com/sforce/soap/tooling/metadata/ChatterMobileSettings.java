package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ChatterMobileSettings complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChatterMobileSettings", propOrder = {
    "enablePushNotifications"
})
public class ChatterMobileSettings {

    // Not nillable, so null leaves the element out. Unlike the sibling types, this class does not
    // extend Metadata.
    protected Boolean enablePushNotifications;

    /**
     * Gets the value of the enablePushNotifications property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEnablePushNotifications() {
        return enablePushNotifications;
    }

    /**
     * Sets the value of the enablePushNotifications property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEnablePushNotifications(Boolean value) {
        this.enablePushNotifications = value;
    }

}
