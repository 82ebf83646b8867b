/*
 * A Metadata subclass whose only content is a list of OrganizationSettingsDetail entries, bound as
 * repeated preferences elements.
 */
package com.sforce.soap.metadata;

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
    extends Metadata
{

    protected List<OrganizationSettingsDetail> preferences;

    // Creates the list when it is first requested and returns it live, so callers add entries to
    // it directly.
    public List<OrganizationSettingsDetail> getPreferences() {
        if (preferences == null) {
            preferences = new ArrayList<OrganizationSettingsDetail>();
        }
        return this.preferences;
    }

}
