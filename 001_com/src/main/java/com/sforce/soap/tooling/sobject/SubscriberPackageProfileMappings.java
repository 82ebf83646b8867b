/*
 * Holds a list of profile mappings for the JAXB-bound SubscriberPackageProfileMappings XML type;
 * with field access, JAXB reads and writes the profileMappings field directly.
 */
package com.sforce.soap.tooling.sobject;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubscriberPackageProfileMappings", propOrder = {
    "profileMappings"
})
public class SubscriberPackageProfileMappings {

    protected List<SubscriberPackageProfileMapping> profileMappings;

    public List<SubscriberPackageProfileMapping> getProfileMappings() {
        // The list is created on first call, so callers never get null; there is no setter, so
        // entries are added to the returned list itself.
        if (profileMappings == null) {
            profileMappings = new ArrayList<SubscriberPackageProfileMapping>();
        }

        return this.profileMappings;
    }

}
