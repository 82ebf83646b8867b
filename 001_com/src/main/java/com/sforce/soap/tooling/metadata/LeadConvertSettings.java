/*
 * Carries two lead conversion settings as a MetadataForSettings subtype, which JAXB binds through
 * its fields in the order allowOwnerChange, then opportunityCreationOptions.
 */
package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.VisibleOrRequired;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LeadConvertSettings", propOrder = {
    "allowOwnerChange",
    "opportunityCreationOptions"
})
public class LeadConvertSettings
    extends MetadataForSettings
{

    // A boxed Boolean, so null means the setting was not given, where a primitive would default to
    // false.
    protected Boolean allowOwnerChange;
    // Writes the enum as a plain XML string value.
    @XmlSchemaType(name = "string")
    protected VisibleOrRequired opportunityCreationOptions;

    public Boolean isAllowOwnerChange() {
        return allowOwnerChange;
    }

    public void setAllowOwnerChange(Boolean value) {
        this.allowOwnerChange = value;
    }

    public VisibleOrRequired getOpportunityCreationOptions() {
        return opportunityCreationOptions;
    }

    public void setOpportunityCreationOptions(VisibleOrRequired value) {
        this.opportunityCreationOptions = value;
    }

}
