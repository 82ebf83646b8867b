/*
 * Describes a community theme for JAXB binding: a required master label, an optional description
 * and cleanup flag, and a list of theme settings. Elements are written in the propOrder sequence.
 * The settings list has no setter and is filled through its lazily created getter.
 */
package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CommunityThemeDefinition", propOrder = {
    "description",
    "enableExtendedCleanUpOnDelete",
    "masterLabel",
    "themeSetting"
})
public class CommunityThemeDefinition
    extends Metadata
{

    protected String description;
    // Boxed Boolean, so an absent element stays null rather than defaulting to false; its getter
    // uses the is- prefix.
    protected Boolean enableExtendedCleanUpOnDelete;
    @XmlElement(required = true)
    protected String masterLabel;
    protected List<CommunityThemeSetting> themeSetting;

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public Boolean isEnableExtendedCleanUpOnDelete() {
        return enableExtendedCleanUpOnDelete;
    }

    public void setEnableExtendedCleanUpOnDelete(Boolean value) {
        this.enableExtendedCleanUpOnDelete = value;
    }

    public String getMasterLabel() {
        return masterLabel;
    }

    public void setMasterLabel(String value) {
        this.masterLabel = value;
    }

    // Creates the list on the first call and returns that same list each time, so callers add or
    // remove settings through it and never receive null.
    public List<CommunityThemeSetting> getThemeSetting() {
        if (themeSetting == null) {
            themeSetting = new ArrayList<CommunityThemeSetting>();
        }
        return this.themeSetting;
    }

}
