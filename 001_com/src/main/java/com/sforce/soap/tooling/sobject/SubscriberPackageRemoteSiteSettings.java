/*
 * Holds a list of remote site settings for the JAXB-bound SubscriberPackageRemoteSiteSettings XML
 * type; with field access, JAXB reads and writes the settings field directly.
 */
package com.sforce.soap.tooling.sobject;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubscriberPackageRemoteSiteSettings", propOrder = {
    "settings"
})
public class SubscriberPackageRemoteSiteSettings {

    protected List<SubscriberPackageRemoteSiteSetting> settings;

    public List<SubscriberPackageRemoteSiteSetting> getSettings() {
        // The list is created on first call, so callers never get null; it is the same list on
        // each call, so changes to it change this object.
        if (settings == null) {
            settings = new ArrayList<SubscriberPackageRemoteSiteSetting>();
        }

        return this.settings;
    }

}
