/*
 * JAXB-bound settings type that extends MetadataForSettings with four default access-level strings
 * and a nested opportunity-filter object. Each accessor pair stores and returns its field as-is,
 * with no defaults filled in and no validation. Elements marshal in the listed order after the
 * inherited ones.
 */
package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Territory2Settings", propOrder = {
        "defaultAccountAccessLevel",
        "defaultCaseAccessLevel",
        "defaultContactAccessLevel",
        "defaultOpportunityAccessLevel",
        "opportunityFilterSettings"
})
public class Territory2Settings extends MetadataForSettings {

    // Free-form strings; a null value leaves the corresponding element out of the XML.
    protected String defaultAccountAccessLevel;
    protected String defaultCaseAccessLevel;
    protected String defaultContactAccessLevel;
    protected String defaultOpportunityAccessLevel;
    // Held by reference, and null until set.
    protected Territory2SettingsOpportunityFilter opportunityFilterSettings;

    public String getDefaultAccountAccessLevel() {
        return this.defaultAccountAccessLevel;
    }

    public void setDefaultAccountAccessLevel(String value) {
        this.defaultAccountAccessLevel = value;
    }

    public String getDefaultCaseAccessLevel() {
        return this.defaultCaseAccessLevel;
    }

    public void setDefaultCaseAccessLevel(String value) {
        this.defaultCaseAccessLevel = value;
    }

    public String getDefaultContactAccessLevel() {
        return this.defaultContactAccessLevel;
    }

    public void setDefaultContactAccessLevel(String value) {
        this.defaultContactAccessLevel = value;
    }

    public String getDefaultOpportunityAccessLevel() {
        return this.defaultOpportunityAccessLevel;
    }

    public void setDefaultOpportunityAccessLevel(String value) {
        this.defaultOpportunityAccessLevel = value;
    }

    public Territory2SettingsOpportunityFilter getOpportunityFilterSettings() {
        // Returns the stored object itself, so edits to it change these settings without calling
        // the setter again.
        return this.opportunityFilterSettings;
    }

    public void setOpportunityFilterSettings(Territory2SettingsOpportunityFilter value) {
        this.opportunityFilterSettings = value;
    }
}
