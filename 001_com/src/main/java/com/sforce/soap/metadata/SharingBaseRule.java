/*
 * JAXB base type for sharing rules, extending Metadata with the shared fields accessLevel,
 * accountSettings, description, label and sharedTo. @XmlSeeAlso registers the criteria and owner
 * subclasses with the JAXB context, so an instance of either can be marshalled or unmarshalled
 * where this base type is declared. Subclass elements follow these five in the XML.
 */
package com.sforce.soap.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SharingBaseRule", propOrder = {
    "accessLevel", "accountSettings", "description", "label", "sharedTo"
})
@XmlSeeAlso({
    SharingCriteriaRule.class, SharingOwnerRule.class
})
public class SharingBaseRule extends Metadata
{

    // accessLevel is a free string, not an enum, and this class applies no check to its content.
    @XmlElement(required = true)
    protected String accessLevel;
    // This nested settings object is optional; a null value omits the element.
    protected AccountSharingRuleSettings accountSettings;
    protected String description;
    @XmlElement(required = true)
    protected String label;
    @XmlElement(required = true)
    protected SharedTo sharedTo;

    public String getAccessLevel()
    {
        return accessLevel;
    }

    public void setAccessLevel(String value)
    {
        accessLevel = value;
    }

    public AccountSharingRuleSettings getAccountSettings()
    {
        return accountSettings;
    }

    public void setAccountSettings(AccountSharingRuleSettings value)
    {
        accountSettings = value;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String value)
    {
        description = value;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String value)
    {
        label = value;
    }

    public SharedTo getSharedTo()
    {
        return sharedTo;
    }

    public void setSharedTo(SharedTo value)
    {
        sharedTo = value;
    }
}
