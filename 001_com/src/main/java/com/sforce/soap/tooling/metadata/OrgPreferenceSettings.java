/*
 * Holds organization preferences as a list of OrganizationSettingsDetail entries, extending
 * MetadataForSettings, with JAXB binding the field directly.
 */
package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrgPreferenceSettings", propOrder = {
    "preferences"
})
public class OrgPreferenceSettings
    extends MetadataForSettings
{

    protected List<OrganizationSettingsDetail> preferences;

    public List<OrganizationSettingsDetail> getPreferences() {
        // With no preferences element the list is made empty on demand, never null, and since
        // there is no setter, callers add entries to the returned live list.
        if (preferences == null) {
            preferences = new ArrayList<OrganizationSettingsDetail>();
        }
        return this.preferences;
    }

}
