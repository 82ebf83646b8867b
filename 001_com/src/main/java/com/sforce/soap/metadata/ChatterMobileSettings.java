/*
 * Carries one optional push-notification flag for XML binding. The field is a Boolean, so null
 * means the value is unset and its element is left out, which is distinct from false.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChatterMobileSettings", propOrder = {
    "enablePushNotifications"
})
public class ChatterMobileSettings {

    protected Boolean enablePushNotifications;

    public Boolean isEnablePushNotifications() {
        return enablePushNotifications;
    }

    public void setEnablePushNotifications(Boolean value) {
        this.enablePushNotifications = value;
    }

}
