/*
 * Describes a community theme definition as a metadata record: an optional description, an
 * optional clean-up flag, a required master label and a repeatable list of theme settings. JAXB
 * binds the fields directly in the propOrder sequence.
 */
package com.sforce.soap.metadata;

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
    // A Boolean, so null leaves the element out instead of sending false.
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

    // Returns the live list, creating it on first call. The list is the only way to add settings,
    // since there is no setter, and it is never null.
    public List<CommunityThemeSetting> getThemeSetting() {
        if (themeSetting == null) {
            themeSetting = new ArrayList<CommunityThemeSetting>();
        }
        return this.themeSetting;
    }

}
